/*
 * Each listener callback writes one debug line, and onPlayerError writes an error-level line with
 * the exception attached. onTracksChanged asks the DefaultTrackSelector given to the constructor
 * for its mapped track info and prints a nested block per renderer, group and track. That selector
 * must be the one the player uses, or the [X] marks will not match the real selection.
 */
package com.garrolin.mjunoon.TV.Helpers.Player;

import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Logs the player's state changes, errors and the tracks on offer (marking the selected ones), so
 * a stream's behaviour can be followed in logcat. Added to the player with addListener.
 */
public class EventLogger implements Player.EventListener {

    private static final String TAG = "EventLogger";

    /**
     * Read only in onTracksChanged, to map renderer indices to their track groups.
     */
    private final DefaultTrackSelector trackSelector;

    public EventLogger(DefaultTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // For example, playWhenReady true in STATE_READY logs "state [true, READY]".
        Log.d(TAG, "state [" + playWhenReady + ", " + getStateString(playbackState) + "]");
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Log.d(TAG, "loading [" + isLoading + "]");
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        // The reason is logged as its raw int, with no name lookup.
        Log.d(TAG, "positionDiscontinuity [" + reason + "]");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.e(TAG, "playerFailed [type " + error.type + "]", error);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        // The selector has no mapped info until the stream's tracks are known, so the log shows an
        // empty list.
        if (mappedTrackInfo == null) {
            Log.d(TAG, "tracks []");
            return;
        }
        Log.d(TAG, "tracks [");
        for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
            TrackGroupArray rendererTrackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
            // trackSelections is indexed by renderer, the same index the mapped info uses.
            TrackSelection trackSelection = trackSelections.get(rendererIndex);
            // Renderers with no track groups print nothing at all, not even an empty block.
            if (rendererTrackGroups.length == 0) {
                continue;
            }
            Log.d(TAG, "  renderer " + rendererIndex + " [");
            for (int groupIndex = 0; groupIndex < rendererTrackGroups.length; groupIndex++) {
                TrackGroup trackGroup = rendererTrackGroups.get(groupIndex);
                for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                    Format format = trackGroup.getFormat(trackIndex);
                    // A track is marked only if the selection belongs to this very group (identity
                    // compare) and contains the index. For example, a selection on group 0 with
                    // tracks {1, 2} marks those two tracks in group 0, and every track in group 1
                    // shows "[ ]".
                    boolean selected = trackSelection != null
                            && trackSelection.getTrackGroup() == trackGroup
                            && trackSelection.indexOf(trackIndex) != -1;
                    Log.d(TAG, "    " + (selected ? "[X] " : "[ ] ") + Format.toLogString(format));
                }
            }
            Log.d(TAG, "  ]");
        }
        Log.d(TAG, "]");
    }

    private static String getStateString(int state) {
        switch (state) {
            case Player.STATE_BUFFERING:
                return "BUFFERING";
            case Player.STATE_ENDED:
                return "ENDED";
            case Player.STATE_IDLE:
                return "IDLE";
            case Player.STATE_READY:
                return "READY";
            default:
                // Any state outside the four known ones logs as "?".
                return "?";
        }
    }
}
