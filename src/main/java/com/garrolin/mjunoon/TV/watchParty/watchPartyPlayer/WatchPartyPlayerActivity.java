package com.garrolin.mjunoon.TV.watchParty.watchPartyPlayer;

import android.os.Bundle;

import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.R;

import java.net.URI;

import io.socket.client.Manager;

/**
 * The party screen: the party player (WatchPartyPlayerFragment, given this activity's extras
 * key_slug, key_type, key_topic, key_id, key_from as its arguments) above the bottom panel. Like
 * MainActivity it holds the socket manager the player's live-viewer count uses.
 */
public class WatchPartyPlayerActivity extends BaseActivity {

    public Manager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_party_player);
        try {
            manager = new Manager(new URI(FrontEngine.SOCKET_URL));
        } catch (Exception ignore) {
        }

        // On recreation the FragmentManager restores the fragment itself, so adding it again would
        // stack a duplicate.
        if (savedInstanceState == null) {
            WatchPartyPlayerFragment player = new WatchPartyPlayerFragment();
            player.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
            // Tagged with the canonical class name so it can be found later with
            // findFragmentByTag.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.player_frame, player, WatchPartyPlayerFragment.class.getCanonicalName())
                    .add(R.id.bottomContainer, new WatchPartyBottomFragment(), WatchPartyBottomFragment.class.getCanonicalName())
                    .commit();

        }
    }
}
