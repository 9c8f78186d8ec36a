/*
 * Shows a program channel's detail screen. It fetches the channel by slug through ApisClass under
 * the key "channel_program_by_slug", parses the JSON reply with Gson into
 * ChannelProgramBySlugModel, and fills in the banner, name, view count, favourite toggle, latest
 * episodes and related channels. ApisClass reports back through the onResult callbacks, which
 * switch the screen between the main content, a no-data panel and an API error panel. SLUG is the
 * shared state. It is read from the arguments in onCreate and replaced when a related program
 * channel is tapped, and every request and the share link read its current value. Views are bound
 * in initViews before the first request, which is posted 800 ms after the view is created.
 */
package com.garrolin.mjunoon.TV.ChannelOfProgram;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.ChannelOfProgram.Adapter.ChannelOfProgramLatestVideosAdapter;
import com.garrolin.mjunoon.TV.ChannelOfProgram.Adapter.RelatedChannelAdapter;
import com.garrolin.mjunoon.TV.ChannelOfProgram.Models.ChannelProgramBySlugModel;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.Dialog.LoaderDialog;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.SplashIntro.IntroActivity;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.elyeproj.loaderviewlibrary.LoaderImageView;
import com.google.android.exoplayer2.util.Log;
import com.google.gson.Gson;
import com.onesignal.OneSignal;

import customfont.views.CustomFontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ApisClass.onResult, so one object receives the replies for all three endpoints it
 * calls. onSuccess, onFailure and onInternetNotConnected tell the endpoints apart by the key
 * string passed with each call.
 */
public class ChannelOfProgramFragment extends Fragment implements ApisClass.onResult {

    private RecyclerView rvLatestVideos, rvMostPopularVideos, rvChannelPlaylist, rvRelatedChannel;
    private LinearLayout lyLatestVideos, lyRelatedChannels;
    private ImageView ivBanner, ivBack, ivShare;
    private CircleImageView ivChannelLogo;
    private ToggleButton toggleFav;
    /**
     * Starts empty until onCreate reads it from the arguments or a related program tap replaces
     * it. Requests and the share link read it when they run, not when they are set up.
     */
    private String SLUG = "";
    private ApisClass apisClass;
    private CustomFontTextView tvChannelName, tvViews, tvViewAllLatestEpisode;
    /**
     * Holds the last parsed lookup reply and stays null until the first one arrives. The favourite
     * toggle, the view-all button and both list click handlers read the channel's id, name and
     * favourite flag from it when tapped.
     */
    private ChannelProgramBySlugModel channelProgramBySlugModel;

    private ChannelOfProgramLatestVideosAdapter latestVideosAdapter;
    private LinearLayoutManager linearLayoutManager, playListHorizontalManager, horizontalLayoutManager;
    private RelatedChannelAdapter relatedChannelAdapter;
    private static ChannelOfProgramFragment fragment = null;
    private LoaderDialog loaderDialog;
    private RelativeLayout lyMain;
    private LinearLayout lyNoDataError;
    private LinearLayout ly_api_error;
    private NestedScrollView nestedScrollView;
    /**
     * Cached in initViews. The adapters and the favourite Toasts use it instead of calling
     * getActivity each time.
     */
    private Activity activity;
    private LoaderImageView loaderImageView;

    /**
     * Passes no arguments, so SLUG stays empty unless the caller sets a bundle holding the
     * key_slug entry before onCreate runs.
     */
    public static ChannelOfProgramFragment newInstance() {
        fragment = new ChannelOfProgramFragment();
        return fragment;
    }

    public ChannelOfProgramFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fragment is passed as the listener, so every reply for calls made through apisClass
        // comes back to the onResult methods below.
        apisClass = new ApisClass(getActivity(), this);
        loaderDialog = new LoaderDialog(getActivity());

        // The bundle key is a string resource and must match the one the caller used. If the entry
        // is missing, Bundle.getString returns null and SLUG becomes null.
        if (getArguments() != null) {
            SLUG = getArguments().getString(getActivity().getResources().getString(R.string.key_slug));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channel_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        initViews(view);
        // The 500 ms debounce ignores repeated taps. The back action is delegated to the host,
        // which is cast to MainActivity.
        ivBack.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
        ((BaseActivity) getActivity()).updateApi(new BaseActivity.UpdateFrag() {
            @Override
            public void updatefrag() {
                // The host activity calls this to request a refetch. The null check skips the work
                // once the fragment is detached, and the LoaderDialog is rebuilt on the current
                // activity. When offline, the loader stays up for 800 ms and is then dismissed,
                // and the activity shows its internet error dialog.
                if (getActivity() != null) {
                    loaderDialog = new LoaderDialog(getActivity());
                    loaderDialog.show();
                    if (FrontEngine.getInstance().isInternetOn(getActivity())) {
                        apisClass.ApiCall(apiParam(SLUG), "channel_program_by_slug");
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loaderDialog.dismiss();
                                if (getActivity() != null) {
                                    ((BaseActivity) getActivity()).internetErrorDialog();
                                }
                            }
                        }, 800L);
                    }
                }
            }
        });
        // The first lookup is posted 800 ms after the view exists rather than run at once. Any
        // exception thrown by the call is dropped, so nothing is shown for it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    apisClass.ApiCall(apiParam(SLUG), "channel_program_by_slug");
                } catch (Exception e) {
                }
            }
        }, 800);

    }

    /**
     * Set by a related program channel tap just before it calls onResume directly. onResume clears
     * it, so an ordinary lifecycle resume does not refetch.
     */
    boolean isClickedChannel = false;

    @Override
    public void onResume() {
        super.onResume();

        // Reload when a related program channel was picked
        if (isClickedChannel) {
            // Cleared before the reload is posted, so only the resume that followed the tap
            // triggers a request.
            isClickedChannel = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        apisClass.ApiCall(apiParam(SLUG), "channel_program_by_slug");
                    } catch (Exception e) {
                    }
                }
            }, 800);
        }
        ((MainActivity) getActivity()).currentFragment(this);

    }

    /**
     * Binds all views and hides the main content, latest videos, related channels and both error
     * panels. Nothing shows until the progress and success callbacks reveal the right parts.
     */
    private void initViews(View view) {

        activity = getActivity();
        rvLatestVideos = view.findViewById(R.id.rv_latest_videos_channel_Desc);
        rvMostPopularVideos = view.findViewById(R.id.rv_most_popular);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rvChannelPlaylist = view.findViewById(R.id.rv_channel_playlist);
        rvRelatedChannel = view.findViewById(R.id.rv_related_channel);
        // Built once here and reused by setUpRelatedChannel on each successful load, always for
        // the same RecyclerView.
        horizontalLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        lyLatestVideos = view.findViewById(R.id.ly_latest_videos);
        lyLatestVideos.setVisibility(View.GONE);
        lyMain = view.findViewById(R.id.ly_main);
        lyMain.setVisibility(View.GONE);
        initErrorLayout(view);
        initApiErrorLayout(view);
        lyRelatedChannels = view.findViewById(R.id.ly_related_channel);
        lyRelatedChannels.setVisibility(View.GONE);
        ivBanner = view.findViewById(R.id.iv_banner);
        ivChannelLogo = view.findViewById(R.id.iv_channel_logo_main);
        tvChannelName = view.findViewById(R.id.tv_channel_name);
        tvViews = view.findViewById(R.id.tv_views);
        toggleFav = view.findViewById(R.id.toggle_fav);
        ivBack = view.findViewById(R.id.iv_back);
        tvViewAllLatestEpisode = view.findViewById(R.id.tv_view_all);
        nestedScrollView = view.findViewById(R.id.nested_scroll);
        nestedScrollView.scrollTo(0, 0);
        ivShare = view.findViewById(R.id.iv_share);
        // The share link is the base URL plus the current SLUG. After switching to a related
        // program, it shares the new slug.
        ivShare.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                ((MainActivity) getActivity()).shareIt(FrontEngine.getInstance().SHARE_CONTENT_BASE_URL + SLUG);
            }
        });
        loaderImageView = view.findViewById(R.id.iv_loader);
    }

    /**
     * Retry for the no-data panel. It sends the lookup again, shows the main content and hides
     * both error panels. The 1800 ms debounce stops repeated taps from sending duplicate requests.
     */
    void initErrorLayout(View view) {

        lyNoDataError = view.findViewById(R.id.ly_no_data_error);
        lyNoDataError.setVisibility(View.GONE);
        Button btnTryAgain = lyNoDataError.findViewById(R.id.btn_try_again);
        btnTryAgain.setOnClickListener(new DebouncedOnClickListener(1800) {
            @Override
            public void onDebouncedClick(View v) {
                apisClass.ApiCall(apiParam(SLUG), "channel_program_by_slug");
                lyMain.setVisibility(View.VISIBLE);
                lyNoDataError.setVisibility(View.GONE);
                ly_api_error.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Both panels contain a button with id btn_try_again, so each is looked up inside its own
     * panel rather than on the root view. This panel's retry behaves exactly like the no-data one.
     */
    void initApiErrorLayout(View view) {
        ly_api_error = view.findViewById(R.id.ly_api_error);
        ly_api_error.setVisibility(View.GONE);
        Button btnTryAgain = ly_api_error.findViewById(R.id.btn_try_again);
        btnTryAgain.setOnClickListener(new DebouncedOnClickListener(1800) {
            @Override
            public void onDebouncedClick(View v) {
                apisClass.ApiCall(apiParam(SLUG), "channel_program_by_slug");
                lyMain.setVisibility(View.VISIBLE);
                lyNoDataError.setVisibility(View.GONE);
                ly_api_error.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Rebound on every successful load, so the button always carries the newest list. The list is
     * passed as Serializable under key_type_episode, with the heading under "from" and the channel
     * id. A tap opens the ViewAll fragment, and the 5000 ms debounce blocks repeat opens.
     */
    private void viewAllLatestepisodeListener(List<Episode> episodeList, String heading) {
        tvViewAllLatestEpisode.setOnClickListener(new DebouncedOnClickListener(5000) {
            @Override
            public void onDebouncedClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(getActivity().getResources().getString(R.string.key_type_episode), (Serializable) episodeList);
                bundle.putString("from", heading);
                bundle.putString(getActivity().getResources().getString(R.string.key_id),
                        channelProgramBySlugModel.getData().getChannel().getId());
                ((MainActivity) getActivity()).addFragment(new ViewAll(),
                        FragmentTAGS.TAG_VIEW_ALL_FRAGMENT,
                        bundle);
            }
        });
    }

    /**
     * Builds the favourite request body, for example {"user_id":"u1","id":"42","type":"channel"}.
     * The same body is used for both add and remove.
     */
    private String apiParamAddFav(String user_id, String id, String type) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", user_id);
            object.put("id", id);
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Chooses add or remove from the model's favourite flag, not from the toggle's checked state.
     * The toggle flips itself on tap, and onSuccess sets it back when the server returns a false
     * status. This listener has no debounce.
     */
    private void toggleFavListener(String id, String TYPE) {
        toggleFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Users of type "temp" (case-insensitive) cannot change favourites. For them the
                // toggle is unchecked again and the SMS login flow starts.
                if (!FrontEngine.getInstance().user.getType().equalsIgnoreCase("temp")) {
                    if (!channelProgramBySlugModel.getData().getChannel().isFav())
                        apisClass.ApiCall(apiParamAddFav(FrontEngine.getInstance().getUserCodeIfExist(getActivity()), id, TYPE), "add_user_favourite");
                    else {
                        apisClass.ApiCall(apiParamAddFav(FrontEngine.getInstance().getUserCodeIfExist(getActivity()), id, TYPE), "remove_favourite");
                    }
                } else {
                    // Guest users must log in before adding favourites
                    toggleFav.setChecked(false);
                    ((BaseActivity) getActivity()).onSMSLoginFlow("");
                }
            }

        });
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap, so only its two buttons close it.
     * OK unchecks the favourite toggle and opens IntroActivity.
     */
    public void showAlert(String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        alertDialogBuilder.setMessage(msg)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                toggleFav.setChecked(false);
                startActivity(new Intent(getActivity(), IntroActivity.class));
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Builds a new adapter on each successful load. The cast works because Gson fills List fields
     * with an ArrayList. Nested scrolling is turned off so the list scrolls with the enclosing
     * NestedScrollView.
     */
    private void setUpLatestVideos(List<Episode> episodes) {
        latestVideosAdapter = new ChannelOfProgramLatestVideosAdapter(activity, (ArrayList<Episode>) episodes);
        rvLatestVideos.setNestedScrollingEnabled(false);
        rvLatestVideos.setLayoutManager(new LinearLayoutManager(activity));
        rvLatestVideos.setAdapter(latestVideosAdapter);
        latestVideosAdapter.setOnItemClickListener(new ChannelOfProgramLatestVideosAdapter.clickListener() {
            @Override
            public void onClickListener(int position, ArrayList<Episode> episodeArrayList, ImageView imageView) {
                ((MainActivity) getActivity()).playerItemClicked(
                        episodeArrayList.get(position).getEpisodeSlug(),
                        getResources().getString(R.string.key_type_episode),
                        episodeArrayList.get(position).getEpisode_topic(),
                        episodeArrayList.get(position).getVodId(),
                        "Program Channel " + channelProgramBySlugModel.getData().getChannel().getName(),
                        FrontEngine.getInstance().imageViewToGetBitmap(imageView));
            }
        });
        // The options menu is handled by MainActivity, using the tapped position, the list and the
        // tapped view as the menu anchor.
        latestVideosAdapter.setOnOptionsClickListener(new ChannelOfProgramLatestVideosAdapter.optionsClickListener() {
            @Override
            public void onOptionsClickListener(int position, List<Episode> episodeList, View view) {
                ((MainActivity) getActivity()).menuOptionClicked(
                        episodeList, position, view
                );


            }
        });
        // Binds the view-all button to this same list under the heading "Latest videos".
        viewAllLatestepisodeListener(episodes, "Latest videos");
    }

    /**
     * Sets up only a horizontal layout for the playlist row. No adapter is attached here.
     */
    private void setUpChannelPlayList() {
        rvChannelPlaylist.setHasFixedSize(true);
        rvChannelPlaylist.setNestedScrollingEnabled(false);
        playListHorizontalManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rvChannelPlaylist.setLayoutManager(playListHorizontalManager);
    }

    /**
     * Tapped channels act by status. A live channel starts playback in MainActivity. A program
     * channel replaces SLUG and reloads this screen in place. Any other status does nothing.
     */
    private void setUpRelatedChannel(List<Channel> channels) {

        relatedChannelAdapter = new RelatedChannelAdapter(activity, (ArrayList<Channel>) channels);
        rvRelatedChannel.setNestedScrollingEnabled(false);
        rvRelatedChannel.setLayoutManager(horizontalLayoutManager);
        rvRelatedChannel.setAdapter(relatedChannelAdapter);
        relatedChannelAdapter.setOnItemClickListener(new RelatedChannelAdapter.clickListener() {
            @Override
            public void onClickListener(int position, ArrayList<Channel> channelArrayList, ImageView imageView) {
                // The status is compared case-insensitively with the key_type_live and
                // key_type_program resources. A null status would throw here.
                if (channelArrayList.get(position).getChannelStatus().equalsIgnoreCase(getResources().getString(R.string.key_type_live))) {
                    ((MainActivity) getActivity()).
                            playerItemClicked(
                                    channelArrayList.get(position).getSlug(),
                                    getResources().getString(R.string.key_type_channel),
                                    channelArrayList.get(position).getTopic(),
                                    channelArrayList.get(position).getId(),
                                    "Program Channel " + channelProgramBySlugModel.getData().getChannel().getName(),
                                    FrontEngine.getInstance().imageViewToGetBitmap(imageView)
                            );
                } else if (channelArrayList.get(position).getChannelStatus().equalsIgnoreCase(getResources().getString(R.string.key_type_program))) {
                    // SLUG is replaced before the reload, so the new request, later retries and
                    // the share link all use the tapped channel's slug.
                    SLUG = channelArrayList.get(position).getSlug();
                    isClickedChannel = true;
                    // Calls onResume directly. Because the flag is set, it clears the flag and
                    // posts a fresh lookup 800 ms later, and onSuccess then scrolls to the top and
                    // rebuilds every section.
                    onResume();
                }
            }
        });
    }


    /**
     * Builds the lookup body, for example {"slug":"abc","user_id":"u1"}. The user code is sent
     * with the slug, and setData takes the favourite state from the reply's channel.
     */
    private String apiParam(String slug) {

        JSONObject object = new JSONObject();
        try {
            object.put("slug", slug);
            object.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Fills the header from the reply's channel and rebinds the favourite listener with the
     * channel id and type "channel". The banner URL is loaded into both the banner and the round
     * logo.
     */
    private void setData(ChannelProgramBySlugModel.Data data) {

        tvChannelName.setText(data.getChannel().getName());
        toggleFav.setChecked(data.getChannel().isFav());
        toggleFavListener(data.getChannel().getId(), "channel");
        // For example, type "Drama" with 1200 views gives "Drama .1200 views".
        tvViews.setText(data.getChannel().getChannelType() + " ." +
                data.getChannel().getChannelViews() + " views");
        ImageUtils.loadImage(data.getChannel().getBanner(), ivBanner, R.mipmap.iv_slider_loader, loaderImageView);
        ImageUtils.loadImage(data.getChannel().getBanner(), ivChannelLogo, R.mipmap.iv_channel_loader);

        // Each successful lookup logs an analytics event and sets two OneSignal tags from the
        // channel name, so a reload after a related tap sends them again.
        new CustomEventsHelper(getActivity()).addAnalytics("VOD TV", data.getChannel().getName(), data.getChannel().getName() +" - TV Channel", data.getChannel().getName());
        OneSignal.sendTag("user_interest",data.getChannel().getName() +" - TV Channel");
        OneSignal.sendTag("active_screen",data.getChannel().getName());
    }

    /**
     * Any exception in here is swallowed by the outer catch. If the lookup returns a false status,
     * the no-data panel with its retry button is shown. A null or empty list hides its section.
     */
    @Override
    public void onSuccess(JSONObject data, String key) {
        try {
            Log.e("check-pro", "onSuccess");
            // Only the lookup reply is parsed into the model. Favourite replies are read directly
            // from the raw JSON status field.
            if (key.equalsIgnoreCase("channel_program_by_slug")) {
                Log.e("check-pro", "onSuccess-in");
                channelProgramBySlugModel = new Gson().fromJson(data.toString(), ChannelProgramBySlugModel.class);
                if (channelProgramBySlugModel.getStatus()) {
                    // Scrolls back to the top because a related program tap reloads this same view
                    // while it may be scrolled down.
                    nestedScrollView.scrollTo(0, 0);
                    setData(channelProgramBySlugModel.getData());
                    if (channelProgramBySlugModel.getData().getEpisodes() != null && channelProgramBySlugModel.getData().getEpisodes().size() > 0) {
                        setUpLatestVideos(channelProgramBySlugModel.getData().getEpisodes());
                        lyLatestVideos.setVisibility(View.VISIBLE);
                    } else {
                        lyLatestVideos.setVisibility(View.GONE);
                    }

                    if (channelProgramBySlugModel.getData().getRelatedChannels() != null && channelProgramBySlugModel.getData().getRelatedChannels().size() > 0) {
                        setUpRelatedChannel(channelProgramBySlugModel.getData().getRelatedChannels());
                        lyRelatedChannels.setVisibility(View.VISIBLE);
                    } else {
                        lyRelatedChannels.setVisibility(View.GONE);
                    }

                } else {
                    lyNoDataError.setVisibility(View.VISIBLE);
                    ly_api_error.setVisibility(View.GONE);
                    lyMain.setVisibility(View.GONE);
                }

            } else {
                if (key.equalsIgnoreCase("add_user_favourite")) {
                    try {
                        // If status is not a JSON boolean, the cast throws. The inner catch then
                        // leaves the toggle as the user left it, with the model unchanged.
                        boolean status = (boolean) data.get("status");
                        if (status) {
                            Toast.makeText(activity, "This Channel is now added in Your Favourite List", Toast.LENGTH_SHORT).show();
                            toggleFav.setChecked(true);
                            // Updating the model makes the next tap send remove_favourite.
                            channelProgramBySlugModel.getData().getChannel().setFav(true);
                        } else {
                            // A false status undoes the toggle's own flip, so it shows unchecked
                            // again.
                            toggleFav.setChecked(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    if (key.equalsIgnoreCase("remove_favourite")) {
                        try {
                            boolean status = (boolean) data.get("status");
                            if (status) {
                                Toast.makeText(activity, "This Channel is now Removed from Your Favourite List", Toast.LENGTH_SHORT).show();
                                toggleFav.setChecked(false);
                                // The second call decides the result: the channel ends up not
                                // favourite, so the next tap sends add_user_favourite.
                                channelProgramBySlugModel.getData().getChannel().setFav(true);
                                channelProgramBySlugModel.getData().getChannel().setFav(false);
                            } else {
                                // A false status undoes the tap, so the toggle shows checked
                                // again.
                                toggleFav.setChecked(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called by ApisClass when a request starts. It hides the content and shows the loader created
     * in onCreate or in the refetch callback.
     */
    @Override
    public void onProgressLoading() {
        Log.e("check-pro", "onProgressLoading");
        lyMain.setVisibility(View.GONE);
        loaderDialog.show();
    }

    /**
     * Reveals the main content whatever the outcome. The false-status branch in onSuccess and the
     * lookup branch in onFailure hide it again when they handle a failed lookup.
     */
    @Override
    public void onProgressFinish() {
        Log.e("check-pro", "onProgressFinish");
        lyMain.setVisibility(View.VISIBLE);
        loaderDialog.dismiss();

    }

    /**
     * Only a failed lookup switches to the API error panel. A failed favourite call just dismisses
     * the loader and leaves the toggle as tapped.
     */
    @Override
    public void onFailure(String data, String end_point) {
        Log.e("check-pro", "onFailure");
        loaderDialog.dismiss();
        if (end_point.equalsIgnoreCase("channel_program_by_slug")) {
            ly_api_error.setVisibility(View.VISIBLE);
            lyNoDataError.setVisibility(View.GONE);
            lyMain.setVisibility(View.GONE);
        }
    }

    /**
     * Only the lookup endpoint is handled here; offline favourite calls show nothing. The host
     * activity is cast to BaseActivity to show its internet error dialog.
     */
    @Override
    public void onInternetNotConnected(String end_point) {
        switch (end_point) {
            case "channel_program_by_slug":
                ((BaseActivity) getActivity()).internetErrorDialog();
                break;

        }
    }
}
