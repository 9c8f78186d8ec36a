/*
 * Runs a foreground service that plays an HLS stream with ExoPlayer and keeps an ongoing
 * notification whose play and close buttons send intents back to this same service. Every state
 * change is announced by broadcasting the action OVERLAY_USER_ACTION with a string in the "extra"
 * key, such as showRadio, hideRadio, radio_is_loading, radio_is_playing or radio_is_stoped. The
 * startforeground action has to arrive first: it builds the player, the notification and the
 * notification manager, and the play and stopforeground actions use all three. Other classes share
 * state through the static player field, the static isOverlayPlayerPlaying flag and
 * OverlayActivity.isServiceRunning.
 */
package com.garrolin.mjunoon.TV.Overlay;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * Only started, never bound; onStartCommand dispatches on the intent action, and the player
 * listener reacts to playback changes.
 */
public class OverlayNotificationServcie extends Service {

    /**
     * Static, so other classes can read it. The play action toggles it, the READY state copies
     * playWhenReady into it, and stop and error clear it.
     */
    public static  boolean isOverlayPlayerPlaying=false;

    /**
     * Image and title are read again from the extras on every start command, whatever its action,
     * and showNotification reads them.
     */
    private String strIMAGEUrl = "";
    private String strTITLE = "";


    private String userAgent ;
    public PackageInfo info = null;
    private DataSource.Factory mediaDataSourceFactory;

    /**
     * Created on each startforeground action by setUpPlayer and stopped and released in onDestroy.
     */
    public static  SimpleExoPlayer player;
    DefaultTrackSelector trackSelector;
    private boolean shouldAutoPlay;
    private TrackGroupArray lastSeenTrackGroupArray;
    private static final CookieManager DEFAULT_COOKIE_MANAGER = new CookieManager();

    static {
        // Only cookies set by the server that sent them are kept; setUpPlayer installs this
        // manager as the process-wide default.
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * One meter shared by every data source factory, so all HTTP transfers feed the same bandwidth
     * estimate.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private EventLogger eventLogger;

    private int resumeWindow;
    private long resumePosition;

    /**
     * Built in showNotification; the play action later swaps its button icon and posts it again
     * under id 101.
     */
    Notification status;
    private final String LOG_TAG = "OverlayService";

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only through
        // startService intents.
        return null;
    }

    @Override
    public int onStartCommand( final Intent intent, int flags, int startId) {

        // A sticky restart delivers a null intent. Stopping and returning START_NOT_STICKY keeps
        // the system from restarting the service again with nothing to play.
        if (intent == null) {
            // Restarted by the system without a stream to play.
            stopSelf();
            return START_NOT_STICKY;
        }

        // Extra keys come from string resources, so the sender must use the same resource keys.
        String strURL = intent.getStringExtra(getResources().getString(R.string.key_stream_url));
        strIMAGEUrl = intent.getStringExtra(getResources().getString(R.string.key_image));
        strTITLE = intent.getStringExtra(getResources().getString(R.string.key_title));

        // Start path: mark the service running, tell listeners to show the overlay, start
        // playback, then post the notification and enter the foreground.
        if (intent.getAction().equals("com.garrolin.mjunoon.TV.action.startforeground")) {

            OverlayActivity.isServiceRunning=true;

            Intent broadCastIntent = new Intent();
            //using action
            broadCastIntent.setAction("com.garrolin.mjunoon.TV.OVERLAY_USER_ACTION");
            //using extarS
            broadCastIntent.putExtra("extra", "showRadio");
            sendBroadcast(broadCastIntent);

            setUpPlayer(strURL);
            showNotification();

        } else if (intent.getAction().equals("com.garrolin.mjunoon.TV.action.prev")) {
            // previous is not handled
        } else if (intent.getAction().equals("com.garrolin.mjunoon.TV.action.play")) {

            // Toggle driven by the notification's play button. It needs status and
            // notificationManager, which only exist once the startforeground action has run.
            if(isOverlayPlayerPlaying){

                player.setPlayWhenReady(false);
                isOverlayPlayerPlaying=false;
                status.bigContentView.setImageViewResource(R.id.iv_play, R.mipmap.ic_player_play);
                status.contentView.setImageViewResource(R.id.iv_play, R.mipmap.ic_player_play);
                // Posting again under the same id 101 replaces the shown notification, so the new
                // icon appears.
                notificationManager.notify(101, status);

                Intent broadCastIntent = new Intent();
               broadCastIntent.putExtra("extra", "radio_is_stoped");
                broadCastIntent.setAction("com.garrolin.mjunoon.TV.OVERLAY_USER_ACTION");
                sendBroadcast(broadCastIntent);

            }else{

                player.setPlayWhenReady(true);
                isOverlayPlayerPlaying=true;
                status.bigContentView.setImageViewResource(R.id.iv_play, R.mipmap.ic_palyer_collapse_pause);
                status.contentView.setImageViewResource(R.id.iv_play, R.mipmap.ic_palyer_collapse_pause);
                notificationManager.notify(101, status);


                Intent broadCastIntent = new Intent();
                    broadCastIntent.putExtra("extra", "radio_is_playing");
                broadCastIntent.setAction("com.garrolin.mjunoon.TV.OVERLAY_USER_ACTION");
                sendBroadcast(broadCastIntent);

            }


        } else if (intent.getAction().equals("com.garrolin.mjunoon.TV.action.next")) {
            // next is not handled
        } else if (intent.getAction().equals("com.garrolin.mjunoon.TV.action.stopforeground")) {

            // Close path: clear both flags, tell listeners to hide the overlay, stop playback,
            // remove the notification and stop; onDestroy then releases the player.
            OverlayActivity.isServiceRunning=false;
            isOverlayPlayerPlaying=false;
            Intent broadCastIntent = new Intent();
            broadCastIntent.putExtra("extra", "hideRadio");
            broadCastIntent.setAction("com.garrolin.mjunoon.TV.OVERLAY_USER_ACTION");
            sendBroadcast(broadCastIntent);


            player.stop();
            stopForeground(true);
            stopSelf();
        }
        // Sticky for handled actions; a later system restart arrives with a null intent and is
        // handled at the top of this method.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Reset here as well, so the flag is cleared however the service ends, including the error
        // path.
        OverlayActivity.isServiceRunning=false;

        if(player!=null){
            player.stop();
            player.release();
        }

    }


    private NotificationManager notificationManager;
    RemoteViews views;
    RemoteViews bigViews;





    private void showNotification() {

        // This context builds the notification and all of its PendingIntents.
        Context ctx = FrontEngine.context();


        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        views = new RemoteViews(getPackageName(), R.layout.status_bar_new);
        bigViews = new RemoteViews(getPackageName(), R.layout.status_bar_expanded_new);


        // Tapping the body opens MainActivity in a fresh task, because CLEAR_TASK drops whatever
        // that task held.
        Intent notificationIntent = new Intent(ctx, MainActivity.class);
        notificationIntent.setAction("com.garrolin.mjunoon.TV.action.main");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0,
                notificationIntent, 0);

        // The play button calls back into onStartCommand with the play action, which toggles pause
        // and resume.
        Intent playIntent = new Intent(ctx, OverlayNotificationServcie.class);
        playIntent.setAction("com.garrolin.mjunoon.TV.action.play");
        PendingIntent pplayIntent = PendingIntent.getService(ctx, 0,
                playIntent, 0);

        // The close button sends the stopforeground action, which tears down the player and the
        // service.
        Intent closeIntent = new Intent(ctx, OverlayNotificationServcie.class);
        closeIntent.setAction("com.garrolin.mjunoon.TV.action.stopforeground");
        PendingIntent pcloseIntent = PendingIntent.getService(ctx, 0,
                closeIntent, 0);

        views.setOnClickPendingIntent(R.id.iv_play, pplayIntent);
        bigViews.setOnClickPendingIntent(R.id.iv_play, pplayIntent);

        views.setOnClickPendingIntent(R.id.iv_close, pcloseIntent);
        bigViews.setOnClickPendingIntent(R.id.iv_close, pcloseIntent);



        views.setTextViewText(R.id.tv_channel_name,strTITLE);
        bigViews.setTextViewText(R.id.tv_channel_name,strTITLE);


        // From Android O a notification must name a channel. Creating a channel whose id already
        // exists does not add a second one, so this can run on every start.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel mChannel = null;
            // The user-visible name of the channel.
            CharSequence name = "Name";
            // The user-visible description of the channel.
            String description = "Desc";
            // Low importance shows the notification without a sound.
            int importance = NotificationManager.IMPORTANCE_LOW;
            mChannel = new NotificationChannel("my_channel_03", name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.setLightColor(Color.YELLOW);
            notificationManager.createNotificationChannel(mChannel);

            // The builder only supplies the channel; content views, flags, icon and tap action are
            // then set directly on the legacy Notification fields.
            Notification.Builder builder = new Notification.Builder(ctx).setChannelId("my_channel_03");
            status = builder.build();
            status.contentView = views;
            status.bigContentView = bigViews;
            // Ongoing means the user cannot swipe the notification away while the stream runs.
            status.flags = Notification.FLAG_ONGOING_EVENT;
            status.icon = R.mipmap.ic_launcher;
            status.contentIntent = pendingIntent;
        } else {
            status = new Notification.Builder(ctx).build();
            status.contentView = views;
            status.bigContentView = bigViews;
            status.flags = Notification.FLAG_ONGOING_EVENT;
            status.icon = R.mipmap.ic_launcher;
            status.contentIntent = pendingIntent;
        }
        // Posted before the images load, so that each Glide target can re-post id 101 with the
        // artwork once its bitmap arrives.
        notificationManager.notify(101, status);

        // One target per layout, since the collapsed and expanded views each hold their own
        // status_bar_album_art image.
        NotificationTarget notificationTarget_bigView = new NotificationTarget(this, R.id.status_bar_album_art, bigViews, status, 101);
        Glide.with(getApplicationContext()).asBitmap().load(strIMAGEUrl).into(notificationTarget_bigView);
        NotificationTarget notificationTarget_smallView =  new NotificationTarget(this, R.id.status_bar_album_art, views, status,101);
        Glide.with(getApplicationContext()).asBitmap().load(strIMAGEUrl).into(notificationTarget_smallView);

        // Uses the same id 101, so the notification shown above becomes the service's foreground
        // notification.
        startForeground(101, status);
    }



    /**
     * Builds a fresh ExoPlayer for the given HLS URL, starts it playing and attaches the listener
     * that broadcasts playback state.
     */
    void setUpPlayer(String strHLS){


        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        }

        catch(PackageManager.NameNotFoundException ex1)
        {

        }
        new Handler();
        shouldAutoPlay=true;
        // Sets both resume fields to ExoPlayer's unset markers.
        clearResumePosition();

        mediaDataSourceFactory = buildDataSourceFactory(true);




        new Handler();
        // Installs the shared cookie manager only if some other handler is the default, so HLS
        // requests share one cookie store.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }

        // Adaptive selection lets the player switch HLS variants as the bandwidth estimate
        // changes.
        ExoTrackSelection.Factory videoTrackSelectionFactory =new AdaptiveTrackSelection.Factory();


         trackSelector = new DefaultTrackSelector(this, videoTrackSelectionFactory);
        lastSeenTrackGroupArray = null;
        eventLogger = new EventLogger(trackSelector);

        // Create the player
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

        if(strHLS.contains("/live/")){
            strHLS = strHLS.replace("/live/","/app/");
        }

        Uri uri1=Uri.parse(strHLS);


        // FOR HLS
        MediaSource audioSourceHLS = new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri1);

        // Playback starts as soon as enough data is buffered; listeners learn of it through the
        // READY broadcast.
        player.prepare(audioSourceHLS);
        player.setPlayWhenReady(true);

        player.addListener(new com.google.android.exoplayer2.Player.EventListener() {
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

                // A fresh intent per callback, filled in only for the states that broadcast.
                Intent broadCastIntent = new Intent();
                switch (playbackState) {
                    case Player.STATE_IDLE:

                        break;
                    case Player.STATE_BUFFERING:

                        // Sent each time the player enters buffering, including rebuffering during
                        // playback.
                        broadCastIntent.putExtra("extra", "radio_is_loading");
                        broadCastIntent.setAction("com.garrolin.mjunoon.TV.OVERLAY_USER_ACTION");
                        sendBroadcast(broadCastIntent);
                        break;
                    case Player.STATE_READY:
                        // The flag follows the player's own intent. For example, after a pause
                        // from the notification the player reports READY with playWhenReady false,
                        // which broadcasts radio_is_stoped.
                        isOverlayPlayerPlaying=playWhenReady;
                        broadCastIntent.putExtra("extra", playWhenReady ? "radio_is_playing" : "radio_is_stoped");
                        broadCastIntent.setAction("com.garrolin.mjunoon.TV.OVERLAY_USER_ACTION");
                        sendBroadcast(broadCastIntent);
                        break;
                    case Player.STATE_ENDED:

                        break;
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


                // Any playback error hides the overlay, removes the notification and stops the
                // service; onDestroy then releases the player.
                isOverlayPlayerPlaying=false;
                Intent broadCastIntent = new Intent();
                broadCastIntent.putExtra("extra", "hideRadio");
                broadCastIntent.setAction("com.garrolin.mjunoon.TV.OVERLAY_USER_ACTION");
                sendBroadcast(broadCastIntent);

                stopForeground(true);
                stopSelf();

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
        });



    }

    /**
     * Marks both resume fields as unset using ExoPlayer's sentinel constants.
     */
    public void clearResumePosition() {
        resumeWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }

    /**
     * True shares the static meter; false passes null, so transfers report no bandwidth samples.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        // Passing the shared meter lets HTTP transfers feed its bandwidth estimate.
        return buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {

        // Connect and read timeouts are both 8000 ms, and true allows redirects between http and
        // https. The string from getUserAgent is passed to Util.getUserAgent as the application
        // name.
        return new DefaultHttpDataSourceFactory(Util.getUserAgent(this, getUserAgent()), bandwidthMeter, 8000, 8000, true);
    }

    /**
     * Builds "MjunoonPlayer/<versionName> (Linux;Android <major>)". A release of "10.0" gives
     * "Android 10", while "11" has no dot and is used whole. If the package lookup fails, the
     * earlier value is kept, which is null before any successful call.
     */
    String getUserAgent(){

        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = info.versionName;
            if(android.os.Build.VERSION.RELEASE.contains(".")){
                userAgent = "MjunoonPlayer/"+versionName+" (Linux;Android "+android.os.Build.VERSION.RELEASE.substring(0,android.os.Build.VERSION.RELEASE.indexOf("."))+")";
            }else{
                userAgent = "MjunoonPlayer/"+versionName+" (Linux;Android "+ android.os.Build.VERSION.RELEASE+")";
            }


        }
        catch(PackageManager.NameNotFoundException ex1)
        {

        }


        return userAgent;
    }
}
