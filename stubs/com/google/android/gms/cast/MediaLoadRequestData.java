// Stand-in for Google Play services' Cast MediaLoadRequestData: one load request (media,
// autoplay, start position in ms; -1 leaves the start to the receiver).
package com.google.android.gms.cast;

/**
 * The library's request also carries queue data, playback rate, active tracks and credentials;
 * this stub keeps only the media, autoplay and start time.
 */
public class MediaLoadRequestData {
    private final MediaInfo mediaInfo;
    private final Boolean autoplay;
    private final long currentTime;

    private MediaLoadRequestData(Builder b) {
        mediaInfo = b.mediaInfo;
        autoplay = b.autoplay;
        currentTime = b.currentTime;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public Boolean getAutoplay() {
        return autoplay;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public static class Builder {
        private MediaInfo mediaInfo;
        private Boolean autoplay = Boolean.TRUE;
        private long currentTime = -1L;

        public Builder setMediaInfo(MediaInfo mediaInfo) {
            this.mediaInfo = mediaInfo;
            return this;
        }

        public Builder setAutoplay(Boolean autoplay) {
            this.autoplay = autoplay;
            return this;
        }

        public Builder setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
            return this;
        }

        public MediaLoadRequestData build() {
            return new MediaLoadRequestData(this);
        }
    }
}
