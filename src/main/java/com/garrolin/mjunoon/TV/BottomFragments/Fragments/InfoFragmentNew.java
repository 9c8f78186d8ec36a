/*
 * Shows the details panel for either a live channel or an on-demand episode, along with its
 * favourite toggle, hashtags, description and horizontal rails of related content. onCreate reads
 * a type key and a ChannelDetailModel from the arguments. onViewCreated binds the views and passes
 * the fields that match that type to setData, which fills the header, shows or hides each rail,
 * and fills the now-and-next strip. For a channel the strip is filled from a "guide-channel"
 * request; for an episode it is built from local data. Server replies come back through the
 * ApisClass.onResult callbacks, and onSuccess routes each one by its endpoint name.
 */
package com.garrolin.mjunoon.TV.BottomFragments.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.BottomFragments.Adapters.LatestEpisodesAdapter;
import com.garrolin.mjunoon.TV.BottomFragments.Adapters.NowAndNextChannelAdapter;
import com.garrolin.mjunoon.TV.BottomFragments.Adapters.NowAndNextVODAdapter;
import com.garrolin.mjunoon.TV.BottomFragments.Adapters.RelatedChannelAdapter;
import com.garrolin.mjunoon.TV.BottomFragments.Adapters.RelatedChannelDramasAdapter;
import com.garrolin.mjunoon.TV.BottomFragments.Models.ChannelDetailModel;
import com.garrolin.mjunoon.TV.EpisodicProgram.EpisodicProgramTabFragment;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Helper.ProgramReminderUtil;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.ChannelDetail;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.EpisodeDetails;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Guide;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.HomeModel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Program;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Menu.tvGuide.TvGuideFragmentSimple;
import com.garrolin.mjunoon.TV.Player.Fragments.PlayerContainerFragment;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.SplashIntro.IntroActivity;
import com.garrolin.mjunoon.TV.ad_utility.AdConfiguration;
import com.garrolin.mjunoon.TV.ad_utility.AdManagerFragment;
import com.garrolin.mjunoon.TV.search_mvvm.SearchFragmentMvvm;
import com.garrolin.mjunoon.TV.subscription.UserSubscription;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.volokh.danylo.hashtaghelper.HashTagHelper;

import customfont.views.CustomFontTextView;
import customfont.views.ExpandableTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself to ApisClass as the result callback, so every request started here reports back to
 * onSuccess, onFailure and onInternetNotConnected, which tell the replies apart only by the
 * endpoint string.
 */
public class InfoFragmentNew extends Fragment implements ApisClass.onResult {


    /**
     * Holds the instance made by the latest getInstance call; a fragment the system recreates
     * through the public constructor does not update it.
     */
    public static InfoFragmentNew fragment;
    private ApisClass apisClass;
    /**
     * Empty until onCreate reads it from the arguments. It is compared case-insensitively against
     * the key_type_channel and key_type_episode resources, and when it matches neither,
     * onViewCreated skips setData.
     */
    private String TYPE = "";
    /**
     * Deserialized from the "data" argument. onViewCreated and setData dereference it without a
     * null check, so the arguments must carry it whenever the type matches.
     */
    private ChannelDetailModel channelData;
    private CustomFontTextView tvDaramHeading, tvLatestEpisodeHeading, tvNowNextHeading, tvChannelName, tvType, tvHashTags, tvTvGuide;
    private ExpandableTextView tvTitle, tvTitleName;
    private RelativeLayout lyChannel, lyProgram, lyExpandable, lyPromo, lyEpisode, lyTitle;
    private RecyclerView rvLatestEpisode, rvRelateChannelDramas, rvNowNext;
    private CircleImageView ivChannel;
    private RoundedImageView ivProgramLogo;
    private ToggleButton toggleFav;
    private ImageView ivDrop, ivDesc, ivDescChannel, ivTvGuide;
    private HashTagHelper mTextHashTagHelper;
    private Activity activity;
    private LinearLayout lyMain;
    private final String TAG = "FB_AUDIENCE";

    TextView tvViewAllEpsiodes;
    /**
     * Set to "program" for an episode or "channel" for a channel, and sent as the "type" field of
     * the favourite add/remove request.
     */
    String typefoFav = "";
    /**
     * True only while setFavSilently is running, so that the toggle listener ignores a change made
     * by code and does not send a request.
     */
    private boolean favRollback;
    /**
     * Optional. It is set through setOnViewAllClickListener, and a tap on "view all" does nothing
     * while it is null.
     */
    OnViewAllCLick onViewAllCLick;

    /**
     * Instances come from getInstance(), or from the system when it recreates the fragment. Type
     * and data arrive through the arguments bundle.
     */
    public InfoFragmentNew() {
    }

    /**
     * Builds the JSON body for the "guide-channel" request; for example, id "12" gives channel_id
     * as the number 12 and is_channel "Yes". A non-numeric id throws NumberFormatException, which
     * the JSONException catch below does not handle.
     */
    private String guideLive(String id) {

        JSONObject object = new JSONObject();
        try {
            object.put("channel_id", Integer.parseInt(id));
            object.put("is_channel", "Yes");
        } catch (JSONException e) {
        }
        return object.toString();
    }

    /**
     * Caller must set the arguments bundle on the returned instance before it is attached, because
     * onCreate reads type and data from it.
     */
    public static InfoFragmentNew getInstance() {
        fragment = new InfoFragmentNew();
        return fragment;
    }

    /**
     * Creates the ApisClass here, before any view exists, so that setData can already start the
     * guide request during onViewCreated.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        apisClass = new ApisClass(getActivity(), this);
        if (getArguments() != null) {
            // The type is stored under a key taken from a string resource, so callers must build
            // the bundle with that same resource.
            TYPE = getArguments().getString(getActivity().getResources().getString(R.string.key_type));
            channelData = (ChannelDetailModel) getArguments().getSerializable("data");
        }
    }

    RelativeLayout ly_now_next;

    /**
     * Passes false for attachToRoot because the fragment manager adds the returned view to the
     * container itself.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info, container, false);

    }

    /**
     * initView must run first, because the listeners and setData below use the fields it assigns.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        tvViewAllEpsiodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("00000000", "---------");
                if (onViewAllCLick != null)
                    onViewAllCLick.onViewAllClickListener(true);
            }
        });

        // For a channel, the channel name is passed as both title and name. For an episode, the
        // program name is the title, the episode name is the name, and the program id becomes the
        // favourite id.
        if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_channel))) {
            ChannelDetail data = channelData.getData().getChannelDetail();
            setData(view, data.getChanneldescription(), data.getChannelname(), data.getChannelthumbnail(), data.getChannelhashtags(), data.getChannel_topic(), TYPE, data.getChannelfav(), data.getId(), data.getChannel_type(),data.getChannelname());
        } else if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_episode))) {
            EpisodeDetails data = channelData.getData().getEpisodeDetails();
            setData(view, data.getEpisodeDesc(), data.getProName(), data.getProThumbnail(), data.getEpisodeHashtags(), data.getEpisodeTopic(), TYPE, data.getEpisodeFav(), data.getProId(), data.getEpisode_type(),data.getEpisodeName());
        }
        // Wires the expand/collapse handler after setData has set the description text.
        dropTextView();
        // Both the TV guide label and the icon open the same guide screen through MainActivity,
        // debounced to 500 ms to avoid stacking duplicate fragments.
        tvTvGuide.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                ((MainActivity) activity).addFragment(TvGuideFragmentSimple.newInstance(), FragmentTAGS.TAG_TV_GUID, new Bundle());
            }
        });
        ivTvGuide.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                ((MainActivity) activity).addFragment(TvGuideFragmentSimple.newInstance(), FragmentTAGS.TAG_TV_GUID, new Bundle());
            }
        });
        //adding support for admanager
        UserSubscription userSubscription = new UserSubscription(getActivity());
        // Adds the ad only for users who are not premium. It uses replace on the child fragment
        // manager, so a recreated view swaps the ad fragment instead of stacking a second one.
        if (!userSubscription.isPremium()) {
            AdManagerFragment adManagerFragment = AdManagerFragment.newInstance(AdConfiguration.getRelatedLiveAdUnits(), true);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.ad_frame_layout, adManagerFragment);
            fragmentTransaction.commit();
        }

    }

    /**
     * Looks up every view this fragment touches. rvNowNext gets its horizontal layout manager here
     * because both now-and-next paths later set only an adapter.
     */
    void initView(View view) {
        lyPromo = view.findViewById(R.id.ly_promo);
        lyChannel = view.findViewById(R.id.ly_channel);
        lyProgram = view.findViewById(R.id.ly_program);
        lyEpisode = view.findViewById(R.id.ly_latest_episode);
        tvLatestEpisodeHeading = view.findViewById(R.id.tv_latest_episode);
        tvDaramHeading = view.findViewById(R.id.tv_darams);
        tvNowNextHeading = view.findViewById(R.id.tvNowNextHeading);
        tvTitle = view.findViewById(R.id.tv_title);
        tvTitleName = view.findViewById(R.id.tv_title_name);
        tvChannelName = view.findViewById(R.id.tv_channel_name);
        tvType = view.findViewById(R.id.tv_type);
        ivChannel = view.findViewById(R.id.iv_channel_logo);
        tvHashTags = view.findViewById(R.id.tv_hashtags);
        ivProgramLogo = view.findViewById(R.id.iv_program_logo);
        toggleFav = view.findViewById(R.id.toggle_fav);
        ivDrop = view.findViewById(R.id.iv_drop);
        ivDesc = view.findViewById(R.id.ivDesc);
        lyTitle = view.findViewById(R.id.lyTitle);
        ivDescChannel = view.findViewById(R.id.ivDescChannel);
        lyMain = view.findViewById(R.id.ly_main);
        lyExpandable = view.findViewById(R.id.ly_title);
        tvTvGuide = view.findViewById(R.id.tvTvGuide);
        ivTvGuide = view.findViewById(R.id.ivTvGuide);
        ly_now_next = view.findViewById(R.id.ly_now_next);
        rvNowNext = view.findViewById(R.id.rvNowNext);
        tvViewAllEpsiodes = view.findViewById(R.id.tvViewAllEpsiodes);
        rvNowNext.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        rvNowNext.setNestedScrollingEnabled(false);
    }

    /**
     * Toggles the description between collapsed and expanded and flips the arrow icon to match,
     * with a 1000 ms debounce so a double tap does not undo itself.
     */
    private void dropTextView() {
        lyExpandable.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                if (tvTitle.isExpanded()) {
                    tvTitle.collapse();
                    ivDrop.setImageResource(R.mipmap.ic_arrow_drop);
                    Log.e("desc-isExpanded", "" + tvTitle.getText().length());
                } else {
                    tvTitle.expand();
                    ivDrop.setImageResource(R.mipmap.ic_arrow_drop_up);
                    Log.e("desc-isColla", "" + tvTitle.getText().length());
                }
            }
        });
    }


    /**
     * The add and remove requests share this exact body of user_id, id and type; only the endpoint
     * name passed to ApiCall tells them apart.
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
     * Returns an empty SpannableString for null input. On API 24 and above it passes
     * FROM_HTML_MODE_LEGACY; older devices use the single-argument form.
     */
    public static Spanned fromHtml(String html) {
        if (html == null) {
            return new SpannableString("");
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * The TYPE parameter shadows the field of the same name. Type is the label shown in tvType,
     * and id is the key sent with favourite requests.
     */
    void setData(View view, String desc, String title, String img, String hashtags, String topics, String TYPE, boolean fav, String id, String Type,String name) {

        // desc must not be null here, because the StringBuilder constructor throws on null. Its
        // length counts raw HTML markup, so 150 characters that include 20 characters of tags
        // still exceed 140 and show the arrow.
        StringBuilder builder = new StringBuilder(desc);
        Log.e("desc-length", builder.length() + "");
        if (builder.length() > 140) {
            ivDrop.setVisibility(View.VISIBLE);
        } else {
            ivDrop.setVisibility(View.GONE);
        }
        // The full description is set either way; ExpandableTextView handles the collapsed
        // display.
        tvTitle.setText(fromHtml(desc));

        String hastagsFormated = "";
        // Commas become spaces so that "#a,#b" reads as "#a #b" and the helper sees two separate
        // tags.
        if (!TextUtils.isEmpty(hashtags) && hashtags != null) {
            hastagsFormated = hashtags.replaceAll(",", " ");
        }

        // When there are no tags the view is hidden, and any earlier text in it is left as it was.
        if (hastagsFormated.equalsIgnoreCase("")) {
            tvHashTags.setVisibility(View.GONE);
        } else {
            tvHashTags.setText(hastagsFormated);
        }

        // The helper colours tags yellow. On a tap, if the player is expanded, it first collapses
        // the motion layout and 800 ms later opens search with the tag. If the player is not
        // expanded, a tap does nothing.
        mTextHashTagHelper = HashTagHelper.Creator.create(getResources().getColor(R.color.yellow_new), new HashTagHelper.OnHashTagClickListener() {
            @Override
            public void onHashTagClicked(String hashTag) {

                if (PlayerContainerFragment.getInstance() != null && PlayerContainerFragment.getInstance().iS_VIEW_EXPANDED) {
                    PlayerContainerFragment.getInstance().singleMotionLayout.transitionToStart();

                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            try {
                                // The delayed task can run after the fragment has detached, so it
                                // checks getActivity and swallows any exception raised while
                                // adding the search fragment.
                                if (getActivity() != null) {
                                    bundle.putString(getActivity().getResources().getString(R.string.key_search), hashTag);
                                    ((MainActivity) getActivity()).addFragment(new SearchFragmentMvvm(), FragmentTAGS.TAG_SEARCHED_FRAGMENT, bundle);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }, 800);

                }
            }
        });
        mTextHashTagHelper.handle(tvHashTags);


        // Unlike fromHtml above, this path has no null guard, so title must not be null.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            tvChannelName.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvChannelName.setText(Html.fromHtml(title));
        }


        if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_episode))) {
            ivDesc.setVisibility(View.VISIBLE);
            ivDescChannel.setVisibility(View.GONE);
        } else {
            ivDesc.setVisibility(View.GONE);
            ivDescChannel.setVisibility(View.VISIBLE);
        }

        // The tap opens a bottom sheet with the raw desc string captured from this call, not the
        // text as displayed.
        lyTitle.setOnClickListener(new DebouncedOnClickListener(400) {
            @Override
            public void onDebouncedClick(View v) {
                BottomDescriptionFragment.newInstance(desc).show(getActivity().getSupportFragmentManager(), "description");
            }
        });


        tvType.setText(Type);
        // Assumes the player container already exists; only its title view is null-checked.
        if (PlayerContainerFragment.getInstance().tvMotionTitle != null) {
            PlayerContainerFragment.getInstance().tvMotionTitle.setText(title);
        }
        // On the first setData call no listener is attached yet, so restoring the saved favourite
        // state here sends no request.
        toggleFav.setChecked(fav);
        // A channel shows the round logo and hides the second title line; an episode shows the
        // episode name and the rounded program artwork.
        if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_channel))) {
            tvTitleName.setVisibility(View.GONE);
            ivChannel.setVisibility(View.VISIBLE);
            ivProgramLogo.setVisibility(View.GONE);
            ImageUtils.loadImage(img, ivChannel, R.mipmap.iv_program_loader);
        } else if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_episode))) {
            tvTitleName.setText(name);
            ivChannel.setVisibility(View.GONE);
            ivProgramLogo.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(img, ivProgramLogo, R.mipmap.iv_program_loader);
        }
        if (channelData.getData().getLastestEpisode() != null && channelData.getData().getLastestEpisode().size() > 0) {
            lyEpisode.setVisibility(View.GONE);
        } else {
            lyEpisode.setVisibility(View.GONE);
        }

        // Each rail below is built only when its list is non-null and non-empty, and otherwise its
        // whole section is hidden. These rails share the rvRelateChannelDramas field, which ends
        // up pointing at the last one set up.
        if (channelData.getData().getPrograms() != null && channelData.getData().getPrograms().size() > 0) {
            setupRelatedChannelDramas(view);
        } else {
            lyProgram.setVisibility(View.GONE);
        }

        if (channelData.getData().getPromo() != null && channelData.getData().getPromo().size() > 0) {
            setupNextEpisodePromos(view);
        } else {
            lyPromo.setVisibility(View.GONE);
        }

        if (channelData.getData().getChannel() != null && channelData.getData().getChannel().size() > 0) {
            relatedChannel(view);
        } else {
            lyChannel.setVisibility(View.GONE);
        }

        // A channel requests its guide here, and the reply reaches setupNowNextGuide through
        // onSuccess. An episode builds its strip at once from local data and hides the TV guide
        // entry points.
        if ((TYPE.equalsIgnoreCase(getResources().getString(R.string.key_type_channel)))) {

            tvDaramHeading.setText(channelData.getData().getChannelDetail().getChannelname() + " Dramas");
            tvLatestEpisodeHeading.setText("Latest Episodes");
            tvViewAllEpsiodes.setVisibility(View.GONE);
            tvNowNextHeading.setText("Now and up next");
            apisClass.ApiCall(guideLive(channelData.getData().getChannelDetail().getId()), "guide-channel");

        } else if ((TYPE.equalsIgnoreCase(getResources().getString(R.string.key_type_episode)))) {
            tvDaramHeading.setText("More like this");
            tvNowNextHeading.setText("Next Episodes");
            // The heading reads, for example, "ShowName Episodes", using the program name from the
            // episode details.
            tvLatestEpisodeHeading.setText(channelData.getData().getEpisodeDetails().getProName()+" Episodes");
            tvViewAllEpsiodes.setVisibility(View.VISIBLE);
            tvTvGuide.setVisibility(View.GONE);
            ivTvGuide.setVisibility(View.GONE);

            setupNowNextEpisode();
        }

        if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_episode))) {
            typefoFav = "program";
        } else if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_channel))) {
            typefoFav = "channel";
        }
        // Toggling works optimistically. The switch flips first and a request follows, and
        // onSuccess flips it back when the server returns a false status.
        toggleFav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (favRollback) {
                    return;
                }
                // A user of type "temp" cannot keep favourites. The toggle is reset without a
                // request and the SMS login flow starts.
                if (!FrontEngine.getInstance().user.getType().equalsIgnoreCase("temp")) {
                    if (isChecked) {
                        apisClass.ApiCall(apiParamAddFav(FrontEngine.getInstance().getUserCodeIfExist(getActivity()), id, typefoFav), "add_user_favourite");
                    } else {
                        apisClass.ApiCall(apiParamAddFav(FrontEngine.getInstance().getUserCodeIfExist(getActivity()), id, typefoFav), "remove_favourite");
                    }
                } else {
                    setFavSilently(false);
                    ((BaseActivity) getActivity()).onSMSLoginFlow("");
                }
            }
        });
    }


    /**
     * Shows a dialog that cannot be dismissed by tapping outside it. "ok" unchecks the toggle with
     * plain setChecked, which runs the toggle listener, then opens IntroActivity; "Cancel" only
     * closes the dialog.
     */
    public void showAlert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        builder.setMessage(msg)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                }).setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                toggleFav.setChecked(false);
                startActivity(new Intent(getActivity(), IntroActivity.class));
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Fills the latest-episodes rail. A tap hands slug, topic, VOD id, program name and a bitmap
     * of the tapped thumbnail to MainActivity.playerItemClicked as an episode.
     */
    private void setupLatestEpisode(View v) {
        rvLatestEpisode = v.findViewById(R.id.recyclerView);
        rvLatestEpisode.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        rvLatestEpisode.setNestedScrollingEnabled(false);
        LatestEpisodesAdapter adapter = new LatestEpisodesAdapter(activity, channelData.getData().getLastestEpisode());
        rvLatestEpisode.setAdapter(adapter);
        adapter.setOnItemClickListener(new LatestEpisodesAdapter.clickListener() {
            @Override
            public void onClickListener(int position, List<Episode> arrayList, ImageView imageView) {
                ((MainActivity) getActivity()).playerItemClicked(arrayList.get(position).getEpisodeSlug(), getResources().getString(R.string.key_type_episode), arrayList.get(position).getEpisode_topic(), arrayList.get(position).getVodId(), arrayList.get(position).getProgram_name(), FrontEngine.getInstance().imageViewToGetBitmap(imageView));
            }
        });
    }

    /**
     * Builds an Episode from the current episode details with a final flag of true, then puts it
     * at index 0 ahead of the latest episodes; three latest episodes give a list of four with the
     * current one first. getLastestEpisode must not be null, since addAll throws on null.
     */
    private void setupNowNextEpisode() {
        Episode episode = new Episode(channelData.getData().getEpisodeDetails().getEpisodeId(), channelData.getData().getEpisodeDetails().getEpisodeName(), channelData.getData().getEpisodeDetails().getEpisodeThumbnail(), channelData.getData().getEpisodeDetails().getEpisodeFav(), channelData.getData().getEpisodeDetails().getEpisodeTopic(), channelData.getData().getEpisodeDetails().getEpisodeViews(), channelData.getData().getEpisodeDetails().getProName(), channelData.getData().getEpisodeDetails().getEpisodeHashtags(), true);
        ArrayList<Episode> list = new ArrayList<>();
        list.addAll(channelData.getData().getLastestEpisode());
        list.add(0, episode);
        NowAndNextVODAdapter adapter = new NowAndNextVODAdapter(activity, list);
        rvNowNext.setAdapter(adapter);
        adapter.setOnItemClickListener(new NowAndNextVODAdapter.clickListener() {
            @Override
            public void onClickListener(int position, List<Episode> arrayList, ImageView imageView) {
                ((MainActivity) getActivity()).playerItemClicked(arrayList.get(position).getEpisodeSlug(), getResources().getString(R.string.key_type_episode), arrayList.get(position).getEpisode_topic(), arrayList.get(position).getVodId(), arrayList.get(position).getProgram_name(), FrontEngine.getInstance().imageViewToGetBitmap(imageView));
            }
        });
    }

    /**
     * Reads guideUpNext from the first body item of the parsed reply and marks each guide entry
     * that has a saved reminder before handing the list to the adapter. Any exception, including
     * an empty body list, hides the whole section; a null guideUpNext leaves the section as it
     * was.
     */
    private void setupNowNextGuide(HomeModel model) {
        try {
            if (model.getData().getBody().get(0).getGuideUpNext() != null) {

                ArrayList<Guide> list = new ArrayList<>();

                for (Guide guide : model.getData().getBody().get(0).getGuideUpNext()) {

                    // A new ProgramReminderUtil is built for the size check and for each
                    // comparison, so the saved reminder list is read again at every step of this
                    // loop.
                    for (int i = 0; i < new ProgramReminderUtil(getActivity()).getAlarmList().getModels().size(); i++) {

                        // Matches when the reminder's dateTime followed by its name equals date +
                        // " " + startTime + programName, ignoring case. For example, dateTime "D
                        // 20:00" and name "Show" match a guide with date "D", start "20:00" and
                        // program "Show". The flag is only ever set to true.
                        if ((new ProgramReminderUtil(getActivity()).getAlarmList().getModels().get(i).getDateTime() + new ProgramReminderUtil(getActivity()).getAlarmList().getModels().get(i).getName()).equalsIgnoreCase(guide.getDate() + " " + guide.getStartTime() + guide.getProgramName())) {
                            guide.setAlarm(true);
                        } else {
                            Log.d("--", "false");
                        }
                    }
                    list.add(guide);
                }

                NowAndNextChannelAdapter adapter = new NowAndNextChannelAdapter(activity, list);
                rvNowNext.setAdapter(adapter);
                adapter.setOnItemClickListener(new NowAndNextChannelAdapter.clickListener() {
                    @Override
                    public void onClickListener(int position, Guide guide, ImageView imageView) {
                        ((MainActivity) getActivity()).playerItemClicked(guide.getSlug(), getResources().getString(R.string.key_type_episode), guide.getProgramName(), "0", guide.getProgramName(), FrontEngine.getInstance().imageViewToGetBitmap(imageView));
                    }
                });
                // An empty up-next list hides both the section and its RecyclerView; otherwise
                // both are shown.
                if (model.getData().getBody().get(0).getGuideUpNext().size() == 0) {
                    ly_now_next.setVisibility(View.GONE);
                    new HomeModel();
                    adapter.notifyDataSetChanged();
                    rvNowNext.setVisibility(View.GONE);
                } else {
                    ly_now_next.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    rvNowNext.setVisibility(View.VISIBLE);


                }
            }
        } catch (Exception ex) {
            ly_now_next.setVisibility(View.GONE);
            rvNowNext.setVisibility(View.GONE);
            new HomeModel();
        }


    }


    /**
     * A tap on a program opens EpisodicProgramTabFragment, passing that program's topic and slug
     * in the bundle, through MainActivity.itemClicked.
     */
    private void setupRelatedChannelDramas(View v) {
        rvRelateChannelDramas = v.findViewById(R.id.rv_dramas);
        rvRelateChannelDramas.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        rvRelateChannelDramas.setNestedScrollingEnabled(false);
        RelatedChannelDramasAdapter adapter = new RelatedChannelDramasAdapter(activity, channelData.getData().getPrograms());
        rvRelateChannelDramas.setAdapter(adapter);
        adapter.setOnItemClickListener(new RelatedChannelDramasAdapter.clickListener() {
            @Override
            public void onClickListener(int position, List<Program> arrayList) {
                Bundle b = new Bundle();
                b.putString(getResources().getString(R.string.key_topic), arrayList.get(position).getPrograms_topic());
                b.putString(getResources().getString(R.string.key_program_slug), arrayList.get(position).getSlug());
                ((MainActivity) getActivity()).itemClicked(EpisodicProgramTabFragment.newInstance(), FragmentTAGS.TAG_EPISODIC_FRAGMENT, b);
            }
        });
    }

    /**
     * Promos reuse LatestEpisodesAdapter, so a tap plays the promo as an episode, exactly like the
     * latest-episodes rail.
     */
    private void setupNextEpisodePromos(View v) {
        rvRelateChannelDramas = v.findViewById(R.id.rv_promos_next);
        rvRelateChannelDramas.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        rvRelateChannelDramas.setNestedScrollingEnabled(false);
        LatestEpisodesAdapter adapter = new LatestEpisodesAdapter(activity, channelData.getData().getPromo());
        rvRelateChannelDramas.setAdapter(adapter);
        adapter.setOnItemClickListener(new LatestEpisodesAdapter.clickListener() {
            @Override
            public void onClickListener(int position, List<Episode> arrayList, ImageView imageView) {
                ((MainActivity) getActivity()).playerItemClicked(arrayList.get(position).getEpisodeSlug(), getResources().getString(R.string.key_type_episode), arrayList.get(position).getEpisode_topic(), arrayList.get(position).getVodId(), arrayList.get(position).getProgram_name(), FrontEngine.getInstance().imageViewToGetBitmap(imageView));
            }
        });
    }

    /**
     * A tap plays the related channel as a channel. Its slug fills both the slug and topic
     * arguments, and the title is the fixed label "Related Channel".
     */
    private void relatedChannel(View v) {
        rvRelateChannelDramas = v.findViewById(R.id.rv_ent_channel);
        rvRelateChannelDramas.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        rvRelateChannelDramas.setNestedScrollingEnabled(false);
        RelatedChannelAdapter adapter = new RelatedChannelAdapter(activity, channelData.getData().getChannel());
        rvRelateChannelDramas.setAdapter(adapter);
        adapter.setOnItemClickListener(new RelatedChannelAdapter.clickListener() {
            @Override
            public void onClickListener(int position, List<Channel> arrayList, ImageView imageView) {
                ((MainActivity) getActivity()).playerItemClicked(arrayList.get(position).getSlug(), getResources().getString(R.string.key_type_channel), arrayList.get(position).getSlug(), arrayList.get(position).getId(), "Related Channel", FrontEngine.getInstance().imageViewToGetBitmap(imageView));
            }
        });
    }

    /** Sets the favourite toggle without running its change listener. */
    private void setFavSilently(boolean checked) {
        // setChecked calls the change listener synchronously, so the flag stays raised for the
        // whole callback and is cleared straight after.
        favRollback = true;
        toggleFav.setChecked(checked);
        favRollback = false;
    }

    /**
     * Routes each reply by endpoint name. A false status on add resets the toggle to unchecked,
     * and a false status on remove resets it to checked, which restores the state from before the
     * tap. If "status" is missing or not a boolean, the exception is logged and the toggle keeps
     * the tapped state.
     */
    public void onSuccess(JSONObject data, String end_point) {
        try {
            if (end_point.equalsIgnoreCase("add_user_favourite")) {
                try {
                    boolean status = (boolean) data.get("status");
                    if (status) {
                        Toast.makeText(activity, "Added in Your Favourite List", Toast.LENGTH_SHORT).show();
                    } else {
                        setFavSilently(false);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (end_point.equalsIgnoreCase("remove_favourite")) {
                try {
                    boolean status = (boolean) data.get("status");
                    if (status) {
                        Toast.makeText(activity, "Removed from Your Favourite List", Toast.LENGTH_SHORT).show();
                    } else {
                        setFavSilently(true);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (end_point.equalsIgnoreCase("guide-channel")) {
                boolean status = (boolean) data.get("status");
                if (status) {
                    Log.d("----------", data.toString());
                    Gson gson = new Gson();
                    // String.valueOf turns the JSONObject back into JSON text so that Gson can map
                    // the whole reply onto HomeModel.
                    HomeModel model = gson.fromJson(String.valueOf(data), HomeModel.class);
                    setupNowNextGuide(model);
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Does nothing for any endpoint, so the toggle and the now-and-next section stay as they are.
     */
    public void onFailure(String error, String end_point) {

    }

    public void onProgressLoading() {

    }

    /**
     * Only the two favourite endpoints show a "No Internet" snackbar over the main layout; a guide
     * request made offline produces no message. setDuration(3000) replaces the LENGTH_LONG
     * duration.
     */
    public void onInternetNotConnected(String end_point) {
        switch (end_point) {
            case "remove_favourite":
            case "add_user_favourite":
                Snackbar.make(lyMain, "No Internet", Snackbar.LENGTH_LONG)
                        .setDuration(3000).show();
                break;
        }
    }

    public void onProgressFinish() {

    }

    /**
     * The hosting screen implements this to hear about taps on "view all"; this fragment always
     * passes true.
     */
    public interface OnViewAllCLick {
        void onViewAllClickListener(boolean clickedOnView);
    }

    public void setOnViewAllClickListener(OnViewAllCLick listener) {
        this.onViewAllCLick = listener;
    }

}
