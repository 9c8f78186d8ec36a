// Stands in for im.ene.toro.widget.Container (Toro, not served): a RecyclerView that plays the
// ToroPlayer holder chosen among those that want to play, pauses the others, and releases a
// holder's player when it leaves the screen, keeping its position for when it comes back.
package im.ene.toro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;

/**
 * Playback info of a released holder is always kept by player order and given back on that
 * holder's next initialize, whereas Toro's Container saves it only when a CacheManager is set.
 */
public class Container extends RecyclerView {

    private PressablePlayerSelector playerSelector;
    /** Holders initialized and not yet released. */
    private final Set<ToroPlayer> managed = new LinkedHashSet<>();
    /** Saved playback by player order. */
    private final Map<Integer, PlaybackInfo> playbackInfos = new HashMap<>();

    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            dispatchUpdate();
        }
    };

    public Container(@NonNull Context context) {
        super(context);
    }

    public Container(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Container(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPlayerSelector(PressablePlayerSelector playerSelector) {
        this.playerSelector = playerSelector;
        requestUpdate();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        playbackInfos.clear();
        super.setAdapter(adapter);
        requestUpdate();
    }

    /** Picks the players to run again once the current message is done. */
    void requestUpdate() {
        removeCallbacks(updater);
        post(updater);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE)
            requestUpdate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        requestUpdate();
    }

    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        super.onChildAttachedToWindow(child);
        requestUpdate();
    }

    @Override
    public void onChildDetachedFromWindow(@NonNull View child) {
        super.onChildDetachedFromWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof ToroPlayer)
            releasePlayer((ToroPlayer) holder);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        requestUpdate();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(updater);
        for (ToroPlayer player : new ArrayList<>(managed))
            releasePlayer(player);
        super.onDetachedFromWindow();
    }

    private void releasePlayer(ToroPlayer player) {
        if (!managed.remove(player))
            return;
        playbackInfos.put(player.getPlayerOrder(), player.getCurrentPlaybackInfo());
        player.pause();
        player.release();
    }

    private void dispatchUpdate() {
        if (getAdapter() == null)
            return;
        List<ToroPlayer> candidates = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder instanceof ToroPlayer && ((ToroPlayer) holder).wantsToPlay())
                candidates.add((ToroPlayer) holder);
        }
        Collections.sort(candidates, new Comparator<ToroPlayer>() {
            @Override
            public int compare(ToroPlayer a, ToroPlayer b) {
                return Integer.compare(a.getPlayerOrder(), b.getPlayerOrder());
            }
        });
        List<ToroPlayer> toPlay;
        if (playerSelector != null) {
            toPlay = playerSelector.select(candidates);
        } else {
            toPlay = new ArrayList<>();
            if (!candidates.isEmpty())
                toPlay.add(candidates.get(0));
        }

        for (ToroPlayer player : new ArrayList<>(managed))
            if (!toPlay.contains(player) && player.isPlaying())
                player.pause();
        for (ToroPlayer player : toPlay) {
            if (managed.add(player))
                player.initialize(this, playbackInfos.remove(player.getPlayerOrder()));
            if (!player.isPlaying())
                player.play();
        }
    }
}
