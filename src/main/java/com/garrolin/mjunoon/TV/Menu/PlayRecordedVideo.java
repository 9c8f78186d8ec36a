/*
 * Builds an ExoPlayer for the recording file passed in the intent, binds it to the PlayerView and
 * starts playback as soon as it is ready. Playback pauses in onStop and the player is released in
 * onDestroy, so it lives exactly as long as the activity.
 */
package com.garrolin.mjunoon.TV.Menu;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garrolin.mjunoon.TV.R;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;

/**
 * Plays one screen recording from the recordings list: the extra "file" is the recording, and
 * "position" its place in the list.
 */
public class PlayRecordedVideo extends AppCompatActivity {
    private SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_recorded_video);
        File file = (File) getIntent().getSerializableExtra("file");
        PlayerView playerView = findViewById(R.id.player);
        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(file)));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only pauses, and nothing sets play back on, so playback stays paused after returning to
        // the screen.
        player.setPlayWhenReady(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's decoders and buffers. The player must not be touched after this.
        player.release();
    }
}
