// Stand-in for Google Play services' Cast MediaInfo: what a load request asks the receiver to
// play (content URL, stream type, MIME type, metadata, duration, custom data).
package com.google.android.gms.cast;

import org.json.JSONObject;

/**
 * Only content id, stream type, content type, metadata, duration and custom data are kept here;
 * the library's MediaInfo also carries media tracks, a separate content URL and more.
 */
public class MediaInfo {
    public static final int STREAM_TYPE_INVALID = -1;
    public static final int STREAM_TYPE_NONE = 0;
    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final int STREAM_TYPE_LIVE = 2;
    public static final long UNKNOWN_DURATION = -1L;

    private final String contentId;
    private final int streamType;
    private final String contentType;
    private final MediaMetadata metadata;
    private final long streamDuration;
    private final JSONObject customData;

    private MediaInfo(Builder b) {
        contentId = b.contentId;
        streamType = b.streamType;
        contentType = b.contentType;
        metadata = b.metadata;
        streamDuration = b.streamDuration;
        customData = b.customData;
    }

    public String getContentId() {
        return contentId;
    }

    public int getStreamType() {
        return streamType;
    }

    public String getContentType() {
        return contentType;
    }

    public MediaMetadata getMetadata() {
        return metadata;
    }

    public long getStreamDuration() {
        return streamDuration;
    }

    public JSONObject getCustomData() {
        return customData;
    }

    public static class Builder {
        private final String contentId;
        private int streamType = STREAM_TYPE_NONE;
        private String contentType;
        private MediaMetadata metadata;
        private long streamDuration = UNKNOWN_DURATION;
        private JSONObject customData;

        public Builder(String contentId) {
            if (contentId == null) throw new IllegalArgumentException("contentId cannot be null");
            this.contentId = contentId;
        }

        public Builder setStreamType(int streamType) {
            if (streamType < STREAM_TYPE_INVALID || streamType > STREAM_TYPE_LIVE) {
                throw new IllegalArgumentException("invalid stream type");
            }
            this.streamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            this.metadata = metadata;
            return this;
        }

        public Builder setStreamDuration(long streamDuration) {
            if (streamDuration < 0 && streamDuration != UNKNOWN_DURATION) {
                throw new IllegalArgumentException("Invalid stream duration");
            }
            this.streamDuration = streamDuration;
            return this;
        }

        public Builder setCustomData(JSONObject customData) {
            this.customData = customData;
            return this;
        }

        public MediaInfo build() {
            return new MediaInfo(this);
        }
    }
}
