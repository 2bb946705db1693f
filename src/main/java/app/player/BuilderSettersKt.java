package app.player;

import android.app.PictureInPictureParams;
import android.app.job.JobInfo;
import android.content.ClipData;
import android.media.metrics.LogSessionId;
import android.media.metrics.TrackChangeEvent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * Each method forwards one builder call unchanged. TrackChangeEvent, ContentInfo, LogSessionId,
 * auto-enter PiP and expedited jobs need API 31, so callers must guard by SDK level.
 */
public abstract class BuilderSettersKt
{
    public static void SetSampleMimeType(
        TrackChangeEvent.Builder builder,
        String mimeType
    )
    {
        builder.setSampleMimeType(mimeType);
    }

    public static void SetHeight(
        TrackChangeEvent.Builder builder,
        int value
    )
    {
        builder.setHeight(value);
    }

    public static void SetCodecName(
        TrackChangeEvent.Builder builder,
        String value
    )
    {
        builder.setCodecName(value);
    }

    public static void SetChannelCount(
        TrackChangeEvent.Builder builder,
        int value
    )
    {
        builder.setChannelCount(value);
    }

    /**
     * The source argument takes one of ContentInfo's SOURCE_ constants.
     */
    public static ContentInfo.Builder contentInfoBuilder(
        ClipData clip,
        int source
    )
    {
        return new ContentInfo.Builder(clip, source);
    }

    /**
     * Always enables auto-enter; there is no way to pass false.
     */
    public static void PiPParamsBuilder$Builder$setAutoEnterEnabled(
        PictureInPictureParams.Builder builder
    )
    {
        builder.setAutoEnterEnabled(true);
    }

    /**
     * Always marks the job expedited.
     */
    public static void setExpedited(JobInfo.Builder builder)
    {
        builder.setExpedited(true);
    }

    public static void SetBitrate(
        TrackChangeEvent.Builder builder,
        int value
    )
    {
        builder.setBitrate(value);
    }

    public static void SetContainerMimeType(
        TrackChangeEvent.Builder builder,
        String mimeType
    )
    {
        builder.setContainerMimeType(mimeType);
    }

    public static void SetFlags(
        ContentInfo.Builder builder,
        int flags
    )
    {
        builder.setFlags(flags);
    }

    public static void SetLinkUri(
        ContentInfo.Builder builder,
        Uri uri
    )
    {
        builder.setLinkUri(uri);
    }

    public static void SetExtras(
        ContentInfo.Builder builder,
        Bundle bundle
    )
    {
        builder.setExtras(bundle);
    }

    /**
     * Sets nothing; it only reports whether the id equals LOG_SESSION_ID_NONE.
     */
    public static boolean SetNoLogSession(
        LogSessionId logSessionId
    )
    {
        return logSessionId.equals(LogSessionId.LOG_SESSION_ID_NONE);
    }

    public static void SetWidth(
        TrackChangeEvent.Builder builder,
        int value
    )
    {
        builder.setWidth(value);
    }
}
