package com.garrolin.mjunoon.TV.watchParty.watchPartyPlayer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garrolin.mjunoon.TV.R;

public class WatchPartyPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_party_player);

        // On recreation the FragmentManager restores the fragment itself, so adding it again would
        // stack a duplicate.
        if (savedInstanceState == null) {
            // Tagged with the canonical class name so it can be found later with
            // findFragmentByTag.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.bottomContainer, new WatchPartyBottomFragment(), WatchPartyBottomFragment.class.getCanonicalName())
                    .commit();

        }
    }
}
