// Stands in for im.ene.toro.ToroPlayer (Toro, im.ene.toro3:toro, not served): a view holder that
// a Container can start and stop.
package im.ene.toro;

import android.view.View;

import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

public interface ToroPlayer {

    /** The view the video plays in. */
    View getPlayerView();

    /** Where playback is now, kept by the Container when the holder goes off screen. */
    PlaybackInfo getCurrentPlaybackInfo();

    /** Called once before the first play(), with the info saved when the holder last left. */
    void initialize(Container container, PlaybackInfo playbackInfo);

    void play();

    void pause();

    boolean isPlaying();

    /** Frees the player; the holder is initialized again before it next plays. */
    void release();

    /** Whether the holder is visible enough to play. */
    boolean wantsToPlay();

    /** Rank among the holders that want to play: the lowest plays. */
    int getPlayerOrder();

    /** Playback state changes, told by the helper that plays the media. */
    interface EventListener {
        void onFirstFrameRendered();

        void onBuffering();

        void onPlaying();

        void onPaused();

        void onCompleted();
    }
}
