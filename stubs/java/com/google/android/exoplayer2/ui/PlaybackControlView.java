// Stands in for com.google.android.exoplayer2.ui.PlaybackControlView (ExoPlayer 2.10's old name of
// PlayerControlView; gone from the served 2.14.2). The app's player layouts declare it as the
// PlayerView's exo_controller.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;

public class PlaybackControlView extends PlayerControlView {

    public PlaybackControlView(Context context) {
        super(context);
    }

    public PlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
