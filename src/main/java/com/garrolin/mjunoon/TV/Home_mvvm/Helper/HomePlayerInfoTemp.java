/*
 * Keeps the home slider player's mute flag in the "HomePlayerInfo" preferences file so it lasts
 * across app restarts; writes use apply(), which saves asynchronously.
 */
package com.garrolin.mjunoon.TV.Home_mvvm.Helper;

import android.content.Context;
import android.content.SharedPreferences;

// Stores the mute state of the home slider player
public class HomePlayerInfoTemp {

    private final SharedPreferences mPrefs;

    public HomePlayerInfoTemp(Context context) {
        this.mPrefs = context.getSharedPreferences("HomePlayerInfo", 0);
    }

    public boolean isSliderMute() {
        // Until a value is stored, or after clear(), the slider reports muted.
        return this.mPrefs.getBoolean("IS_MUTE", true);
    }

    public void setSliderMute(boolean pIsMute) {
        final SharedPreferences.Editor localEditor = this.mPrefs.edit();
        localEditor.putBoolean("IS_MUTE", pIsMute);
        localEditor.apply();
    }


    public void clear() {
        final SharedPreferences.Editor localEditor = this.mPrefs.edit();
        localEditor.clear();
        localEditor.apply();
    }
}
