// Stands in for im.ene.toro.exoplayer.ExoPlayerDispatcher (Toro's ExoPlayer extension, not
// served): play and pause pressed on a holder's PlayerView controls tell the selector, so the
// Container keeps to the user's choice.
package im.ene.toro.exoplayer;

import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.Player;

import im.ene.toro.ToroPlayer;
import im.ene.toro.widget.PressablePlayerSelector;

public class ExoPlayerDispatcher extends DefaultControlDispatcher {

    private final PressablePlayerSelector selector;
    private final ToroPlayer toroPlayer;

    public ExoPlayerDispatcher(PressablePlayerSelector selector, ToroPlayer toroPlayer) {
        this.selector = selector;
        this.toroPlayer = toroPlayer;
    }

    @Override
    public boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady) {
        if (playWhenReady)
            selector.toPlay(toroPlayer.getPlayerOrder());
        else
            selector.toPause(toroPlayer.getPlayerOrder());
        return super.dispatchSetPlayWhenReady(player, playWhenReady);
    }
}
