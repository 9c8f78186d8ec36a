// Plain stand-in for Caster (com.github.mradzinski:caster, not served). No Cast device is used
// here: it is callable but inert, nothing ever connects (so the listeners are never called), and
// it reports no cast session.
package com.mradzinski.caster;

import android.app.Activity;

import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.CastSession;

public class Caster {

    public interface OnConnectChangeListener {
        void onConnected();

        void onDisconnected();
    }

    public interface OnCastSessionStateChanged {
        void onCastSessionBegan();

        void onCastSessionFinished();

        void onCastSessionPlaying();

        void onCastSessionPaused();
    }

    public interface OnCastSessionUpdatedListener {
        void onCastSessionUpdated(CastSession castSession, Boolean newlyConnected);
    }

    private final CasterPlayer player = new CasterPlayer();

    private Caster() {
    }

    public static void configure(String receiverApplicationId) {
    }

    public static void configure(LaunchOptions launchOptions) {
    }

    public static Caster create(Activity activity) {
        return new Caster();
    }

    public void setExpandedPlayerStyle(ExpandedControlsStyle style) {
    }

    public void addMiniController(int layoutRes) {
    }

    public void setupMediaRouteButton(MediaRouteButton button, boolean visibleOnlyWhenCasting) {
    }

    public void setOnConnectChangeListener(OnConnectChangeListener listener) {
    }

    public void setOnCastSessionStateChanged(OnCastSessionStateChanged listener) {
    }

    public void setOnCastSessionUpdatedListener(OnCastSessionUpdatedListener listener) {
    }

    public CasterPlayer getPlayer() {
        return player;
    }

    /** Always null: there is no Cast session here. */
    public CastSession getCastSession() {
        return null;
    }
}
