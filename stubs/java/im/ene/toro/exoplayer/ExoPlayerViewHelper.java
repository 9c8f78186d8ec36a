// Stands in for im.ene.toro.exoplayer.ExoPlayerViewHelper (Toro's ExoPlayer extension, not
// served): plays one media Uri in a holder's PlayerView with the served ExoPlayer, and tells the
// holder's listeners when it buffers, plays, pauses and ends (posted on the main looper, so a
// listener may change the list even while it scrolls or lays out).
package im.ene.toro.exoplayer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.media.VolumeInfo;
import im.ene.toro.widget.Container;

/**
 * Each initialize here builds its own SimpleExoPlayer, and release frees that player outright,
 * whereas Toro's helper asks ToroExo for a player and hands it back to a shared pool for reuse.
 */
public class ExoPlayerViewHelper {

    private final ToroPlayer toroPlayer;
    private final Uri mediaUri;
    private final List<ToroPlayer.EventListener> listeners = new CopyOnWriteArrayList<>();
    private SimpleExoPlayer player;
    private PlaybackInfo playbackInfo = new PlaybackInfo();
    private VolumeInfo volumeInfo = new VolumeInfo(false, 1f);
    private int lastState = -1;
    private boolean lastPlayWhenReady;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dispatcher = new Runnable() {
        @Override
        public void run() {
            dispatchState();
        }
    };

    private final Player.Listener bridge = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            handler.post(dispatcher);
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            handler.post(dispatcher);
        }

        @Override
        public void onRenderedFirstFrame() {
            for (ToroPlayer.EventListener listener : listeners)
                listener.onFirstFrameRendered();
        }
    };

    public ExoPlayerViewHelper(ToroPlayer toroPlayer, Uri mediaUri) {
        this.toroPlayer = toroPlayer;
        this.mediaUri = mediaUri;
    }

    /** Builds the player, shows it in the holder's PlayerView and prepares the media. */
    public void initialize(Container container, PlaybackInfo playbackInfo) {
        if (playbackInfo != null)
            this.playbackInfo = playbackInfo;
        if (player != null)
            return;
        if (this.playbackInfo.getVolumeInfo() != null)
            volumeInfo = this.playbackInfo.getVolumeInfo();
        player = new SimpleExoPlayer.Builder(container.getContext()).build();
        player.addListener(bridge);
        ((PlayerView) toroPlayer.getPlayerView()).setPlayer(player);
        applyVolume();
        if (mediaUri != null) {
            player.setMediaItem(MediaItem.fromUri(mediaUri));
            if (this.playbackInfo.getResumeWindow() != C.INDEX_UNSET)
                player.seekTo(this.playbackInfo.getResumeWindow(), this.playbackInfo.getResumePosition());
            player.prepare();
        }
    }

    public void addPlayerEventListener(ToroPlayer.EventListener listener) {
        listeners.add(listener);
    }

    public void setVolumeInfo(VolumeInfo volumeInfo) {
        this.volumeInfo = volumeInfo;
        applyVolume();
    }

    public PlaybackInfo getLatestPlaybackInfo() {
        if (player != null)
            playbackInfo = new PlaybackInfo(player.getCurrentWindowIndex(), Math.max(0, player.getCurrentPosition()), volumeInfo);
        return playbackInfo;
    }

    public void play() {
        if (player != null)
            player.setPlayWhenReady(true);
    }

    public void pause() {
        if (player != null)
            player.setPlayWhenReady(false);
    }

    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady();
    }

    /** Frees the player and forgets the listeners; the last position stays in the playback info. */
    public void release() {
        handler.removeCallbacks(dispatcher);
        if (player != null) {
            getLatestPlaybackInfo();
            PlayerView playerView = (PlayerView) toroPlayer.getPlayerView();
            if (playerView.getPlayer() == player)
                playerView.setPlayer(null);
            player.removeListener(bridge);
            player.release();
            player = null;
        }
        listeners.clear();
        lastState = -1;
    }

    private void applyVolume() {
        if (player != null)
            player.setVolume(volumeInfo.isMute() ? 0f : volumeInfo.getVolume());
    }

    private void dispatchState() {
        int state = player.getPlaybackState();
        boolean playWhenReady = player.getPlayWhenReady();
        if (state == lastState && playWhenReady == lastPlayWhenReady)
            return;
        lastState = state;
        lastPlayWhenReady = playWhenReady;
        for (ToroPlayer.EventListener listener : listeners) {
            if (state == Player.STATE_BUFFERING)
                listener.onBuffering();
            else if (state == Player.STATE_READY && playWhenReady)
                listener.onPlaying();
            else if (state == Player.STATE_READY)
                listener.onPaused();
            else if (state == Player.STATE_ENDED)
                listener.onCompleted();
        }
    }
}
