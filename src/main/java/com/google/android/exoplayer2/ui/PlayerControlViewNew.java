package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's player controller: ExoPlayer's PlayerControlView, used as the controller of
 * PlayerViewNew, where it answers to the id exo_controller_new. Its content comes from the
 * controller_layout_id given in the layout (the app's own controls).
 */
public class PlayerControlViewNew extends PlayerControlView {

    public PlayerControlViewNew(Context context) {
        super(context);
    }

    public PlayerControlViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerControlViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PlayerControlViewNew(Context context, AttributeSet attrs, int defStyleAttr,
            AttributeSet playbackAttrs) {
        super(context, attrs, defStyleAttr, playbackAttrs);
    }
}
