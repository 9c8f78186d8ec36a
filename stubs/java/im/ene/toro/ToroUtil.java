// Stands in for im.ene.toro.ToroUtil (Toro, not served).
package im.ene.toro;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

public final class ToroUtil {

    private ToroUtil() {
    }

    /**
     * The share (0 to 1) of the player's view that is on screen. 0 when the holder is not in a
     * parent (not attached) or the view has no size.
     */
    public static float visibleAreaOffset(ToroPlayer player, ViewParent parent) {
        View view = player.getPlayerView();
        if (parent == null || view == null || view.getWidth() <= 0 || view.getHeight() <= 0)
            return 0;
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible))
            return 0;
        return (visible.width() * (float) visible.height()) / (view.getWidth() * (float) view.getHeight());
    }
}
