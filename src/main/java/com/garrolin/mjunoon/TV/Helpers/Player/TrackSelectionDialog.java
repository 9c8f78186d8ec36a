/*
 * createForTrackSelector stores the selector, dismiss listener, fullscreen flag and current format
 * in plain fields, and onCreate drops a dialog that lacks them. onCreateDialog finds the first
 * video renderer with tracks and builds the labels alongside a list of {group, track} pairs,
 * checking the row of any current override. A click rewrites the selector's parameters, updates
 * FrontEngine's flag and dismisses the dialog; onDismiss then forwards to the caller's listener.
 * onCreateDialog assumes mapped info and a video renderer exist, so willHaveContent is the check
 * to make before showing the dialog.
 */
package com.garrolin.mjunoon.TV.Helpers.Player;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.util.ArrayList;

/**
 * The player's quality dialog: "Auto" and one row per playable video track of the stream. Picking
 * a track fixes the video renderer on it (FrontEngine.isAutoSelectedTrack becomes false); picking
 * Auto clears the choice and lets the adaptive selection work again.
 */
public class TrackSelectionDialog extends DialogFragment {

    private DefaultTrackSelector trackSelector;
    private DialogInterface.OnDismissListener onDismissListener;
    private boolean isFullscreen;
    private Format currentFormat;

    /**
     * True when the selector knows the stream's tracks and one of its renderers plays video.
     */
    public static boolean willHaveContent(DefaultTrackSelector trackSelector) {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        return mappedTrackInfo != null && getVideoRendererIndex(mappedTrackInfo) != C.INDEX_UNSET;
    }

    /**
     * currentFormat is the format playing now, shown beside "Auto"; isFullscreen keeps the
     * system bars hidden while the dialog is over the fullscreen player.
     */
    public static TrackSelectionDialog createForTrackSelector(DefaultTrackSelector trackSelector,
                                                              DialogInterface.OnDismissListener onDismissListener,
                                                              boolean isFullscreen, Format currentFormat) {
        // The fields are not put in arguments, so a re-created instance has them null; that is the
        // case onCreate handles.
        TrackSelectionDialog dialog = new TrackSelectionDialog();
        dialog.trackSelector = trackSelector;
        dialog.onDismissListener = onDismissListener;
        dialog.isFullscreen = isFullscreen;
        dialog.currentFormat = currentFormat;
        return dialog;
    }

    private static int getVideoRendererIndex(MappingTrackSelector.MappedTrackInfo mappedTrackInfo) {
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            // Takes the first video renderer that has at least one group. For example, renderers
            // [video with 0 groups, video with 2] give index 1.
            if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_VIDEO && mappedTrackInfo.getTrackGroups(i).length > 0) {
                return i;
            }
        }
        return C.INDEX_UNSET;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // re-created from saved state, without the player it was opened for: nothing to choose
        if (trackSelector == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Relies on willHaveContent having been true, so the mapped info is non-null and
        // rendererIndex is set.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        final int rendererIndex = getVideoRendererIndex(mappedTrackInfo);
        final TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
        // A null override means no track is fixed, which is the Auto state.
        DefaultTrackSelector.SelectionOverride override = trackSelector.getParameters().getSelectionOverride(rendererIndex, trackGroups);

        // Row 0 is Auto; each further row is {group index, track index} of a playable track.
        final ArrayList<int[]> tracks = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        // The playing height is shown only in Auto mode. For example, a 720-line stream with no
        // override gives "Auto (720p)".
        labels.add(currentFormat != null && currentFormat.height > 0 && override == null
                ? "Auto (" + currentFormat.height + "p)" : "Auto");
        int checkedItem = 0;
        for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
            TrackGroup group = trackGroups.get(groupIndex);
            for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                // Tracks the device cannot play get no row, so a row maps to a track through the
                // tracks list, not through raw indices.
                if (mappedTrackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex) != C.FORMAT_HANDLED) {
                    continue;
                }
                tracks.add(new int[]{groupIndex, trackIndex});
                labels.add(getLabel(group.getFormat(trackIndex)));
                if (override != null && override.groupIndex == groupIndex && override.containsTrack(trackIndex)) {
                    // After the add, tracks.size() equals this track's row, because row 0 is Auto.
                    // For example, the third playable track becomes row 3.
                    checkedItem = tracks.size();
                }
            }
        }

        return new AlertDialog.Builder(requireContext())
                .setTitle("Quality")
                .setSingleChoiceItems(labels.toArray(new String[0]), checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        DefaultTrackSelector.ParametersBuilder builder = trackSelector.buildUponParameters();
                        if (which == 0) {
                            // Also drops any video size limits, so adaptive selection can pick
                            // from every track again.
                            builder.clearSelectionOverrides(rendererIndex).clearVideoSizeConstraints();
                            FrontEngine.getInstance().isAutoSelectedTrack = true;
                        } else {
                            // Row 1 and above map to tracks index which - 1.
                            int[] track = tracks.get(which - 1);
                            builder.setSelectionOverride(rendererIndex, trackGroups,
                                    new DefaultTrackSelector.SelectionOverride(track[0], track[1]));
                            FrontEngine.getInstance().isAutoSelectedTrack = false;
                        }
                        // Applying the parameters makes the selector choose tracks again under the
                        // new override.
                        trackSelector.setParameters(builder);
                        dismiss();
                    }
                })
                .create();
    }

    private static String getLabel(Format format) {
        if (format.height > 0) {
            // For example, height 1080 gives "1080p"; with no height, a bitrate of 2500000 gives
            // "2500 kbps".
            return format.height + "p";
        }
        if (format.bitrate > 0) {
            return (format.bitrate / 1000) + " kbps";
        }
        return "Track";
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (isFullscreen && window != null) {
            // Set in onStart because the dialog's window exists by then; without it, the system
            // bars would reappear over the fullscreen player.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            // The caller is told only after the fragment's own dismiss handling has run.
            onDismissListener.onDismiss(dialog);
        }
    }
}
