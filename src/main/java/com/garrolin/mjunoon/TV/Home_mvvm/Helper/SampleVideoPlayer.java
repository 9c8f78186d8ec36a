package com.garrolin.mjunoon.TV.Home_mvvm.Helper;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The content video under the masthead ad (AdDialogFragment): a VideoView that the ad events pause
 * and play, and that tells its listeners when the content has played to the end.
 */
public class SampleVideoPlayer extends VideoView {

    /**
     * Called when the content video has played to its end.
     */
    public interface OnVideoCompletedListener {
        void onVideoCompleted();
    }

    private final List<OnVideoCompletedListener> videoCompletedListeners = new ArrayList<>();

    public SampleVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                for (OnVideoCompletedListener listener : videoCompletedListeners) {
                    listener.onVideoCompleted();
                }
            }
        });
    }

    public void play() {
        start();
    }

    public void addVideoCompletedListener(OnVideoCompletedListener listener) {
        videoCompletedListeners.add(listener);
    }
}
