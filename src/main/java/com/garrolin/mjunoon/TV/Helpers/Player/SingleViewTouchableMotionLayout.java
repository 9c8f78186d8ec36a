package com.garrolin.mjunoon.TV.Helpers.Player;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;

import com.garrolin.mjunoon.TV.R;

/**
 * The player's MotionLayout (expanded player / mini player). A drag moves it only when the drag
 * starts on its one touchable view, the player frame (R.id.frameFullScreen); touches elsewhere,
 * such as on the details panel below the player, are left to the children.
 */
public class SingleViewTouchableMotionLayout extends MotionLayout {

    private final Rect viewRect = new Rect();
    private boolean touchStarted = false;

    public SingleViewTouchableMotionLayout(Context context) {
        super(context);
    }

    public SingleViewTouchableMotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleViewTouchableMotionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ends the current drag once a transition has settled in a state, so the next touch is
     * checked against the touchable view again.
     */
    public void addListerner() {
        addTransitionListener(new TransitionListener() {
            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
            }

            @Override
            public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
                touchStarted = false;
            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Touches outside the touchable view never start a drag of the layout.
        return isInTouchableView(event) && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchStarted = false;
            return super.onTouchEvent(event);
        }
        if (!touchStarted) {
            touchStarted = isInTouchableView(event);
        }
        return touchStarted && super.onTouchEvent(event);
    }

    private boolean isInTouchableView(MotionEvent event) {
        View touchableView = findViewById(R.id.frameFullScreen);
        if (touchableView == null) {
            return false;
        }
        touchableView.getHitRect(viewRect);
        return viewRect.contains((int) event.getX(), (int) event.getY());
    }
}
