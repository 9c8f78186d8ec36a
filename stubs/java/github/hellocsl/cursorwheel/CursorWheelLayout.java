// Stands in for CursorWheelLayout (github.hellocsl:CursorWheelLayout, not served): lays the
// adapter's views round a wheel that turns with a drag, settles with one item at the cursor
// (the top), and reports that item as selected; a tap on an item reports the click and turns it
// to the cursor.
package github.hellocsl.cursorwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class CursorWheelLayout extends ViewGroup {

    public interface OnMenuSelectedListener {
        void onItemSelected(CursorWheelLayout parent, View view, int pos);
    }

    public interface OnMenuItemClickListener {
        void onItemClick(View view, int pos);
    }

    public abstract static class CycleWheelAdapter {

        public abstract int getCount();

        public abstract View getView(View parent, int position);

        public abstract Object getItem(int position);
    }

    private static final float CURSOR_ANGLE = -90f;

    private CycleWheelAdapter adapter;
    private OnMenuSelectedListener selectedListener;
    private OnMenuItemClickListener clickListener;
    /** Angle of item 0, in degrees; item i sits at rotation + i * step. */
    private float rotation = CURSOR_ANGLE;
    private int selectedPosition = -1;
    private final int touchSlop;
    private float downX, downY, lastAngle;
    private boolean dragging;

    public CursorWheelLayout(Context context) {
        this(context, null);
    }

    public CursorWheelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CursorWheelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(CycleWheelAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        rotation = CURSOR_ANGLE;
        selectedPosition = -1;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View child = adapter.getView(this, i);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(v, position);
                    }
                    select(position);
                }
            });
            addView(child);
        }
        if (getChildCount() > 0) {
            selectedPosition = 0;
        }
    }

    public void setOnMenuSelectedListener(OnMenuSelectedListener listener) {
        selectedListener = listener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        clickListener = listener;
    }

    private float step() {
        return 360f / Math.max(1, getChildCount());
    }

    /** Turns the wheel so the item is at the cursor and reports it if it changed. */
    private void select(int position) {
        // The wheel jumps to the new angle at the next layout, while the library's wheel animates
        // the turn.
        rotation = CURSOR_ANGLE - position * step();
        requestLayout();
        if (position != selectedPosition) {
            selectedPosition = position;
            if (selectedListener != null) {
                selectedListener.onItemSelected(this, getChildAt(position), position);
            }
        }
    }

    private void settle() {
        int n = getChildCount();
        if (n == 0) {
            return;
        }
        int position = Math.round((CURSOR_ANGLE - rotation) / step());
        select(((position % n) + n) % n);
    }

    private float angleOf(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastAngle = angleOf(downX, downY);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastAngle = angleOf(ev.getX(), ev.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                float angle = angleOf(ev.getX(), ev.getY());
                float delta = angle - lastAngle;
                if (delta > 180) {
                    delta -= 360;
                } else if (delta < -180) {
                    delta += 360;
                }
                rotation += delta;
                lastAngle = angle;
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A release only snaps to the nearest item; unlike the library's wheel, nothing
                // flings on a fast release.
                settle();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : resolveSize(width, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int n = getChildCount();
        float cx = (r - l) / 2f;
        float cy = (b - t) / 2f;
        int largest = 0;
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            largest = Math.max(largest, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        float radius = Math.max(0, Math.min(cx, cy) - largest / 2f);
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            double angle = Math.toRadians(rotation + i * step());
            int x = Math.round(cx + (float) (radius * Math.cos(angle)) - child.getMeasuredWidth() / 2f);
            int y = Math.round(cy + (float) (radius * Math.sin(angle)) - child.getMeasuredHeight() / 2f);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
