/*
 * Shows one TV channel's detail screen: a header with name, type, view count, banner and a
 * favourite toggle, above a list built from the channel's program data. The channel slug comes
 * from the fragment arguments and is posted as JSON to "channel-program-seasons" through ApisClass
 * on every onResume; ApisClass reports back through onProgressLoading, onSuccess or onFailure, and
 * onProgressFinish. A successful response is parsed with Gson into obj, which fills the header and
 * a new list adapter. The favourite listener is attached only after that, because it reads and
 * updates obj's fav flag. Tapping a channel in the list replaces the slug and reloads the same
 * fragment in place.
 */
package com.garrolin.mjunoon.TV.ChannelOfProgram;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.ChannelOfProgram.Adapter.ChannelOfProgramMainAdapter;
import com.garrolin.mjunoon.TV.ChannelOfProgram.Models.ChannelProgramBySlugModelNew;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.Dialog.LoaderDialog;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Helper.CustomNestedScrollView;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelOfProgramFragmentNew extends Fragment implements ApisClass.onResult {

    private static ChannelOfProgramFragmentNew fragment;
    private Activity activity;
    private ApisClass apisClass;
    /**
     * Stays empty when the fragment has no arguments; replaced by the slug of any channel tapped
     * in the list, so later loads and shares use the new channel.
     */
    private String SLUG = "";
    /**
     * Latest parsed channel response; null until the first successful load, and dereferenced by
     * the favourite click and its response handling.
     */
    ChannelProgramBySlugModelNew obj;
    private LoaderDialog loaderDialog;
    private RelativeLayout lyMain;
    private LinearLayout lyNoDataError;
    private LinearLayout ly_api_error;
    private RecyclerView rvMain;
    private LinearLayoutManager linearLayoutManager;
    private ImageView ivBanner;
    private CircleImageView ivChannelLogo;
    private CustomFontTextView tvChannelName, tvViews;
    private ToggleButton toggleFav;
    private ImageView ivBack;
    private LoaderImageView loaderImageView;

    private CustomNestedScrollView nestedScrollView;
    private ImageView ivShare;
    /**
     * Sets no arguments, so the caller must add the slug under the key_slug resource string before
     * attaching the fragment.
     */
    public static ChannelOfProgramFragmentNew newInstance() {
        return fragment = new ChannelOfProgramFragmentNew();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing this as the callback routes every request made through apisClass back to the
        // onResult methods below.
        apisClass = new ApisClass(getActivity(), this);
        loaderDialog = new LoaderDialog(getActivity());
        if (getArguments() != null) {
            // The bundle key is read from a string resource, so the code that creates this
            // fragment must use the same resource key.
            SLUG = getArguments().getString(getActivity().getResources().getString(R.string.key_slug));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_channel_detail_new, container, false);
        return root;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // A 500 ms debounce keeps a quick double tap from triggering two back presses in
        // MainActivity.
        ivBack.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // This fetch runs on every resume, so coming back from another screen reloads the channel
        // and replaces the list. Offline, the connection dialog is shown instead.
        if (FrontEngine.getInstance().isInternetOn(getActivity())) {
            apisClass.ApiCall(apiParam(SLUG), "channel-program-seasons");
        } else {
            onInternetNotConnected("channel-program-seasons");
        }
        ((MainActivity) getActivity()).currentFragment(this);
    }
    /**
     * Binds the views and wires share; the content stays hidden until onProgressFinish shows it.
     */
    private void initViews(View view) {
        activity = getActivity();
        rvMain = view.findViewById(R.id.rv_main);
        // Created here but applied to the list only in setupMainRecyclerView, once data arrives.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        lyMain = view.findViewById(R.id.ly_main);
        lyMain.setVisibility(View.GONE);
        initErrorLayout(view);
        initApiErrorLayout(view);

        ivBanner =view.findViewById(R.id.iv_banner);
        ivChannelLogo = view.findViewById(R.id.iv_channel_logo_main);
        tvChannelName = view.findViewById(R.id.tv_channel_name);
        tvViews = view.findViewById(R.id.tv_views);
        toggleFav = view.findViewById(R.id.toggle_fav);
        ivBack = view.findViewById(R.id.iv_back);
        nestedScrollView = view.findViewById(R.id.nested_scroll);
        // Resets the outer scroll to the top each time the view is created.
        nestedScrollView.scrollTo(0,0);

        ivShare = view.findViewById(R.id.iv_share);

        // The shared link is SHARE_CONTENT_BASE_URL plus the current SLUG, so after switching
        // channels it points to the new one.
        ivShare.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                ((MainActivity)getActivity()).shareIt(FrontEngine.getInstance().SHARE_CONTENT_BASE_URL+SLUG);
            }
        });

        loaderImageView = view.findViewById(R.id.iv_loader);
    }


    /**
     * Retry handler for the no-data layout; the 1800 ms debounce stops repeated taps from queueing
     * several identical requests.
     */
    void initErrorLayout(View rootView) {
        lyNoDataError = rootView.findViewById(R.id.ly_no_data_error);
        lyNoDataError.setVisibility(View.GONE);
        Button btn_try_again = lyNoDataError.findViewById(R.id.btn_try_again);
        btn_try_again.setOnClickListener(new DebouncedOnClickListener(1800) {
            @Override
            public void onDebouncedClick(View v) {
                apisClass.ApiCall(apiParam(SLUG), "channel-program-seasons");
                lyMain.setVisibility(View.VISIBLE);
                lyNoDataError.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Retry handler for the layout that onFailure shows; it requests again and hides both error
     * layouts.
     */
    void initApiErrorLayout(View rootView) {
        ly_api_error = rootView.findViewById(R.id.ly_api_error);
        ly_api_error.setVisibility(View.GONE);
        Button btn_try_again = ly_api_error.findViewById(R.id.btn_try_again);
        btn_try_again.setOnClickListener(new DebouncedOnClickListener(1800) {
            @Override
            public void onDebouncedClick(View v) {
                apisClass.ApiCall(apiParam(SLUG), "channel-program-seasons");
                lyMain.setVisibility(View.VISIBLE);
                lyNoDataError.setVisibility(View.GONE);
                ly_api_error.setVisibility(View.GONE);
            }
        });
    }

    /**
     * For user "u1", id "42" and type "channel" this returns
     * {"user_id":"u1","id":"42","type":"channel"}.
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
     * Called from setData on every load, so the listener is replaced and always carries the
     * current channel's id.
     */
    private void toggleFavListener(String id, String TYPE) {
        toggleFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Temporary users send no request; they are sent into the SMS login flow instead.
                if (!FrontEngine.getInstance().user.getType().equalsIgnoreCase("temp")) {
                    // The endpoint is chosen from the model's fav flag, not the toggle, since the
                    // click has already flipped the toggle's checked state.
                    if (!obj.getBody().getChannel().isFav())
                        apisClass.ApiCall(apiParamAddFav(FrontEngine.getInstance().getUserCodeIfExist(getActivity()), id, TYPE), "add_user_favourite");
                    else
                        apisClass.ApiCall(apiParamAddFav(FrontEngine.getInstance().getUserCodeIfExist(getActivity()), id, TYPE), "remove_favourite");
                } else {
                    // Undoes the check the click just applied, because no favourite was saved.
                    toggleFav.setChecked(false);
                    ((BaseActivity) getActivity()).onSMSLoginFlow("");
                }
            }
        });
    }

    /**
     * OK unchecks the favourite and opens IntroActivity; the dialog cannot be dismissed by back or
     * outside touch, so one of the two buttons must be chosen.
     */
    public void showAlert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        builder.setMessage(msg).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }
        ).setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                toggleFav.setChecked(false);
                startActivity(new Intent(getActivity(), IntroActivity.class));
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }
    /**
     * For slug "abc" this returns {"slug":"abc"}.
     */
    private String apiParam(String slug) {
        JSONObject object = new JSONObject();
        Log.e("SLug",""+slug);
        try {
            object.put("slug", slug);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Fills the header from the response's channel and rebinds the favourite listener to it.
     */
    private void setData(ChannelProgramBySlugModelNew.Body data) {
        tvChannelName.setText(data.getChannel().getName());
        toggleFav.setChecked(data.getChannel().isFav());
        toggleFavListener(data.getChannel().getId(), "channel");
        // A channel of type "News" with 1200 views shows "News .1200 views".
        tvViews.setText(data.getChannel().getChannelType() + " ." + data.getChannel().getChannelViews() + " views");
        ImageUtils.loadImage(data.getChannel().getBanner(), ivBanner, R.mipmap.iv_slider_loader);
        ImageUtils.loadImage(data.getChannel().getBanner(), ivChannelLogo, R.mipmap.iv_channel_loader, loaderImageView);

        // Analytics and OneSignal tags are sent on every successful load, so each resume or
        // channel switch sends them again.
        new CustomEventsHelper(getActivity()).addAnalytics("VOD TV",data.getChannel().getName(),data.getChannel().getName()+" - TV Channel", data.getChannel().getName() );
        OneSignal.sendTag("user_interest",data.getChannel().getName()+" - TV Channel");
        OneSignal.sendTag("active_screen",data.getChannel().getName());
    }

    /**
     * A new adapter is built on each load, replacing the previous list entirely.
     */
    void setupMainRecyclerView(ChannelProgramBySlugModelNew obj) {
        rvMain.setLayoutManager(linearLayoutManager);
        // The list does not scroll on its own; the surrounding CustomNestedScrollView scrolls the
        // header and list together.
        rvMain.setNestedScrollingEnabled(false);
        ChannelOfProgramMainAdapter channelOfProgramMainAdapter = new ChannelOfProgramMainAdapter(getActivity(),obj);
        rvMain.setAdapter(channelOfProgramMainAdapter);
        channelOfProgramMainAdapter.setOnChannelClickListener(new ChannelOfProgramMainAdapter.channelClickListener() {
            @Override
            public void onChannelClickListener(int position, String slug) {
                // Swapping SLUG and calling onResume directly refetches the new channel and
                // registers this fragment with MainActivity again.
                SLUG = slug;
                onResume();
            }
        });
    }
    /**
     * Dispatches on the endpoint key; the outer catch swallows errors such as a parse failure,
     * leaving the screen as it was.
     */
    @Override
    public void onSuccess(JSONObject data, String key) {
        try {
            Log.e("check-pro","onSuccess");

            if (key.equalsIgnoreCase("channel-program-seasons")) {
                Log.e("check-pro","onSuccess-in");

                Gson gson = new Gson();
                // The whole response is mapped onto the model; obj is replaced only when parsing
                // succeeds.
                obj = gson.fromJson(data.toString(), ChannelProgramBySlugModelNew.class);
                setData(obj.getBody());
                setupMainRecyclerView(obj);
            }
            else if (key.equalsIgnoreCase("add_user_favourite")) {
                        try {
                            // The cast expects a Boolean status; any other type throws, the inner
                            // catch runs, and the toggle keeps the state the click gave it.
                            if ((boolean) data.get("status")) {
                                Toast.makeText(activity, "This Channel is now added in Your Favourite List", Toast.LENGTH_SHORT).show();
                                toggleFav.setChecked(true);
                                obj.getBody().getChannel().setFav(true);
                            }
                            else {
                                // A false status reverts the toggle to unchecked, since the add
                                // did not succeed.
                                toggleFav.setChecked(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (key.equalsIgnoreCase("remove_favourite")) {
                        try {
                                if ((boolean) data.get("status")) {
                                Toast.makeText(activity, "This Channel is now Removed from Your Favourite List", Toast.LENGTH_SHORT).show();
                                toggleFav.setChecked(false);
                                obj.getBody().getChannel().setFav(true);
                                obj.getBody().getChannel().setFav(false);
                            }
                                else {
                                // A false status restores the checked state, since the channel is
                                // still a favourite.
                                toggleFav.setChecked(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

        } catch (Exception e) {
        }
    }

    /**
     * Hides the content and shows the loader while a request is in flight.
     */
    @Override
    public void onProgressLoading() {
        Log.e("check-pro","onProgressLoading");

        lyMain.setVisibility(View.GONE);
        loaderDialog.show();
    }

    /**
     * Shows the content again once a request ends.
     */
    @Override
    public void onProgressFinish() {
        Log.e("check-pro","onProgressFinish");

        lyMain.setVisibility(View.VISIBLE);
        loaderDialog.dismiss();
    }

    @Override
    public void onFailure(String data, String end_point) {
        Log.e("check-pro","onFailure");

        // The loader is dismissed for every endpoint, but the error layout is shown only for
        // "channel-program-seasons".
        loaderDialog.dismiss();
        if (end_point.equalsIgnoreCase("channel-program-seasons")) {
            lyNoDataError.setVisibility(View.GONE);
            // Only the API error layout is shown, with its own retry button.
            ly_api_error.setVisibility(View.VISIBLE);
            lyMain.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInternetNotConnected(String end_point) {
        // Only "channel_program_by_slug" and "channel-program-seasons" show the connection dialog.
        // Any other endpoint is ignored.
        switch (end_point) {
            case "channel_program_by_slug":
            case "channel-program-seasons":
                ((BaseActivity) getActivity()).internetErrorDialog();
                break;

        }
    }
}
