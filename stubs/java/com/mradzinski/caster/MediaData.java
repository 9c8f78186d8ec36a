// Plain stand-in for Caster's MediaData (com.github.mradzinski:caster, not served): the media
// description handed to the cast player; no Cast device is used here.
package com.mradzinski.caster;

/**
 * Builder gathers the media fields and build() copies them into final public fields; only url is
 * set by the constructor, playbackRate starts at 1, other numbers at 0, strings null and autoPlay
 * false.
 */
public class MediaData {

    public final String url;
    public final int streamType;
    public final String contentType;
    public final int mediaType;
    public final String title;
    public final String description;
    public final String thumbnailUrl;
    public final double playbackRate;
    public final boolean autoPlay;

    private MediaData(Builder builder) {
        url = builder.url;
        streamType = builder.streamType;
        contentType = builder.contentType;
        mediaType = builder.mediaType;
        title = builder.title;
        description = builder.description;
        thumbnailUrl = builder.thumbnailUrl;
        playbackRate = builder.playbackRate;
        autoPlay = builder.autoPlay;
    }

    public static class Builder {

        private final String url;
        private int streamType;
        private String contentType;
        private int mediaType;
        private String title;
        private String description;
        private String thumbnailUrl;
        private double playbackRate = 1;
        private boolean autoPlay;

        public Builder(String url) {
            this.url = url;
        }

        public Builder setStreamType(int streamType) {
            this.streamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setMediaType(int mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
            return this;
        }

        public Builder setPlaybackRate(double playbackRate) {
            this.playbackRate = playbackRate;
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public MediaData build() {
            return new MediaData(this);
        }
    }
}
