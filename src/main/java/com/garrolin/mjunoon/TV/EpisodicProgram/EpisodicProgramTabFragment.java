/*
 * Shows the detail screen for one program. It reads a program slug from its arguments and asks the
 * API for that program after an 800 ms delay. On a successful reply it fills the header, binds the
 * play actions and builds a tab pager of episodes and related programs. Results come back through
 * the ApisClass.onResult callbacks, which branch on the endpoint key, and the same callbacks
 * handle adding and removing the program as a favourite. The view fields are set in initViews,
 * called from onViewCreated, and the last created instance is kept in a static field that
 * getInstance returns.
 */
package com.garrolin.mjunoon.TV.EpisodicProgram;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.EpisodicProgram.Model.ResponseSingleProgramModel;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.SplashIntro.IntroActivity;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import customfont.views.CustomFontTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ApisClass.onResult because apisClass is built with this fragment as its listener, so
 * loading, success, failure and no-internet events for every request made here arrive back keyed
 * by endpoint name.
 */
@SuppressWarnings("ALL")
@SuppressLint({"ClickableViewAccessibility", "ResourceType"})
public class EpisodicProgramTabFragment extends Fragment implements ApisClass.onResult {

    private Toolbar toolbar;
    private CustomFontTextView tvToolbarTitle, tvProgramName, tvChannelName;
    private RelativeLayout lyItem;
    private ApisClass apisClass;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView ivShare, ivInfo, ivPoster;
    // Program slug used for the fetch and the share link; it stays empty when the arguments hold
    // nothing under the program-slug key.
    public String slug = "";
    private AppBarLayout appBarLayout;
    private ToggleButton toggleFav;
    // Gates onProgressLoading and onProgressFinish: while true they swap shimmer and content. Once
    // a favourite request is sent it becomes false and is not set back to true here, so later
    // requests leave the layout alone.
    boolean isFavClick = true;
    private Button btnPlayNow;
    // Last parsed single_program reply; the favourite branches of onSuccess and the analytics call
    // read its id and name, so they need a program to have loaded first.
    private ResponseSingleProgramModel responseSingleProgramModel;
    private String programName;
    private ProgressBar pb;
    CoordinatorLayout main_ly;
    RelativeLayout rlShimmer;
    LinearLayout lyNoDataError;
    LinearLayout ly_api_error;
    // Cleared and refilled by setupViewPager on each load before being passed as Serializable
    // arguments to the episode tab.
    private final List<Episode> episodeList = new ArrayList<>();
    private final List<ResponseSingleProgramModel.MoreLikeProgram> programList = new ArrayList<>();

    // Holds the instance made by the latest newInstance call; nothing here clears it.
    private static EpisodicProgramTabFragment fragment = null;

    // Each call replaces the static reference, so getInstance returns whichever instance was made
    // last, and null before the first call.
    public static EpisodicProgramTabFragment newInstance() {

        fragment = new EpisodicProgramTabFragment();
        return fragment;
    }

    public static EpisodicProgramTabFragment getInstance() {
        return fragment;
    }

    // Registers itself with the hosting MainActivity as the current fragment, and recreates the
    // delay handler only when it is null.
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).currentFragment(this);
        if (getDataHandler == null) {
            getDataHandler = new Handler();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null here or this line throws; the slug is taken only when the
        // key is present, otherwise the empty default stays.
        if (getArguments().getString(getActivity().getResources().getString(R.string.key_program_slug)) != null) {
            slug = getArguments().getString(getActivity().getResources().getString(R.string.key_program_slug));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_episodic_program, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews must run before getData, because the delayed request uses the apisClass
        // created there.
        initViews(view);
        getData(slug);
        toolbar.setNavigationOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        ((MainActivity) getActivity()).updateApi(new BaseActivity.UpdateFrag() {
            // Called from the activity's update hook: it refetches when online, otherwise shows
            // the internet dialog 800 ms later. Any error in that delayed call, such as the
            // activity being gone, is ignored.
            @Override
            public void updatefrag() {
                if (getActivity() != null) {
                    if (FrontEngine.getInstance().isInternetOn(getActivity())) {
                        getData(slug);

                    } else {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    ((BaseActivity) getActivity()).internetErrorDialog();
                                } catch (Exception ignored) {
                                }
                            }
                        }, 800);
                    }
                }
            }
        });
    }

    // Builds the single_program request body; page is always the string "1", and user_id comes
    // from FrontEngine. If put throws, the fields added before it are still returned.
    public JSONObject params(String SLUG) {

        JSONObject object = new JSONObject();
        try {
            object.put("slug", SLUG);
            object.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
            object.put("page", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    // Handler for the delayed fetch; onPause clears its pending posts.
    Handler getDataHandler;

    // Clears the search boxes of the two tab fragments when they exist, then posts the API call
    // 800 ms later. Every exception, including one inside the delayed call, is swallowed, so a
    // failure here shows nothing on screen.
    public void getData(String slug) {
        try {
            if (EpisodesFragment.getInstance() != null) {
                EpisodesFragment.getInstance().etSearch.setText("");
            }
            if (MoreLikeThisFragment.getInstance() != null) {
                MoreLikeThisFragment.getInstance().etSearch.setText("");
            }
            // The new handler replaces the field, so onPause removes only the posts made through
            // the most recent one.
            getDataHandler = new Handler();
            getDataHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        apisClass.ApiCall(params(slug).toString(), "single_program");
                    } catch (Exception ignored) {
                    }
                }
            }, 800);
        } catch (Exception ignored) {
        }
    }

    private void initViews(View view) {
        // Created before anything else so that every request from this fragment reports to its
        // callbacks.
        apisClass = new ApisClass(getActivity(), this);
        initErrorLayout(view);
        initApiErrorLayout(view);
        main_ly = view.findViewById(R.id.main_ly);
        rlShimmer = view.findViewById(R.id.rlShimmer);

        viewPager = view.findViewById(R.id.viewpager);
        // Keeps one page on either side alive; since the pager has at most two tabs, both stay
        // created.
        viewPager.setOffscreenPageLimit(1);
        tabLayout = view.findViewById(R.id.tabs);

        appBarLayout = view.findViewById(R.id.appBarLayout);
        // Hidden until onProgressFinish makes it visible.
        appBarLayout.setVisibility(View.GONE);
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_back_arrow);
        tvToolbarTitle = toolbar.findViewById(R.id.tv_toolbar_title);
        ivPoster = view.findViewById(R.id.iv_poster);
        tvProgramName = view.findViewById(R.id.tv_program_name);
        tvChannelName = view.findViewById(R.id.tv_channel_name);
        toggleFav = view.findViewById(R.id.toggle_fav);
        lyItem = view.findViewById(R.id.ly_item);
        btnPlayNow = view.findViewById(R.id.btn_play_now);
        ivShare = view.findViewById(R.id.iv_share);
        ivInfo = view.findViewById(R.id.iv_info);

        // The share link is the FrontEngine share base followed by "program/" and the slug, e.g.
        // base + "program/abc" for slug abc.
        ivShare.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                ((MainActivity) getActivity()).shareIt(FrontEngine.getInstance().SHARE_CONTENT_BASE_URL + "program/" + slug);
            }
        });

    }

    // Retry hides the no-data layout and the content, shows the shimmer and fetches the same slug
    // again.
    void initErrorLayout(View rootView) {
        lyNoDataError = rootView.findViewById(R.id.ly_no_data_error);
        lyNoDataError.setVisibility(View.GONE);
        Button btnRetry = rootView.findViewById(R.id.btn_try_again);
        btnRetry.setOnClickListener(new DebouncedOnClickListener(1800) {
            @Override
            public void onDebouncedClick(View v) {
                lyNoDataError.setVisibility(View.GONE);
                main_ly.setVisibility(View.GONE);
                rlShimmer.setVisibility(View.VISIBLE);
                getData(slug);
            }
        });
    }

    // Same retry as the no-data layout, but also hides the API error layout that onFailure shows
    // for single_program. The button is looked up inside ly_api_error, so this layout gets its own
    // btn_try_again.
    void initApiErrorLayout(View rootView) {
        ly_api_error = rootView.findViewById(R.id.ly_api_error);
        ly_api_error.setVisibility(View.GONE);
        Button btnRetry = ly_api_error.findViewById(R.id.btn_try_again);
        btnRetry.setOnClickListener(new DebouncedOnClickListener(1800) {
            @Override
            public void onDebouncedClick(View v) {
                lyNoDataError.setVisibility(View.GONE);
                ly_api_error.setVisibility(View.GONE);
                main_ly.setVisibility(View.GONE);
                rlShimmer.setVisibility(View.VISIBLE);
                getData(slug);
            }
        });
    }

    // Builds the JSON string used by both the add_user_favourite and remove_favourite requests.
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

    /** Sets the favourite toggle without running its change listener, then listens again for id. */
    private void setFavSilently(boolean checked, String id) {
        // Removing the listener before setChecked is what stops this change from sending another
        // add or remove request.
        toggleFav.setOnCheckedChangeListener(null);
        toggleFav.setChecked(checked);
        toggleFavListener(id);
    }

    // For a user whose type is not "temp", each change sends add_user_favourite when checked or
    // remove_favourite when unchecked, with type "program" and the given id, and turns isFavClick
    // off. A temp user has the toggle reverted and is sent to the SMS login flow.
    private void toggleFavListener(String id) {
        toggleFav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!FrontEngine.getInstance().user.getType().equalsIgnoreCase("temp")) {
                    isFavClick = false;
                    if (isChecked)
                        apisClass.ApiCall(apiParamAddFav(FrontEngine.getInstance().getUserCodeIfExist(getActivity()), id, "program"), "add_user_favourite");
                    else
                        apisClass.ApiCall(apiParamAddFav(FrontEngine.getInstance().getUserCodeIfExist(getActivity()), id, "program"), "remove_favourite");
                } else {
                    // The silent revert keeps this same listener from firing again for the
                    // rollback.
                    setFavSilently(false, id);
                    ((BaseActivity) getActivity()).onSMSLoginFlow("");
                }
            }
        });
    }

    // Modal dialog: OK unchecks the favourite toggle and opens IntroActivity, while Cancel only
    // closes it. If the toggle was checked, the setChecked call runs whatever listener is attached
    // at that moment.
    public void showAlert(String msg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);

        builder.setMessage(msg).
                setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int id) {
                        toggleFav.setChecked(false);
                        startActivity(new Intent(getActivity(), IntroActivity.class));
                        dialog.cancel();
                    }

                });
        final AlertDialog dialog = builder.create();
        // Not cancelable, so only the two buttons close it.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onPause() {
        // Pending delayed fetches are removed so none fire while the fragment is paused; onResume
        // recreates the handler only if it is null.
        super.onPause();
        if (getDataHandler != null)
            getDataHandler.removeCallbacksAndMessages(null);
    }

    // Switches from shimmer to content, fills the name and channel, and binds the info, poster and
    // play actions. The favourite state is set before toggleFavListener attaches its listener.
    private void setUpUI(ResponseSingleProgramModel responseSingleProgramModel) {
        ly_api_error.setVisibility(View.GONE);
        lyNoDataError.setVisibility(View.GONE);
        main_ly.setVisibility(View.VISIBLE);
        rlShimmer.setVisibility(View.GONE);
        programName = responseSingleProgramModel.getData().getName();
        tvProgramName.setText(programName);
        tvChannelName.setText(responseSingleProgramModel.getData().getChannelName());

        ivInfo.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                dialogInfo(getActivity(), responseSingleProgramModel.getData().getProgram_desc(), responseSingleProgramModel.getData().getName());
            }
        });
        // The poster and both play actions use the first episode only; with a null or empty list
        // they are left unbound.
        if (responseSingleProgramModel.getData().getEpisodes() != null) {
            if (responseSingleProgramModel.getData().getEpisodes().size() > 0) {
                ImageUtils.loadImage(responseSingleProgramModel.getData().getEpisodes().get(0).getEpisode_banner(), ivPoster, R.mipmap.iv_slider_loader);
                lyItem.setOnClickListener(new DebouncedOnClickListener(500) {
                    @Override
                    public void onDebouncedClick(View v) {
                        ((MainActivity) getActivity()).playerItemClicked(responseSingleProgramModel.getData().getEpisodes().get(0).getEpisodeSlug(), getResources().getString(R.string.key_type_episode),
                                responseSingleProgramModel.getData().getEpisodes().get(0).getEpisode_topic(), responseSingleProgramModel.getData().getEpisodes().get(0).getVodId(), responseSingleProgramModel.getData().getName(), FrontEngine.getInstance().imageViewToGetBitmap(ivPoster));
                    }
                });
                btnPlayNow.setOnClickListener(new DebouncedOnClickListener(500) {
                    @Override
                    public void onDebouncedClick(View v) {
                        ((MainActivity) getActivity()).playerItemClicked(responseSingleProgramModel.getData().getEpisodes().get(0).getEpisodeSlug(), getActivity().getResources().getString(R.string.key_type_episode),
                                responseSingleProgramModel.getData().getEpisodes().get(0).getEpisode_topic(), responseSingleProgramModel.getData().getEpisodes().get(0).getVodId(), responseSingleProgramModel.getData().getName(), FrontEngine.getInstance().imageViewToGetBitmap(ivPoster));
                    }
                });
            }
        }
        // Set before the listener is attached below, so on a first load no listener exists yet and
        // no favourite request is sent.
        toggleFav.setChecked(responseSingleProgramModel.getData().getIsFav());
        setupViewPager(viewPager, responseSingleProgramModel);
        // Tab titles come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        appBarLayout.setExpanded(true, true);
        toggleFavListener(responseSingleProgramModel.getData().getId());
    }

    // Builds a new adapter on each load. It adds an Episodes tab when there are episodes and a
    // More Like this tab when there are related programs, so the pager can end up with zero, one
    // or two pages. Any exception skips setAdapter and leaves the previous adapter in place.
    private void setupViewPager(ViewPager viewPager, ResponseSingleProgramModel responseSingleProgramModel) {
        try {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
            if (responseSingleProgramModel.getData().getEpisodes() != null) {
                if (responseSingleProgramModel.getData().getEpisodes().size() > 0) {
                    episodeList.clear();
                    episodeList.addAll(responseSingleProgramModel.getData().getEpisodes());
                    EpisodesFragment episodesFragment = new EpisodesFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", responseSingleProgramModel.getData().getName());
                    // The slug key is read from a string resource, unlike the literal keys beside
                    // it.
                    bundle.putString(getActivity().getResources().getString(R.string.key_slug), slug);
                    bundle.putString("program_id", responseSingleProgramModel.getData().getId());

                    bundle.putSerializable("episodeList", (Serializable) episodeList);
                    episodesFragment.setArguments(bundle);
                    adapter.addFragment(episodesFragment, "Episodes");
                }
            }
            if (responseSingleProgramModel.getData().getMoreLikePrograms() != null) {
                if (responseSingleProgramModel.getData().getMoreLikePrograms().size() > 0) {
                    programList.clear();
                    programList.addAll(responseSingleProgramModel.getData().getMoreLikePrograms());
                    MoreLikeThisFragment moreLikeThisFragment = new MoreLikeThisFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("relatedProgram", (Serializable) programList);
                    moreLikeThisFragment.setArguments(bundle);
                    adapter.addFragment(moreLikeThisFragment, "More Like this");
                }
            }
            viewPager.setAdapter(adapter);
        } catch (Exception ignored) {
        }
    }

    // Branches on the endpoint key. A single_program reply is parsed with Gson and builds the
    // screen only when its status is true. Favourite replies show a toast on success and silently
    // roll the toggle back on failure: to true after a failed removal and to false after a failed
    // add.
    @Override
    public void onSuccess(JSONObject data, String key) {
        try {
            if (key.equalsIgnoreCase("single_program")) {
                responseSingleProgramModel = new Gson().fromJson(data.toString(), ResponseSingleProgramModel.class);
                if (responseSingleProgramModel.getStatus()) {
                    setUpUI(responseSingleProgramModel);
                }
            } else {
                if (key.equalsIgnoreCase("add_user_favourite")) {
                    try {
                        // The cast throws if status is missing or not a Boolean; the catch then
                        // leaves the toggle as the user set it.
                        if ((Boolean) data.get("status")) {
                            Toast.makeText(getActivity(), "This Program is now added in Your Favourite List", Toast.LENGTH_SHORT).show();
                        } else {
                            setFavSilently(false, responseSingleProgramModel.getData().getId());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (key.equalsIgnoreCase("remove_favourite")) {
                    try {
                        if ((Boolean) data.get("status")) {
                            Toast.makeText(getActivity(), "This Program is now Removed from Your Favourite List", Toast.LENGTH_SHORT).show();
                        } else {
                            setFavSilently(true, responseSingleProgramModel.getData().getId());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            // Runs for every key, including favourite replies. If no program has been parsed, the
            // null reference throws and the outer catch drops it. The label reads name - channel -
            // Program, e.g. "Show - Chan - Program".
            new CustomEventsHelper(getActivity()).addAnalytics("Program", responseSingleProgramModel.getData().getName(), responseSingleProgramModel.getData().getName() + " - " + responseSingleProgramModel.getData().getChannelName() + " - Program", responseSingleProgramModel.getData().getName() + " - " + responseSingleProgramModel.getData().getChannelName() + " - Program");
        } catch (Exception ignored) {

        }
    }

    // Shows the shimmer in place of the app bar and content, but only while isFavClick is still
    // true.
    @Override
    public void onProgressLoading() {
        if (isFavClick) {
            appBarLayout.setVisibility(View.GONE);
            main_ly.setVisibility(View.GONE);
            rlShimmer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgressFinish() {
        if (isFavClick) {
            appBarLayout.setVisibility(View.VISIBLE);
            main_ly.setVisibility(View.VISIBLE);
            rlShimmer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(String data, String end_point) {
        if (end_point.equalsIgnoreCase("single_program")) {
            lyNoDataError.setVisibility(View.GONE);
            ly_api_error.setVisibility(View.VISIBLE);
            main_ly.setVisibility(View.GONE);
            rlShimmer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInternetNotConnected(String end_point) {
        // Only single_program shows the internet dialog; favourite requests made without a
        // connection get no feedback here.
        switch (end_point) {
            case "single_program":
                ((BaseActivity) getActivity()).internetErrorDialog();
                break;
        }
    }

    // Keeps two parallel lists that addFragment holds at the same length, so one position indexes
    // both the page and its title.
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    // Shows a cancelable dialog built from info_popup, with no title bar and a transparent
    // background, filled with the given heading and description; the close icon dismisses it.
    public void dialogInfo(final Activity context, String desc, String heading) {
        final Dialog dialogInfo = new Dialog(context, R.style.personlized);
        dialogInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogInfo.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialogInfo.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogInfo.setCancelable(true);
        dialogInfo.setContentView(R.layout.info_popup);
        ImageView iv_close = dialogInfo.findViewById(R.id.iv_close);
        CustomFontTextView tvDesc = dialogInfo.findViewById(R.id.tv_desc);
        CustomFontTextView tvHeading = dialogInfo.findViewById(R.id.tv_heading);
        tvDesc.setText(desc);
        tvHeading.setText(heading);
        iv_close.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                dialogInfo.dismiss();
            }
        });
        dialogInfo.show();

    }
}
