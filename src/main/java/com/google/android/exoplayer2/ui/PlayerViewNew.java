package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The app's player view: ExoPlayer's PlayerView whose controller is a PlayerControlViewNew with
 * the id exo_controller_new. PlayerView takes its controller from the view with the id
 * exo_controller in the player layout (app:player_layout_id); when that view is a
 * PlayerControlViewNew it gets the app's id here, so callers find it with
 * findViewById(R.id.exo_controller_new) while PlayerView keeps driving it.
 */
public class PlayerViewNew extends PlayerView {

    public PlayerViewNew(Context context) {
        this(context, null);
    }

    public PlayerViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View controller = findViewById(R.id.exo_controller);
        if (controller instanceof PlayerControlViewNew) {
            controller.setId(R.id.exo_controller_new);
        }
    }
}
