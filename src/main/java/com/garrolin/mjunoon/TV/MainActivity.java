/*
 * Hosts the app's main navigation. Four tab views each swap a screen into R.id.recyclerview after
 * clearing the back stack, and other screens stack over it through addFragment. Playback goes
 * through playerItemClicked, which hands the item to a PlayerContainerFragment found by tag in
 * R.id.container, or puts a new one there with a Bundle of slug, type, topic, id, origin and
 * optional thumbnail. onCreate opens the tab named by the intent, starts one subscription fetch
 * and plays any item the launching intent carries. The masthead ad, the watch-list menu and the
 * subscription calls share state through FrontEngine's singleton and the public fields here.
 */
package com.garrolin.mjunoon.TV;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.Feed.FeedTabFragment;
import com.garrolin.mjunoon.TV.Feed.FeedViewModel;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.Home_mvvm.EncryptModel;
import com.garrolin.mjunoon.TV.Home_mvvm.HomeFragment;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.ContinueWatching;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.Menu.MenuFragment;
import com.garrolin.mjunoon.TV.Menu.tvGuide.TvGuideFragmentSimple;
import com.garrolin.mjunoon.TV.Menu.tvGuide.models.PlayerModel;
import com.garrolin.mjunoon.TV.Player.Fragments.PlayerContainerFragment;
import com.garrolin.mjunoon.TV.Retrofit.DataManager;
import com.garrolin.mjunoon.TV.ViewModelFactory.GenericViewModelFactory;
import com.garrolin.mjunoon.TV.ad_utility.AdDialogFragment;
import com.garrolin.mjunoon.TV.subscription.SubscriptionViewModel;
import com.garrolin.mjunoon.TV.subscription.UserSubscription;
import com.garrolin.mjunoon.TV.subscription.models.PackageModel;
import com.garrolin.mjunoon.TV.subscription.models.SubscriptionHistoryModel;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.net.URI;
import java.util.List;

import io.socket.client.Manager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The main screen: the bottom tabs (Home, Feed, TV guide, Menu), the screens they open in
 * R.id.recyclerview, and the player above them in R.id.container.
 */
public class MainActivity extends BaseActivity {

    /**
     * Set by screens through currentFragment(); resetToro acts only while it is a HomeFragment.
     */
    public Fragment currentFragment;
    /**
     * True only between onResume and onPause.
     */
    public boolean isMainActivityRunning;
    /**
     * Set by setHomeFragment and never cleared in this class.
     */
    public boolean isSetHome;
    public MotionLayout motionLayout;
    /**
     * Stays null when the socket URL cannot be parsed, so users must check it before use.
     */
    public Manager manager;
    /**
     * Null until the packages call posts a model; only non-premium users fetch it at start.
     */
    public PackageModel packageModel;
    /**
     * Starts as an empty model, so readers have an object before the history call answers.
     */
    public SubscriptionHistoryModel subscriptionHistoryModel = new SubscriptionHistoryModel();

    private View tabHome, tabFeed, tabTvGuide, tabMenu;
    private FeedViewModel feedViewModel;
    /**
     * Never set back to null, so the masthead is made at most once per activity instance, even
     * after it is dismissed.
     */
    private AdDialogFragment mastHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainActivityLayout();
        motionLayout = findViewById(R.id.motionLayout);
        // A bad SOCKET_URL is swallowed here, leaving manager null instead of stopping the screen.
        try {
            manager = new Manager(new URI(FrontEngine.SOCKET_URL));
        } catch (Exception ignore) {
        }
        // After a configuration change the store already holds a FeedViewModel, so get() returns
        // that one and the instance built here goes unused.
        feedViewModel = ViewModelProviders.of(this, new GenericViewModelFactory(
                new FeedViewModel(this, DataManager.getInstance().getApiService()))).get(FeedViewModel.class);

        tabHome = findViewById(R.id.tab_home);
        tabFeed = findViewById(R.id.tab_feed);
        tabTvGuide = findViewById(R.id.tab_tv_guide);
        tabMenu = findViewById(R.id.tab_menu);
        tabHome.setOnClickListener(tabClick(HomeFragment.getInstance()));
        tabFeed.setOnClickListener(tabClick(FeedTabFragment.getInstance()));
        tabTvGuide.setOnClickListener(tabClick(TvGuideFragmentSimple.newInstance()));
        tabMenu.setOnClickListener(tabClick(MenuFragment.newInstance()));

        // Only a FOR extra equal to TAG_TV_GUID opens the guide; any other or missing value opens
        // Home.
        if (FragmentTAGS.TAG_TV_GUID.equals(getIntent().getStringExtra("FOR"))) {
            showTab(TvGuideFragmentSimple.newInstance());
        } else {
            showTab(HomeFragment.getInstance());
        }

        // Exactly one fetch runs at start: premium users get their history, the others the package
        // list.
        if (new UserSubscription(this).isPremium()) {
            loadSubscriptionDetail();
        } else {
            LoadPackages();
        }
        playFromIntent();
    }

    private DebouncedOnClickListener tabClick(final Fragment fragment) {
        return new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                showTab(fragment);
            }
        };
    }

    /** A tab's screen replaces what the container shows and clears the screens opened over it. */
    private void showTab(Fragment fragment) {
        // A null name with INCLUSIVE pops every entry addFragment pushed, so Back after a tab
        // switch never returns to screens opened under another tab.
        getSupportFragmentManager().popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Plain commit() throws once state is saved, so a tab change must happen while the
        // activity is active.
        getSupportFragmentManager().beginTransaction().replace(R.id.recyclerview, fragment).commit();
    }

    /**
     * A notification, a reminder, the floating player or the overlay opens the app on a channel
     * or an episode: the JSON in "notification_data", "data", "floating_data" or "Reminder"
     * names its slug.
     */
    private void playFromIntent() {
        // Malformed JSON or a failing call is ignored, so a bad extra just opens the screen
        // without playback.
        try {
            String json = null;
            // The loop keeps the last non-empty extra, so when several are present Reminder wins,
            // then floating_data, then data, then notification_data.
            for (String key : new String[]{"notification_data", "data", "floating_data", "Reminder"}) {
                if (!TextUtils.isEmpty(getIntent().getStringExtra(key))) {
                    json = getIntent().getStringExtra(key);
                }
            }
            if (json == null) {
                return;
            }
            JSONObject object = new JSONObject(json);
            // channel_slug wins when present; otherwise optString gives "" for a missing slug,
            // which ends the method.
            String slug = object.has("channel_slug") ? object.getString("channel_slug") : object.optString("slug");
            if (TextUtils.isEmpty(slug)) {
                return;
            }
            // Only the action overlay_vod plays an episode; any other action, or none, plays a
            // channel.
            String type = "overlay_vod".equals(object.optString("action"))
                    ? getString(R.string.key_type_episode) : getString(R.string.key_type_channel);
            // Topic and id are left empty, and the action names the origin, defaulting to
            // "notification" when it is absent.
            playerItemClicked(slug, type, "", "", object.optString("action", "notification"));
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isMainActivityRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isMainActivityRunning = false;
    }

    public void playerItemClicked(String slug, String type, String topic, String id, String from) {
        playerItemClicked(slug, type, topic, id, from, null);
    }

    /** Plays the item in the open player, or opens the player on it. */
    public void playerItemClicked(String slug, String type, String topic, String id, String from, byte[] thumb) {
        // A player already added takes the new item in place; only when there is none is a new
        // player built.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_PLAYER_CONTAINER);
        if (fragment instanceof PlayerContainerFragment && fragment.isAdded()) {
            ((PlayerContainerFragment) fragment).onDataChange(slug, type, true, topic, id, thumb);
            return;
        }
        // The keys come from string resources, so the player must read them with the same resource
        // names; thumb may be null.
        Bundle args = new Bundle();
        args.putString(getString(R.string.key_slug), slug);
        args.putString(getString(R.string.key_type), type);
        args.putString(getString(R.string.key_topic), topic);
        args.putString(getString(R.string.key_id), id);
        args.putString(getString(R.string.key_from), from);
        args.putByteArray("bitmap", thumb);
        openPlayer(args);
    }

    /** Plays a TV guide entry from its start time on its date. */
    public void playerItemClicked(PlayerModel playerModel, byte[] thumb) {
        // Unlike the other overload, this never reuses an open player; it always builds a new one.
        // The id is empty, and date and time are added to the arguments.
        Bundle args = new Bundle();
        args.putString(getString(R.string.key_slug), playerModel.getSlug());
        args.putString(getString(R.string.key_type), playerModel.getType());
        args.putString(getString(R.string.key_topic), playerModel.getProgramName());
        args.putString(getString(R.string.key_id), "");
        args.putString(getString(R.string.key_from), playerModel.getFrom());
        args.putString(getString(R.string.key_date), playerModel.getDate());
        args.putString(getString(R.string.key_time), playerModel.getStartTime());
        args.putByteArray("bitmap", thumb);
        openPlayer(args);
    }

    private void openPlayer(Bundle args) {
        PlayerContainerFragment player = new PlayerContainerFragment();
        player.setArguments(args);
        // replace drops any player in R.id.container. commitAllowingStateLoss lets a tap open it
        // even after state is saved, but the change can then be lost if the activity is rebuilt.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, player, FragmentTAGS.TAG_PLAYER_CONTAINER)
                .commitAllowingStateLoss();
    }

    public void itemClicked(Fragment fragment, String tag, Bundle args) {
        addFragment(fragment, tag, args);
    }

    /** Opens a screen over the current one; Back returns to it. */
    public void addFragment(Fragment fragment, String tag, Bundle args) {
        // Arguments are set only when given, so a null args keeps whatever the fragment already
        // has.
        if (args != null) {
            fragment.setArguments(args);
        }
        // add keeps the screen below alive; the tag names both the fragment and its back-stack
        // entry, which the next tab switch pops.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.recyclerview, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    public void currentFragment(Fragment fragment) {
        currentFragment = fragment;
    }

    public void activeHome() {
        selectTab(tabHome);
    }

    public void activeFeed() {
        selectTab(tabFeed);
    }

    /**
     * Marks the TV guide tab, the third of the four tab views.
     */
    public void activeWatchList() {
        selectTab(tabTvGuide);
    }

    public void activeMenu() {
        selectTab(tabMenu);
    }

    private void selectTab(View tab) {
        // Exactly one tab ends selected; a view that is not one of the four clears all of them.
        for (View view : new View[]{tabHome, tabFeed, tabTvGuide, tabMenu}) {
            view.setSelected(view == tab);
        }
    }

    public void setHomeFragment() {
        isSetHome = true;
    }

    /** 1: the home slider starts over; 0 and 2: it pauses. */
    public void resetToro(int mode) {
        // Nothing happens unless Home is current, whatever the mode; any value other than 1
        // pauses, not just 0 and 2.
        if (currentFragment instanceof HomeFragment) {
            if (mode == 1) {
                ((HomeFragment) currentFragment).resetToroPlayer();
            } else {
                ((HomeFragment) currentFragment).pauseToroPlayer();
            }
        }
    }

    /**
     * Home calls this when its data arrives: when the server asks for the masthead, free users
     * see it once, over Home.
     */
    public void showMastHead() {
        // mastHead is never reset, so once stopADs dismisses the masthead, later calls show
        // nothing.
        if (mastHead == null && FrontEngine.getInstance().isMast && !new UserSubscription(this).isPremium()) {
            mastHead = new AdDialogFragment(this, null);
            mastHead.show();
        }
    }

    /** The players call this when they start: the masthead gives way to them. */
    public void stopADs() {
        // Does nothing before the first showMastHead call or once the dialog is already closed.
        if (mastHead != null && mastHead.isShowing()) {
            mastHead.dismiss();
        }
    }

    /** An episode's menu: add it to or remove it from the watch list, or share it. */
    public void menuOptionClicked(final List<Episode> episodeList, final int position, View view) {
        // position must be a valid index into episodeList, or get() throws before the menu
        // appears.
        final Episode episode = episodeList.get(position);
        PopupMenu popup = new PopupMenu(this, view);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu1:
                        // A user whose type is temp, in any letter case, is sent to sign-in
                        // instead; user must be set, or getType() throws.
                        if (FrontEngine.getInstance().user.getType().equalsIgnoreCase("temp")) {
                            onSMSLoginFlow("watch_list");
                        } else if (episode.isIs_watch_list()) {
                            episode.setIs_watch_list(false);
                            feedViewModel.removeWatchList(episode.getVodId());
                        } else {
                            episode.setIs_watch_list(true);
                            feedViewModel.addWatchList(episode.getVodId(), "vod", topicNames(episode));
                        }
                        return true;
                    case R.id.menu2:
                        // The link is the share base URL, then watch/, then the slug; for slug abc
                        // it ends in watch/abc, so the base must end with a slash.
                        shareIt(FrontEngine.getInstance().SHARE_CONTENT_BASE_URL + "watch/" + episode.getEpisodeSlug());
                        return true;
                }
                return false;
            }
        });
        // The menu file follows the current watch-list flag, so it matches the branch menu1 takes.
        popup.inflate(episode.isIs_watch_list() ? R.menu.options_menu_remove : R.menu.options_menu);
        popup.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        popup.show();
    }

    private String topicNames(Episode episode) {
        // Gives [News, Sports] for two topics and [] for none or a null list; names are neither
        // quoted nor escaped.
        StringBuilder names = new StringBuilder("[");
        if (episode.getTopics() != null) {
            for (int i = 0; i < episode.getTopics().size(); i++) {
                names.append(i > 0 ? ", " : "").append(episode.getTopics().get(i).getName());
            }
        }
        return names.append("]").toString();
    }

    /** A continue-watching item's menu: share it. */
    public void menuOptionClickedCW(final List<ContinueWatching> list, final int position, View view) {
        PopupMenu popup = new PopupMenu(this, view);
        // The single item is added in code, so any click on this menu shares.
        popup.getMenu().add(0, R.id.menu2, 0, "Share");
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // list and position are read at click time, so a list changed since the menu
                // opened can share another item or throw.
                shareIt(FrontEngine.getInstance().SHARE_CONTENT_BASE_URL + "watch/" + list.get(position).getEpisodeSlug());
                return true;
            }
        });
        popup.show();
    }

    /** Fetches the subscription packages into packageModel. */
    public void LoadPackages() {
        SubscriptionViewModel viewModel = ViewModelProviders.of(this, new GenericViewModelFactory(
                new SubscriptionViewModel(DataManager.getInstance().getApiService(), this))).get(SubscriptionViewModel.class);
        // The observer lives with the activity and stores each posted value, null included, so
        // packageModel stays null until a result arrives.
        viewModel.getPackages().observe(this, model -> packageModel = model);
        viewModel.loadPackages();
    }

    /** Fetches the user's subscriptions, newest first, into subscriptionHistoryModel. */
    public void loadSubscriptionDetail() {
        // Sends the bearer token and the user id; the reply is encrypted and goes through
        // newCheckEncrypt before Gson reads it.
        DataManager.getInstance().getApiService().getApis().getSubscriptionHistory(token(), userParams())
                .enqueue(new Callback<EncryptModel>() {
                    @Override
                    public void onResponse(Call<EncryptModel> call, Response<EncryptModel> response) {
                        try {
                            // A null body, a decryption failure or bad JSON throws into the empty
                            // catch and leaves the previous model in place.
                            subscriptionHistoryModel = new Gson().fromJson(FrontEngine.getInstance().newCheckEncrypt(response.body().geteData()), SubscriptionHistoryModel.class);
                        } catch (Exception ignore) {
                        }
                    }

                    // A network failure is ignored, and the model keeps its prior value.
                    @Override
                    public void onFailure(Call<EncryptModel> call, Throwable t) {
                    }
                });
    }

    /** Sends the Play purchase that the payment sheet saved, then reads the subscriptions back. */
    public void SendSubscriptionToServer() {
        UserSubscription subscription = new UserSubscription(this);
        JSONObject param = new JSONObject();
        try {
            param.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(this));
            param.put("package_id", subscription.getPackageId());
            param.put("order_id", subscription.getOrderId());
            param.put("token", subscription.getToken());
            param.put("trans_date", subscription.getTransDate());
            param.put("price", subscription.getPrice());
        } catch (Exception ignore) {
        }
        DataManager.getInstance().getApiService().getApis().addSubscription(token(), param.toString())
                .enqueue(new Callback<EncryptModel>() {
                    @Override
                    public void onResponse(Call<EncryptModel> call, Response<EncryptModel> response) {
                        // Only an HTTP success clears the pending flag, and the history is then
                        // fetched again so the new purchase appears in subscriptionHistoryModel;
                        // on failure or an error code the flag stays set.
                        if (response.isSuccessful()) {
                            new UserSubscription(MainActivity.this).setNeedsToSendOnServer(false);
                            loadSubscriptionDetail();
                        }
                    }

                    @Override
                    public void onFailure(Call<EncryptModel> call, Throwable t) {
                    }
                });
    }

    private String token() {
        // Built on each call, so a token saved later is used by the next request.
        return "bearer " + new PrefManager(this).getTOKEN();
    }

    private String userParams() {
        // Gives {"user_id": ...}; if the lookup throws or returns null, org.json leaves the key
        // out and {} is sent.
        JSONObject param = new JSONObject();
        try {
            param.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(this));
        } catch (Exception ignore) {
        }
        return param.toString();
    }
}
