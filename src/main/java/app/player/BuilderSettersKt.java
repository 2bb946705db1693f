/*
 * Static one-line forwarders to Android builder setters for TrackChangeEvent, ContentInfo,
 * PictureInPictureParams and JobInfo, plus a check against the "no log session" id. Each method
 * makes only the single call it wraps.
 */
package app.player;

import android.app.PictureInPictureParams;
import android.app.job.JobInfo;
import android.content.ClipData;
import android.media.metrics.LogSessionId;
import android.media.metrics.TrackChangeEvent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public abstract class BuilderSettersKt
{
    /**
     * The TrackChangeEvent setters change the builder passed in and return nothing, so calls
     * cannot be chained through these helpers.
     */
    public static void setSampleMimeType(
        TrackChangeEvent.Builder builder,
        String mimeType
    )
    {
        builder.setSampleMimeType(mimeType);
    }

    public static void setHeight(
        TrackChangeEvent.Builder builder,
        int value
    )
    {
        builder.setHeight(value);
    }

    public static void setCodecName(
        TrackChangeEvent.Builder builder,
        String value
    )
    {
        builder.setCodecName(value);
    }

    public static void setChannelCount(
        TrackChangeEvent.Builder builder,
        int value
    )
    {
        builder.setChannelCount(value);
    }

    public static ContentInfo.Builder contentInfoBuilder(
        ClipData clip,
        int source
    )
    {
        // Returns a fresh builder. The setFlags, setLinkUri and setExtras helpers below then
        // change it in place.
        return new ContentInfo.Builder(clip, source);
    }

    public static void setAutoEnterEnabled(
        PictureInPictureParams.Builder builder
    )
    {
        // Always passes true, so this class can only turn auto-enter on, never off.
        builder.setAutoEnterEnabled(true);
    }

    public static void setExpedited(JobInfo.Builder builder)
    {
        // Likewise always true, so jobs can only be marked expedited here.
        builder.setExpedited(true);
    }

    public static void setBitrate(
        TrackChangeEvent.Builder builder,
        int value
    )
    {
        builder.setBitrate(value);
    }

    public static void setContainerMimeType(
        TrackChangeEvent.Builder builder,
        String mimeType
    )
    {
        builder.setContainerMimeType(mimeType);
    }

    public static void setFlags(
        ContentInfo.Builder builder,
        int flags
    )
    {
        builder.setFlags(flags);
    }

    public static void setLinkUri(
        ContentInfo.Builder builder,
        Uri uri
    )
    {
        builder.setLinkUri(uri);
    }

    public static void setExtras(
        ContentInfo.Builder builder,
        Bundle bundle
    )
    {
        builder.setExtras(bundle);
    }

    /**
     * Whether the id equals LOG_SESSION_ID_NONE.
     */
    public static boolean isNoLogSession(
        LogSessionId logSessionId
    )
    {
        // equals is called on the argument, so a null id throws NullPointerException instead of
        // returning false.
        return logSessionId.equals(LogSessionId.LOG_SESSION_ID_NONE);
    }

    public static void setWidth(
        TrackChangeEvent.Builder builder,
        int value
    )
    {
        builder.setWidth(value);
    }
}
