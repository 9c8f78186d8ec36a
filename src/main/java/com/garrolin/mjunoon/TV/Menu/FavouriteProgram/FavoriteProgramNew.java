/*
 * Shows the signed-in user's favourite programs with a search box, fetched from the
 * "favourite_programs" endpoint through ApisClass, which reports back to this fragment through the
 * onResult callbacks. populateRecyclerView sends the user id and search key, and onSuccess builds
 * a fresh NewFavouriteProgramAdapter whose row taps open the episodic program screen with the
 * program's topic and slug. Loading, failure and empty replies switch between the list, a loader
 * dialog and the no-results layout. The find button either opens the program picker, refetching
 * when it returns, or starts the SMS login flow for temporary users.
 */
package com.garrolin.mjunoon.TV.Menu.FavouriteProgram;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.EpisodicProgram.EpisodicProgramTabFragment;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.Dialog.LoaderDialog;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Program;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Menu.FavouriteChannel.Model.RequestFavChannelModel;
import com.garrolin.mjunoon.TV.Menu.FavouriteProgram.Adapter.NewFavouriteProgramAdapter;
import com.garrolin.mjunoon.TV.Menu.FavouriteProgram.Model.FavouriteProgramModel;
import com.garrolin.mjunoon.TV.Personlize.PickFavouriteProgramActivity;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.SplashIntro.IntroActivity;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.google.gson.Gson;
import com.onesignal.OneSignal;

import customfont.views.CustomFontEditText;

import java.util.List;

import org.json.JSONObject;

public class FavoriteProgramNew extends Fragment implements ApisClass.onResult, View.OnClickListener {



    /**
     * Created in onCreate with this fragment as its callback, so every API reply arrives in
     * onSuccess, onFailure or the progress methods below.
     */
    private ApisClass apisClass;
    private RecyclerView rvFavChannel;
    private LinearLayout lyNoChannelFound;
    /**
     * Replaced by each successful reply; the adapter built from it holds a reference to its
     * program list.
     */
    private FavouriteProgramModel model;
    private ImageView ivBack;
    private CustomFontEditText etSearch;
    /**
     * Set only by the keyboard search action; clearing the text fetches with an empty key without
     * resetting this field.
     */
    private String searchKey = "";
    private NewFavouriteProgramAdapter adapter;
    private LoaderDialog loaderDialog;

    public void onResume() {
        // The host casts mean this fragment must sit inside MainActivity, which is told on each
        // resume that this is the current screen.
        super.onResume();
        ((MainActivity) getActivity()).currentFragment(this);
        ((MainActivity) getActivity()).activeMenu();
    }

    /**
     * Holds the instance most recently made by newInstance; getInstance returns null until
     * newInstance has run once.
     */
    private static FavoriteProgramNew fragment;
    Button btnFindProgram;

    public FavoriteProgramNew() {

    }
    public static FavoriteProgramNew newInstance() {
        fragment = new FavoriteProgramNew();
        return fragment;
    }

    public static FavoriteProgramNew getInstance() {
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onViewCreated schedules the first fetch, because
        // populateRecyclerView depends on it.
        apisClass = new ApisClass(getActivity(), this);
        loaderDialog = new LoaderDialog(getActivity());
        OneSignal.sendTag("active_screen", "Favourite Program");
        CustomEventsHelper customEventsHelper = new  CustomEventsHelper(getActivity());
        customEventsHelper.addAnalytics("Favourite Program","Favourite Program","Favourite Program Screen","");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite_program_new, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        // The first load runs 800 ms after the view is created with an empty key, and any
        // exception it throws is swallowed so it cannot crash the screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    populateRecyclerView("");
                } catch (Exception ex) {

                }
            }
        }, 800);

        edtiTextSearchListeners();

        ivBack.setOnClickListener(new DebouncedOnClickListener(500) {

            @Override
            public void onDebouncedClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
    }

    private void edtiTextSearchListeners() {
        // Only the keyboard search action triggers a keyed search; other editor actions return
        // false so the default handling still applies.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
             if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                FrontEngine.getInstance().hideKeyboard(getActivity());
                searchKey = etSearch.getText().toString();
                populateRecyclerView(searchKey);
                return true;
            }
            return false;
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box, for example by deleting the last character of "drama",
                // refetches the full unfiltered list at once.
                if(editable.toString().equalsIgnoreCase("")) {
                    populateRecyclerView("");
                }
            }
        });

    }

    private void initViews(View View) {
        rvFavChannel = View.findViewById(R.id.recyclerView);
        ivBack = View.findViewById(R.id.iv_back);
        btnFindProgram = View.findViewById(R.id.btn_find_program);
        btnFindProgram.setOnClickListener(this);
        // Both the list and the empty-state layout start hidden until the first reply decides
        // which to show.
        rvFavChannel.setVisibility(View.GONE);
        lyNoChannelFound = View.findViewById(R.id.ly_no_channel_found);
        lyNoChannelFound.setVisibility(View.GONE);
        etSearch = View.findViewById(R.id.et_search);

        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }


    /**
     * The layout manager is set again on every call, including each search, before the request is
     * sent; results come back asynchronously in onSuccess.
     */
    private void populateRecyclerView(String key) {
        RequestFavChannelModel model = new RequestFavChannelModel();
        rvFavChannel.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvFavChannel.setHasFixedSize(true);
        model.setUser_id(FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
        model.setSerach_key(key);
        apisClass.ApiCall(new Gson().toJson(model), "favourite_programs");

    }

    @Override
    public void onSuccess(JSONObject data, String end_point) {
        try {
            if (end_point.equalsIgnoreCase("favourite_programs")) {
                model = new Gson().fromJson(data.toString(), FavouriteProgramModel.class);
                // A true status with the message "Data Found" shows the list; a true status with
                // any other message changes neither view, while a false status shows the empty
                // layout.
                if (model.getStatus()) {
                    if (model.getMessage().equalsIgnoreCase("Data Found")) {
                        rvFavChannel.setVisibility(View.VISIBLE);
                        lyNoChannelFound.setVisibility(View.GONE);


                        // A new adapter is made for every reply instead of updating the old one,
                        // so each search replaces the whole list and its click listener.
                        adapter = new NewFavouriteProgramAdapter(getActivity(), model.getData().getPrograms());
                        rvFavChannel.setAdapter(adapter);

                        adapter.setOnItemClickListener(new NewFavouriteProgramAdapter.itemClickListener() {
                            @Override
                            public void onItemClickListener(int position, List<Program> arrayList) {

                                // The topic and slug travel under keys read from string resources,
                                // and MainActivity.itemClicked places the episodic fragment with
                                // this bundle under TAG_EPISODIC_FRAGMENT.
                                Bundle bundle = new Bundle();
                                bundle.putString(getResources().getString(R.string.key_topic), arrayList.get(position).getPrograms_topic());
                                bundle.putString(getResources().getString(R.string.key_program_slug), arrayList.get(position).getSlug());
                                ((MainActivity) getActivity()).itemClicked(EpisodicProgramTabFragment.newInstance(), FragmentTAGS.TAG_EPISODIC_FRAGMENT, bundle);
                            }
                        });
                    }
                } else {
                    rvFavChannel.setVisibility(View.GONE);
                    lyNoChannelFound.setVisibility(View.VISIBLE);
                }
            } else {
                rvFavChannel.setVisibility(View.GONE);
                lyNoChannelFound.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onProgressLoading() {
        // The list is hidden while a request runs and only becomes visible again on a "Data Found"
        // reply.
        rvFavChannel.setVisibility(View.GONE);
        loaderDialog.show();

    }

    @Override
    public void onProgressFinish() {
        loaderDialog.dismiss();

    }

    @Override
    public void onFailure(String data, String end_point) {
        // A failure on any endpoint dismisses the loader itself and falls back to the empty
        // layout.
        Log.e("Failure", "" + data);
        loaderDialog.dismiss();
        rvFavChannel.setVisibility(View.GONE);
        lyNoChannelFound.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInternetNotConnected(String end_point) {

        // Only this screen's own endpoint shows the host's internet error dialog; other endpoints
        // are ignored.
        if (end_point.equals("favourite_programs")) {
            ((BaseActivity) getActivity()).internetErrorDialog();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_find_program) {

            // Users whose type is "temp" are sent to the SMS login flow instead of the picker,
            // since the picker is launched with profile fields.
            if (!FrontEngine.getInstance().user.getType().equalsIgnoreCase("temp")) {
                Intent mainIntent = new Intent(getActivity(), PickFavouriteProgramActivity.class);
                mainIntent.putExtra("from", getResources().getString(R.string.key_from_home));
                // The program picker reads the profile fields from its "Args" bundle.
                Bundle args = new Bundle();
                args.putString("dob", FrontEngine.getInstance().user.getDob());
                args.putString("gender", FrontEngine.getInstance().user.getGender());
                args.putString("name", FrontEngine.getInstance().user.getFirstName());
                args.putString("email", FrontEngine.getInstance().user.getEmail());
                mainIntent.putExtra("Args", args);

                // The picker is started with request code 1005, which onActivityResult matches to
                // reload the favourites.
                startActivityForResult(mainIntent, 1005);
            } else {
                ((BaseActivity) getActivity()).onSMSLoginFlow("");
            }

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is refetched with an empty key whenever the picker returns, whatever its result
        // code.
        if (requestCode == 1005) {
            populateRecyclerView("");
        }
    }

    /**
     * Shows an error message with two buttons: Cancel only closes the dialog, while ok opens
     * IntroActivity before closing it.
     */
    public void showAlert(String error) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        alertDialogBuilder.setMessage(error).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }).setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                startActivity(new Intent(getActivity(), IntroActivity.class));
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        // The dialog cannot be dismissed by back or an outside tap, so the user must choose one of
        // the two buttons.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
}
