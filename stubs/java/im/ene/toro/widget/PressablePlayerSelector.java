// Stands in for im.ene.toro.widget.PressablePlayerSelector (Toro, not served): of the holders
// that want to play, picks the one the user long-pressed or started, else the first; a holder the
// user paused is not started again until the user starts it.
package im.ene.toro.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import im.ene.toro.ToroPlayer;

public class PressablePlayerSelector implements View.OnLongClickListener {

    private static final int NONE = -1;

    private final Container container;
    private int pressedOrder = NONE;
    private int pausedOrder = NONE;

    public PressablePlayerSelector(Container container) {
        this.container = container;
    }

    /** A long press on a holder's item view makes that holder the one to play. */
    @Override
    public boolean onLongClick(View v) {
        RecyclerView.ViewHolder holder = container.findContainingViewHolder(v);
        if (!(holder instanceof ToroPlayer))
            return false;
        toPlay(((ToroPlayer) holder).getPlayerOrder());
        return true;
    }

    /** The user started the holder of this order. */
    public void toPlay(int order) {
        pressedOrder = order;
        pausedOrder = NONE;
        container.requestUpdate();
    }

    /** The user paused the holder of this order. */
    public void toPause(int order) {
        pausedOrder = order;
        if (pressedOrder == order)
            pressedOrder = NONE;
        container.requestUpdate();
    }

    /** Candidates come sorted by player order; gives the one to play, or none. */
    List<ToroPlayer> select(List<ToroPlayer> candidates) {
        List<ToroPlayer> selected = new ArrayList<>();
        ToroPlayer chosen = candidates.isEmpty() ? null : candidates.get(0);
        for (ToroPlayer player : candidates)
            if (player.getPlayerOrder() == pressedOrder)
                chosen = player;
        if (chosen != null && chosen.getPlayerOrder() != pausedOrder)
            selected.add(chosen);
        return selected;
    }
}
