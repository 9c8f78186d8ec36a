package com.garrolin.mjunoon.TV.subscription.transactions;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Layout manager of the transactions list. An expanded row is brought near the top with
 * LinearLayoutManager.scrollToPositionWithOffset.
 */
public class SnappingLinearLayoutManager extends LinearLayoutManager {

    public SnappingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
