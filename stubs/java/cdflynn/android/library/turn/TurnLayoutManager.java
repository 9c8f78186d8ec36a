// Stands in for TurnLayoutManager (com.github.cdflynn:turn-layout-manager, not served): a
// LinearLayoutManager whose items ride along the arc of a circle of the given radius, its centre
// beyond the START or END edge, with peekDistance between that edge and the top of the arc;
// with rotate set, each item is turned to follow the arc.
package cdflynn.android.library.turn;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TurnLayoutManager extends LinearLayoutManager {

    private final int gravity;
    private final int radius;
    private final int peekDistance;
    private final boolean rotate;

    public TurnLayoutManager(Context context, int gravity, int orientation, int radius, int peekDistance, boolean rotate) {
        super(context, orientation, false);
        this.gravity = gravity;
        this.radius = radius;
        this.peekDistance = peekDistance;
        this.rotate = rotate;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        turnChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        turnChildren();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        turnChildren();
        return scrolled;
    }

    private boolean atEnd() {
        int g = gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
        return g == Gravity.END || g == Gravity.RIGHT || (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
    }

    private void turnChildren() {
        if (radius <= 0) {
            return;
        }
        boolean horizontal = getOrientation() == HORIZONTAL;
        boolean end = atEnd();
        // The arc's centre lies on the middle line, beyond the START or END edge of the cross axis.
        float along = (horizontal ? getWidth() : getHeight()) / 2f;
        float cross = horizontal ? getHeight() : getWidth();
        float centre = end ? cross - peekDistance + radius : peekDistance - radius;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childAlong = horizontal ? (child.getLeft() + child.getRight()) / 2f : (child.getTop() + child.getBottom()) / 2f;
            float offset = Math.max(-radius, Math.min(radius, childAlong - along));
            float rise = (float) Math.sqrt((double) radius * radius - offset * offset);
            float childCross = end ? centre - rise : centre + rise;
            float angle = (float) Math.toDegrees(Math.asin(offset / radius));
            if (horizontal) {
                int top = Math.round(childCross - child.getHeight() / 2f);
                child.offsetTopAndBottom(top - child.getTop());
                child.setRotation(rotate ? (end ? angle : -angle) : 0f);
            } else {
                int left = Math.round(childCross - child.getWidth() / 2f);
                child.offsetLeftAndRight(left - child.getLeft());
                child.setRotation(rotate ? (end ? -angle : angle) : 0f);
            }
        }
    }
}
