/*
 * Shows the current user's favourite channels in a searchable list filled from a network call.
 * About 800 ms after the view is created, it requests the "favourite_channels" endpoint through
 * ApisClass, which reports back through the onResult callbacks. onProgressLoading and
 * onProgressFinish drive the loader dialog, onSuccess builds a NewFavouriteChannelAdapter from the
 * parsed response, and onFailure shows the empty state. A search resends the request with a key
 * and an emptied box resends it with no key. The empty state's button opens channel picking, whose
 * return triggers a reload, or starts SMS login for temporary users.
 */
package com.garrolin.mjunoon.TV.Menu.FavouriteChannel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.ChannelOfProgram.ChannelOfProgramFragment;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.Dialog.LoaderDialog;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Menu.FavouriteChannel.Adapter.NewFavouriteChannelAdapter;
import com.garrolin.mjunoon.TV.Menu.FavouriteChannel.Model.FavouriteChannelModel;
import com.garrolin.mjunoon.TV.Menu.FavouriteChannel.Model.RequestFavChannelModel;
import com.garrolin.mjunoon.TV.Personlize.PickFavouriteChannelActivity;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.SplashIntro.IntroActivity;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.google.gson.Gson;
import com.onesignal.OneSignal;

import customfont.views.CustomFontButton;
import customfont.views.CustomFontTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FavouriteNewChannelFragment extends Fragment implements ApisClass.onResult, View.OnClickListener{

    private RecyclerView rvFavChannel;
    private NewFavouriteChannelAdapter adapter;
    private ApisClass apisClass;
    private LoaderDialog loaderDialog;
    private LinearLayout lyNoChannelFound;
    private FavouriteChannelModel model;
    View rootView;
    private EditText etSearch;
    private ImageView ivBack;
    private ImageView ivSearch;
    CustomFontButton btnNoChannel;
    CustomFontTextView tvNoChannel;
    /**
     * Set only when the keyboard search action fires; emptying the box reloads with an empty key
     * but leaves this value unchanged.
     */
    private String searchKey = "";
    public FavouriteNewChannelFragment() {
        isMultiSelect = false;
        channelList = new ArrayList<>();
    }

    /**
     * Holds the instance made last by newInstance; getInstance returns null until newInstance has
     * run.
     */
    public static FavouriteNewChannelFragment fragment;

    public static FavouriteNewChannelFragment newInstance() {
        fragment = new FavouriteNewChannelFragment();
        return fragment;
    }

    public static FavouriteNewChannelFragment getInstance() {
        return fragment;
    }

    /**
     * Each time the screen returns, tells the host, which must be a MainActivity for the cast to
     * work, that this fragment is current and updates its menu.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).currentFragment(this);
        ((MainActivity) getActivity()).activeMenu();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fragment is the callback target, so responses from apisClass arrive in onSuccess,
        // onFailure and the progress methods below.
        apisClass = new ApisClass(getActivity(), this);
        loaderDialog = new LoaderDialog(getActivity());

        // Records the visit with a OneSignal tag and an analytics event once per fragment
        // creation, not on every resume.
        OneSignal.sendTag("active_screen", "Favourite Channel");
        CustomEventsHelper customEventsHelper = new CustomEventsHelper(getActivity());
        customEventsHelper.addAnalytics("Favourite Channel", "Favourite Channel", "Favourite Channel Screen", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Uses a local rootView; the field of the same name is filled later in onViewCreated.
        View rootView = inflater.inflate(R.layout.fragment_favourite_channel_new, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        channelList = new ArrayList<>();

        initViews(view);
        // The first load is delayed by 800 ms, and any exception thrown while starting it is
        // caught and dropped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    populateRecyclerView("");
                } catch (Exception e) {

                }
            }
        }, 800);

        // Only the keyboard's search action sends a filtered request; other actions return false
        // so their default handling still runs.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchKey = etSearch.getText().toString();
                populateRecyclerView(searchKey);
                return true;
            }
            return false;
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box reloads the full list without a search tap; non-empty edits
                // send nothing until the search action fires.
                if (s.toString().equalsIgnoreCase("")) {
                    populateRecyclerView("");
                }
            }
        });

        // The debounce drops repeated back taps within 500 ms; the host must be a MainActivity.
        ivBack.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                ((MainActivity)getActivity()).onBackPressed();
            }
        });
    }

    private void initViews(View view) {
        this.rootView = view;
        lyNoChannelFound = view.findViewById(R.id.ly_no_channel_found);
        rvFavChannel = view.findViewById(R.id.recyclerView);
        rvFavChannel.setLayoutManager(new LinearLayoutManager(getActivity()));
        ivSearch = view.findViewById(R.id.iv_search);
        tvNoChannel = view.findViewById(R.id.tv_no_channel);
        btnNoChannel = view.findViewById(R.id.btn_no_channel);
        btnNoChannel.setOnClickListener(this);
        // The empty state starts hidden; onSuccess and onFailure decide when it shows.
        lyNoChannelFound.setVisibility(View.GONE);
        etSearch = view.findViewById(R.id.et_search);
        ivBack = view.findViewById(R.id.iv_back);
    }

    /**
     * Builds the request body from the user code and the search key, serializes it with Gson and
     * sends it to "favourite_channels". The reply comes back through onSuccess or onFailure, which
     * match on the same endpoint string.
     */
    private void populateRecyclerView(String searchKey) {
        RequestFavChannelModel model = new RequestFavChannelModel();
        rvFavChannel.setLayoutManager(new LinearLayoutManager(getActivity()));
        model.setUser_id(FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
        model.setSerach_key(searchKey);

        apisClass.ApiCall(new Gson().toJson(model), "favourite_channels");
    }

    @Override
    public void onSuccess(JSONObject data, String end_point) {
        try {
            // Only replies for this endpoint are handled; any exception while parsing or binding
            // is caught and dropped.
            if (end_point.equalsIgnoreCase("favourite_channels")) {
                model = new Gson().fromJson(data.toString(), FavouriteChannelModel.class);
                if (model.getStatus()) {
                    // Rows are shown only when status is true and the message equals "Data Found"
                    // ignoring case; any other message, or a false status, shows the empty state.
                    if (model.getMessage().equalsIgnoreCase("Data Found")) {
                        rvFavChannel.setVisibility(View.VISIBLE);
                        lyNoChannelFound.setVisibility(View.GONE);
                        // A new adapter is built for every successful reply, so search results
                        // replace the previous rows rather than merging with them.
                        adapter = new NewFavouriteChannelAdapter(getActivity(), model.getData().getChannels());
                        rvFavChannel.setAdapter(adapter);
                        adapter.setOnItemClickListener(new NewFavouriteChannelAdapter.itemClickListener() {
                            @Override
                            public void onItemClickListener(int position, List<Channel> arrayList, ImageView imageView) {
                                // Live channels go straight to the player with slug, channel type
                                // key, topic, id, a source label and a bitmap taken from the row's
                                // banner. Program channels open ChannelOfProgramFragment with the
                                // slug in a bundle. Any other status does nothing.
                                if (arrayList.get(position).getChannelStatus().equalsIgnoreCase(getResources().getString(R.string.key_type_live))) {
                                    ((MainActivity) getActivity()).playerItemClicked(arrayList.get(position).getSlug(), getResources().getString(R.string.key_type_channel),
                                            arrayList.get(position).getTopic(), arrayList.get(position).getId(), "Favourite Channel", FrontEngine.getInstance().imageViewToGetBitmap( imageView));
                                } else if (arrayList.get(position).getChannelStatus().equalsIgnoreCase(getResources().getString(R.string.key_type_program))) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString(getResources().getString(R.string.key_slug), arrayList.get(position).getSlug());
                                    ((MainActivity) getActivity()).itemClicked(ChannelOfProgramFragment.newInstance(), FragmentTAGS.TAG_CHANNEL_OF_PROGRAM_FRAGMENT, bundle);
                                }
                            }
                        });

                    } else {
                        rvFavChannel.setVisibility(View.GONE);
                        lyNoChannelFound.setVisibility(View.VISIBLE);
                    }

                } else {
                    rvFavChannel.setVisibility(View.GONE);
                    lyNoChannelFound.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onProgressLoading() {
        // The list is hidden while loading; onSuccess makes it visible again only when data was
        // found.
        rvFavChannel.setVisibility(View.GONE);
        loaderDialog.show();
    }

    @Override
    public void onProgressFinish() {
        loaderDialog.dismiss();
    }

    @Override
    public void onFailure(String data, String end_point) {
        // Dismisses the loader here as well as showing the empty state, so a failure never leaves
        // the dialog up.
        Log.e("Failure", data + "");
        loaderDialog.dismiss();
        rvFavChannel.setVisibility(View.GONE);
        lyNoChannelFound.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInternetNotConnected(String end_point) {
        // Only the favourites endpoint raises the host's internet error dialog; the host must be a
        // BaseActivity.
        switch (end_point) {
            case "favourite_channels":
                ((BaseActivity) getActivity()).internetErrorDialog();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_no_channel:
                // Users whose type is "temp" are sent to SMS login instead. Others open channel
                // picking with their profile fields, under request code 1004.
                if (!FrontEngine.getInstance().user.getType().equalsIgnoreCase("temp")) {
                    Intent intent = new Intent(getActivity(), PickFavouriteChannelActivity.class);
                    intent.putExtra("from", getResources().getString(R.string.key_from_home));
                    intent.putExtra("dob", FrontEngine.getInstance().user.getDob());
                    intent.putExtra("gender", FrontEngine.getInstance().user.getGender());
                    intent.putExtra("name", FrontEngine.getInstance().user.getFirstName());
                    intent.putExtra("email", FrontEngine.getInstance().user.getEmail());
                    startActivityForResult(intent, 1004);
                } else {
                    ((BaseActivity) getActivity()).onSMSLoginFlow("");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from channel picking reloads the unfiltered list whatever the result code, so
        // newly picked favourites show up.
        if (requestCode == 1004) {
            populateRecyclerView("");
        }
    }

    private final boolean isMultiSelect;
    private List<Channel> channelList;

    /**
     * Shows a message that cannot be dismissed by tapping outside because cancelable is false. OK
     * opens IntroActivity, and Cancel just closes the dialog.
     */
    public void showAlert(String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        alertDialog.setMessage(msg);
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(getActivity(), IntroActivity.class);
                startActivity(intent);
                dialog.cancel();
            }
        });
        AlertDialog alertDialog1 = alertDialog.create();
        alertDialog1.setCancelable(false);
        alertDialog1.show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
