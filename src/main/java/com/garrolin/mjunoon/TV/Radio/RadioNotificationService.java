/*
 * Runs radio playback as a foreground service that uses ExoPlayer and keeps a custom ongoing
 * notification with play/pause and close buttons. The service is driven by intent actions:
 * "startforeground" reads the stream URL, broadcasts "showRadio", builds the player and posts the
 * notification; "play" toggles playback and the button icon; "stopforeground" broadcasts
 * "hideRadio" and stops the service. Other classes read its state from the static flags
 * isServiceRunning and isRadioPlaying, and the UI is told of changes through USER_ACTION
 * broadcasts that carry an "extra" string. The play action uses the player, notification and
 * manager, which only the startforeground path creates, so it must come after that path.
 */
package com.garrolin.mjunoon.TV.Radio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.NotificationTarget;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.R;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class RadioNotificationService extends Service implements Player.EventListener {

    private final String LOG_TAG = RadioNotificationService.class.getSimpleName();
    Notification status;
    private SimpleExoPlayer player;
    /**
     * Stays empty until an intent arrives with extras; only the startforeground path uses it.
     */
    String streamURL = "";
    RemoteViews views;
    DefaultTrackSelector trackSelector;
    /**
     * Static so other components can check the radio state without binding, since onBind returns
     * null.
     */
    public static boolean isServiceRunning, isRadioPlaying;
    private NotificationManager notificationManager;

    public RadioNotificationService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            // The extra key comes from a string resource, so a sender must put the URL under that
            // same resource value.
            streamURL = intent.getExtras().getString(getResources().getString(R.string.key_stream_url));
            Log.e("URL-RADIO", streamURL);
        }
        // A sticky restart delivers no intent
        if (intent == null || intent.getAction() == null) {
            return START_STICKY;
        }
        // The broadcast goes out first, then the player is built, and showNotification ends with
        // startForeground, which moves the service into the foreground.
        if (intent.getAction().equals("com.garrolin.mjunoon.TV.action.startforeground")) {
            isServiceRunning = true;
            Intent intent1 = new Intent();
            intent1.setAction("com.garrolin.mjunoon.TV.USER_ACTION");
            intent1.putExtra("extra", "showRadio");
            sendBroadcast(intent1);
            setUpPlayer(streamURL);
            showNotification();
        } else if (intent.getAction().equals("com.garrolin.mjunoon.TV.action.prev")) {
        } else if (intent.getAction().equals("com.garrolin.mjunoon.TV.action.play")) {
            // Toggles on the shared flag and re-posts notification id 101, the same id
            // startForeground used, so the new icon replaces the visible one.
            if (isRadioPlaying) {
                player.setPlayWhenReady(false);
                isRadioPlaying = false;
                status.contentView.setImageViewResource(R.id.iv_play, R.mipmap.ic_play_trans);
                notificationManager.notify(101, status);
                Intent intent1 = new Intent();
                intent1.putExtra("extra", "radio_is_stoped");
                intent1.setAction("com.garrolin.mjunoon.TV.USER_ACTION");
                sendBroadcast(intent1);
            } else {
                player.setPlayWhenReady(true);
                isRadioPlaying = true;
                status.contentView.setImageViewResource(R.id.iv_play, R.mipmap.ic_pause_trans);
                notificationManager.notify(101, status);
                Intent intent1 = new Intent();
                intent1.putExtra("extra", "radio_is_playing");
                intent1.setAction("com.garrolin.mjunoon.TV.USER_ACTION");
                sendBroadcast(intent1);
            }
        } else if (intent.getAction().equals("com.garrolin.mjunoon.TV.action.next")) {
        } else if (intent.getAction().equals("com.garrolin.mjunoon.TV.action.stopforeground")) {
            // stopForeground(true) removes the notification, and stopSelf leads to onDestroy,
            // which stops and releases the player.
            isServiceRunning = false;
            isRadioPlaying = false;
            Intent intent1 = new Intent();
            intent1.putExtra("extra", "hideRadio");
            intent1.setAction("com.garrolin.mjunoon.TV.USER_ACTION");
            sendBroadcast(intent1);
            stopForeground(true);
            stopSelf();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the player here covers every stop route: the close button, a player error and
        // a system stop.
        isServiceRunning = false;
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    private void showNotification() {
        // Pending intents and builders use the context from FrontEngine, while the notification
        // manager and RemoteViews come from the service itself.
        final Context context = FrontEngine.context();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        views = new RemoteViews(getPackageName(), R.layout.status_bar_new);

        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.setAction("com.garrolin.mjunoon.TV.action.main");
        // These flags clear any existing task, so tapping the notification starts the main screen
        // in a new task.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* Request code */, notificationIntent,
                0);

        Intent playIntent = new Intent(context, RadioNotificationService.class);
        playIntent.setAction("com.garrolin.mjunoon.TV.action.play");
        // Both service pending intents use request code 0, but their actions differ, so Android
        // keeps them as two separate PendingIntents.
        PendingIntent previousPendingIntent = PendingIntent.getService(context, 0, playIntent, 0);

        Intent closeIntent = new Intent(context, RadioNotificationService.class);
        closeIntent.setAction("com.garrolin.mjunoon.TV.action.stopforeground");
        PendingIntent closePendingIntent = PendingIntent.getService(context, 0, closeIntent, 0);

        views.setOnClickPendingIntent(R.id.iv_play, previousPendingIntent);
        views.setOnClickPendingIntent(R.id.iv_close, closePendingIntent);
        String CHANNEL_ID = "my_channel_01";
        views.setTextViewText(R.id.tv_channel_name, FrontEngine.getInstance().strFmChannelName);
        // From Android O on, the notification must name an existing channel, so a low-importance
        // channel is created first; older versions skip the channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Name";
            String description = "Desc";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.YELLOW);
            notificationManager.createNotificationChannel(mChannel);
            status = new Notification.Builder(context).setChannelId(CHANNEL_ID).build();
            status.contentView = views;
            status.flags = Notification.FLAG_ONGOING_EVENT;
            status.icon = R.mipmap.ic_launcher;
            status.contentIntent = pendingIntent;
        } else {
            status = new Notification.Builder(context).build();
            status.contentView = views;
            status.flags = Notification.FLAG_ONGOING_EVENT;
            status.icon = R.mipmap.ic_launcher;
            status.contentIntent = pendingIntent;
        }
        // The notification is posted under id 101 before the logo loads; NotificationTarget later
        // writes the bitmap into the album-art view and re-notifies that same id.
        notificationManager.notify(101, status);
        NotificationTarget notificationTarget = new NotificationTarget(this,
                R.id.status_bar_album_art,
                views,
                status,
                101);
        Glide.with(getApplicationContext())
                .asBitmap()
                .apply(new RequestOptions().fitCenter())
                .load(FrontEngine.getInstance().strFmLogo).into(notificationTarget);
        // Using id 101 makes the foreground notification the same one that the play toggle and
        // Glide update.
        startForeground(101, status);
    }

    /**
     * Builds a new ExoPlayer around the given URL and starts it at once; the listener is attached
     * so state changes and errors reach this service.
     */
    void setUpPlayer(String URL) {
        String userAgent = "";
        try {
            // The user agent is a fixed string assigned only after the package lookup succeeds; if
            // the lookup fails, it stays empty.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            userAgent = "MjunoonPlayer/2.0.7 (Linux;Android 6)";
        } catch (PackageManager.NameNotFoundException e) {

        }
        Handler mainHandler = new Handler();
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        ExoTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(this, videoTrackSelectionFactory);
        LoadControl loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);
        DefaultBandwidthMeter bandwidthMeter1 = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, userAgent, bandwidthMeter1);
        //  Produces Extractor instances for parsing the media data.
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // This is the MediaSource representing the media to be played.
        Log.e("Radio", "" + URL);
        // Only the text after the last dot is checked for "/live/", so the rewrite happens when a
        // dot, such as one in a host name, comes before that segment; a URL with no dot makes
        // substring(-1) throw.
        if (URL.substring(URL.lastIndexOf(".")).contains("/live/")) {
            // replace rewrites every "/live/" in the URL, not only the first one.
            URL = URL.replace("/live/", "/app/");
        }
        // Any URL containing ".m3u8" is played as HLS; every other URL goes through the
        // progressive extractor source.
        MediaSource videoSource = URL.contains(".m3u8") ?
                new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(URL)) :
                new ExtractorMediaSource(Uri.parse(URL), dataSourceFactory,
                        extractorsFactory, null, null);
        // Prepare the player with the source
        player.addListener(this);
        // prepare starts buffering, and setPlayWhenReady(true) makes onPlayerStateChanged report
        // STATE_READY with playWhenReady, which sets the playing flag and broadcasts it.
        player.prepare(videoSource);
        player.setPlayWhenReady(true);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only the READY state while playWhenReady is set is acted on, and it is broadcast again
        // on every later callback in that state.
        if (playbackState == Player.STATE_READY && playWhenReady) {
            isRadioPlaying = true;
            Intent intent1 = new Intent();
            intent1.putExtra("extra", "radio_is_playing");
            intent1.setAction("com.garrolin.mjunoon.TV.USER_ACTION");
            sendBroadcast(intent1);
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Any playback error ends the session the same way the close button does, except that
        // isServiceRunning is cleared only later, in onDestroy.
        isRadioPlaying = false;
        Intent intent1 = new Intent();
        intent1.putExtra("extra", "hideRadio");
        intent1.setAction("com.garrolin.mjunoon.TV.USER_ACTION");
        sendBroadcast(intent1);
        stopForeground(true);
        stopSelf();
        Toast.makeText(this, "Something went wrong,please try again", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }
}
