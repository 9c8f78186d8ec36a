package com.garrolin.mjunoon.TV.Home_mvvm.Helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * The outer scroll view of the home feed, whose scroll position drives paging. A plain
 * NestedScrollView that can be named in layouts.
 */
public class CustomNestedScrollViewNew extends NestedScrollView {

    public CustomNestedScrollViewNew(Context context) {
        super(context);
    }

    public CustomNestedScrollViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNestedScrollViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
