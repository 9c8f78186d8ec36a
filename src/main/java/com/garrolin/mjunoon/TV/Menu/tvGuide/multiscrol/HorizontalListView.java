package com.garrolin.mjunoon.TV.Menu.tvGuide.multiscrol;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * A horizontal list for the TV guide: the adapter's items side by side, each as wide as it
 * measures, scrolled sideways by drag and fling. Every item's view is made afresh whenever the
 * adapter or its data change (no view recycling), so the adapter's getViewTypeCount() is not
 * used. A tap (a touch that does not become a drag, and that no clickable view inside the item
 * takes) hands the tapped item's view to the OnSimpleClickListener; scrolls made by the user are reported to the
 * OnScrollStateChangedListener so that other lists can follow, while scrollTo() moves the list
 * without reporting.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;

    /**
     * Hears a tap on an item; v is the item's view as the adapter made it.
     */
    public interface OnSimpleClickListener {
        View onSimpleClick(View v);
    }

    /**
     * Hears the user's scrolling: the state (idle, dragged, flinging) and each new scroll
     * position, in pixels from the start of the list.
     */
    public interface OnScrollStateChangedListener {
        void onScrollStateChanged(HorizontalListView view, int scrollState);

        void onScrollChanged(HorizontalListView view, int scrollX);
    }

    private ListAdapter adapter;
    private boolean itemsChanged;
    private int contentWidth;
    /**
     * The position asked for; applied, within bounds, at each layout.
     */
    private int targetX;
    private int scrollState = SCROLL_STATE_IDLE;

    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private float downX, downY, lastX;
    private boolean dragging;

    private OnSimpleClickListener onSimpleClickListener;
    private OnScrollStateChangedListener onScrollStateChangedListener;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            itemsChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        setWillNotDraw(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        itemsChanged = true;
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls so that the item at position starts at the left edge.
     */
    @Override
    public void setSelection(int position) {
        View child = getChildAt(position);
        if (child != null) {
            scrollTo(child.getLeft() - getPaddingLeft(), 0);
        }
    }

    public void setOnSimpleClickListener(OnSimpleClickListener listener) {
        this.onSimpleClickListener = listener;
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        this.onScrollStateChangedListener = listener;
    }

    /* ---------------------- Items and layout --------------------------------*/

    private void rebuildItems() {
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        itemsChanged = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemsChanged) {
            rebuildItems();
        }
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int verticalPadding = getPaddingTop() + getPaddingBottom();

        int totalWidth = getPaddingLeft() + getPaddingRight();
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            int childWidthSpec;
            if (params.width >= 0) {
                childWidthSpec = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
            } else if (params.width == LayoutParams.MATCH_PARENT && widthMode != MeasureSpec.UNSPECIFIED) {
                childWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
            } else {
                childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, verticalPadding, params.height);
            child.measure(childWidthSpec, childHeightSpec);
            totalWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }

        int width = widthMode == MeasureSpec.UNSPECIFIED ? totalWidth : widthSize;
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(maxHeight + verticalPadding, heightSize);
        } else {
            height = maxHeight + verticalPadding;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (itemsChanged) {
            rebuildItems();
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        contentWidth = left + getPaddingRight();
        super.scrollTo(clamp(targetX), 0);
    }

    private int getMaxScrollX() {
        return Math.max(0, contentWidth - getWidth());
    }

    private int clamp(int x) {
        return Math.max(0, Math.min(x, getMaxScrollX()));
    }

    /* ---------------------- Scrolling --------------------------------*/

    /**
     * Moves the list to x (kept within its bounds once laid out) without reporting it. y is
     * ignored: the list only scrolls sideways.
     */
    @Override
    public void scrollTo(int x, int y) {
        targetX = x;
        super.scrollTo(clamp(x), 0);
    }

    /**
     * Stops a running fling.
     */
    public void stopFling() {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void userScrollTo(int x) {
        int newX = clamp(x);
        targetX = newX;
        if (newX != getScrollX()) {
            super.scrollTo(newX, 0);
            if (onScrollStateChangedListener != null) {
                onScrollStateChangedListener.onScrollChanged(this, newX);
            }
        }
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (onScrollStateChangedListener != null) {
                onScrollStateChangedListener.onScrollStateChanged(this, state);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            userScrollTo(scroller.getCurrX());
            if (scroller.isFinished()) {
                setScrollState(SCROLL_STATE_IDLE);
            } else {
                postInvalidateOnAnimation();
            }
        } else if (scrollState == SCROLL_STATE_FLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    /* ---------------------- Touch --------------------------------*/

    private void startTouch(MotionEvent ev) {
        downX = lastX = ev.getX();
        downY = ev.getY();
        // A touch during a fling stops it, and the touch then counts as a drag, not a tap.
        dragging = !scroller.isFinished();
        scroller.forceFinished(true);
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(ev);
    }

    /**
     * A move further than the touch slop, more sideways than up or down, starts a drag.
     */
    private void checkDragStart(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        if (dx > touchSlop && dx > dy) {
            dragging = true;
            lastX = ev.getX();
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            setScrollState(SCROLL_STATE_TOUCH_SCROLL);
        }
    }

    private void endTouch() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        if (scroller.isFinished()) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void tap(MotionEvent ev) {
        if (onSimpleClickListener == null) {
            return;
        }
        int x = (int) ev.getX() + getScrollX();
        int y = (int) ev.getY() + getScrollY();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                onSimpleClickListener.onSimpleClick(child);
                return;
            }
        }
    }

    /**
     * Sees the touches that go to an item's own clickable views (such as an info icon): takes
     * them over once they become a drag. A tap on such a view is left to it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }
                if (!dragging) {
                    checkDragStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (velocityTracker == null) {
                    startTouch(ev);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker == null) {
                    startTouch(ev);
                }
                velocityTracker.addMovement(ev);
                if (!dragging) {
                    checkDragStart(ev);
                }
                if (dragging) {
                    int dx = (int) (lastX - ev.getX());
                    lastX -= dx;
                    userScrollTo(getScrollX() + dx);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging && velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getXVelocity();
                    if (Math.abs(velocity) > minFlingVelocity && getMaxScrollX() > 0) {
                        scroller.fling(getScrollX(), 0, -velocity, 0, 0, getMaxScrollX(), 0, 0);
                        setScrollState(SCROLL_STATE_FLING);
                        postInvalidateOnAnimation();
                    }
                } else if (!dragging) {
                    tap(ev);
                }
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                return true;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopFling();
    }
}
