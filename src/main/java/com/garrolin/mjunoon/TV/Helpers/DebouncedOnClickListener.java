package com.garrolin.mjunoon.TV.Helpers;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores clicks on the same view that come within minIntervalMs of the
 * last one it passed on.
 */
public abstract class DebouncedOnClickListener implements View.OnClickListener {
    private final long minimumInterval;
    private long lastClickTime = -1;

    public DebouncedOnClickListener(long minimumIntervalMsec) {
        this.minimumInterval = minimumIntervalMsec;
    }

    public abstract void onDebouncedClick(View v);

    @Override
    public void onClick(View clickedView) {
        long now = SystemClock.uptimeMillis();
        if (lastClickTime < 0 || now - lastClickTime >= minimumInterval) {
            lastClickTime = now;
            onDebouncedClick(clickedView);
        }
    }
}
