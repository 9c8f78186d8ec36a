/*
 * Builds the Caster MediaData sent to a Cast receiver for an HLS stream, with one builder for live
 * channels and one for on-demand videos. Both set title, description and thumbnail, and start
 * playback automatically at normal rate.
 */
package com.garrolin.mjunoon.TV.Helpers.ChromeCast;

import android.app.Activity;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.mradzinski.caster.MediaData;

public class ChromeCastHelper {

    private final Activity activity;

    public ChromeCastHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Uses the live stream type and sets no metadata type.
     */
    public MediaData createMediaDataForLive(String videoURL, String title, String description, String urlImage) {
        return new MediaData.Builder(videoURL)
                .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
                .setContentType("application/x-mpegURL")
                .setTitle(title)
                .setDescription(description)
                .setThumbnailUrl(urlImage)
                .setPlaybackRate(1)
                .setAutoPlay(true)
                .build();
    }

    /**
     * Uses the buffered stream type with movie metadata; every other field matches the live
     * builder.
     */
    public MediaData createMediaDataForVOD(String videoURL, String title, String description, String urlImage) {
        return new MediaData.Builder(videoURL)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("application/x-mpegURL")
                .setMediaType(MediaMetadata.MEDIA_TYPE_MOVIE)
                .setTitle(title)
                .setDescription(description)
                .setThumbnailUrl(urlImage)
                .setPlaybackRate(1)
                .setAutoPlay(true)
                .build();
    }
}
