/*
 * Shows the signed-in user's watch history and lets the user delete single episodes or clear
 * everything. Requests go through ApisClass, and each reply comes back to the onResult callbacks
 * tagged with its endpoint name: "watch_history", "remove_watch_history" or
 * "remove_single_watch_history". onSuccess dispatches on that name. The first fetch is posted 800
 * ms after the view is created; a single delete that succeeds triggers another fetch. The
 * isRemoving flag is shared by the clear-all dialog and the progress callbacks, and it keeps the
 * loader dialog hidden while clearing.
 */
package com.garrolin.mjunoon.TV.Menu.WatchHistory;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.Dialog.LoaderDialog;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Menu.WatchHistory.Adapter.WatchHistoryAdapterNew;
import com.garrolin.mjunoon.TV.Menu.WatchHistory.Model.ChildModel;
import com.garrolin.mjunoon.TV.Menu.WatchHistory.Model.HeaderModel;
import com.garrolin.mjunoon.TV.Menu.WatchHistory.Model.WatchHistoryModel;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.google.gson.Gson;
import com.onesignal.OneSignal;

import customfont.views.CustomFontTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchHistoryFragmentNew extends Fragment implements ApisClass.onResult {
    /**
     * newInstance stores the most recently created instance here.
     */
    public static WatchHistoryFragmentNew fragment;
    private ApisClass apisClass;
    private RecyclerView recyclerView;
    WatchHistoryAdapterNew adapter;
    private ImageView ivBack;
    private CustomFontTextView tvClearAll;
    public LoaderDialog loaderDialog;
    private WatchHistoryModel watchHistoryModel;
    /**
     * Set when a clear-all starts and reset when its dialog is cancelled. The progress callbacks
     * check it before showing or hiding the loader.
     */
    boolean isRemoving = false;

    public static WatchHistoryFragmentNew newInstance() {
        fragment = new WatchHistoryFragmentNew();
        return fragment;
    }


    private final int page = 1;

    private final ArrayList<ListItem> listItemArrayList = new ArrayList<>();
    private final String[] childnames = {"Range Rover", "Lamborghini", "Rolls Royce", "Ferrari", "Harley davidson", "Ducati", "BMW", "Honda", "Boeing", "Airbus", "Royal Air", "Space X", "Horse", "Elephant", "Camel", "Donkey"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apisClass = new ApisClass(getActivity(), this);
        loaderDialog = new LoaderDialog(getActivity());
        // Tags the push profile with the active screen and logs a screen-view analytics event when
        // the fragment is created.
        OneSignal.sendTag("active_screen", "Watchhistory");
        CustomEventsHelper customEventsHelper = new CustomEventsHelper(getActivity());
        customEventsHelper.addAnalytics("Watchhistory", "Watchhistory", "Watchhistory Screen", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_watch__history_, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fetch runs 800 ms later on the thread that created the Handler. Any exception thrown
        // while building or sending the request is swallowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    apisClass.ApiCall(params().toString(), "watch_history");
                } catch (Exception e) {

                }
            }
        }, 800);
        // Must run before the listeners below, because it finds ivBack and tvClearAll and creates
        // the adapter they attach to.
        initViews(view);
        ivBack.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
        tvClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlert("Are You really want to delete All History ");
            }
        });

        // Single deletes send the episode's VOD id as the episode_id field.
        adapter.setOnSingleDeleteClick(new WatchHistoryAdapterNew.onSingleDeleteClick() {
            @Override
            public void onDelete(int position, List<Episode> episodeArrayList) {
                apisClass.ApiCall(apiSingleRemove(episodeArrayList.get(position).getVodId()), "remove_single_watch_history");
            }
        });
    }

    private void showAlert(String message) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        builder1.setMessage(message);
        builder1.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Cancelling clears the flag so later requests show the loader again.
                        isRemoving = false;
                    }
                });

        builder1.setPositiveButton(
                "ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        clearAll();
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        // Not cancellable, so only the two buttons can close the dialog.
        alert11.setCancelable(false);
        alert11.show();
    }

    private void clearAll() {
        // Set before the call, so onProgressLoading for this request already sees it and skips the
        // loader.
        isRemoving = true;
        apisClass.ApiCall(apiRemoveAll(), "remove_watch_history");
    }

    private String apiRemoveAll() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Starts the list with an empty adapter. Data arrives later through populateRV.
     */
    void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        ivBack = view.findViewById(R.id.iv_back);
        tvClearAll = view.findViewById(R.id.tv_clear_all);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new WatchHistoryAdapterNew(getActivity(), new ArrayList<WatchHistoryModel.Body>());
        recyclerView.setAdapter(adapter);
    }

    void populateRV(List<WatchHistoryModel.Body> body) {
        Log.e("watchHistory", "populateRV: " + body.size());
        // "Clear all" is shown only when at least one section came back. An empty or null body
        // hides it.
        if (body != null) {
            if (body.size() == 0) {
                tvClearAll.setVisibility(View.GONE);
            } else {
                tvClearAll.setVisibility(View.VISIBLE);
            }
        } else {
            tvClearAll.setVisibility(View.GONE);
        }
        adapter.setList(body);
    }

    JSONObject params() {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
            object.put("search", "");
            // The page is always sent as the string "1" with an empty search term.
            object.put("page", "1");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    private String apiSingleRemove(String ep_id) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
            object.put("episode_id", ep_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    private final String[] vehicleTypes = {"Cars", "Bikes", "Air Crafts", "Old Vehicles"
    };

    private void populateList() {
        // Two cursors walk the name arrays. Indices 0, 5, 10 and 15 take headers from
        // vehicleTypes, which has four entries. The other 16 indices take childnames, which has 16
        // entries, so both arrays are used exactly once.
        int name = 0;
        int vehicle = 0;
        for (int i = 0; i < 20; i++) {
            if (i == 0 || i == 5 || i == 10 || i == 15) {
                HeaderModel headerModel = new HeaderModel();
                headerModel.setheader(vehicleTypes[vehicle]);
                listItemArrayList.add(headerModel);
                vehicle++;
            } else {
                ChildModel childModel = new ChildModel();
                childModel.setChild(childnames[name]);
                listItemArrayList.add(childModel);
                name++;
            }
        }
    }


    @Override
    public void onSuccess(JSONObject object, String end_point) {
        try {
            if (end_point.equalsIgnoreCase("watch_history")) {
                // The whole response is parsed by Gson into WatchHistoryModel, and its body list
                // is shown.
                watchHistoryModel = new Gson().fromJson(String.valueOf(object), WatchHistoryModel.class);
                populateRV(watchHistoryModel.getData().getBodyList());
            } else if (end_point.equalsIgnoreCase("remove_watch_history")) {
                try {
                    tvClearAll.setVisibility(View.GONE);
                    // After clearing, a new empty adapter is installed on the RecyclerView instead
                    // of emptying the existing one.
                    recyclerView.setAdapter(new WatchHistoryAdapterNew(getActivity(), new ArrayList<WatchHistoryModel.Body>()));
                    Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (end_point.equalsIgnoreCase("remove_single_watch_history")) {
                // The list is reloaded only when the reply's status is true. A missing status key
                // throws, and the outer catch silently ignores it.
                if (object.getBoolean("status")) {
                    apisClass.ApiCall(params().toString(), "watch_history");
                    Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();

                }
            }
        } catch (Exception e) {

        }

    }


    @Override
    public void onProgressLoading() {
        // While a clear-all is running, the loader dialog is not shown.
        if (!isRemoving) {
            loaderDialog.show();
        }
    }

    @Override
    public void onProgressFinish() {
        if (!isRemoving) {
            loaderDialog.dismiss();
        }
    }

    @Override
    public void onFailure(String alertMessage, String end_point) {
        // On failure the loader is dismissed whatever the isRemoving flag holds.
        loaderDialog.dismiss();
        if (end_point.equalsIgnoreCase("watch_history")) {
            // A failed history fetch shows an empty list, which also hides "clear all".
            populateRV(new ArrayList<WatchHistoryModel.Body>());
        }
    }

    @Override
    public void onInternetNotConnected(String end_point) {
        // Only the history fetch reacts to a lost connection. Other endpoints are ignored.
        switch (end_point) {
            case "watch_history": {
                ((BaseActivity) getActivity()).internetErrorDialog();
                break;
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).activeMenu();
    }

    /**
     * HeaderModel and ChildModel entries are stored in listItemArrayList under this type.
     */
    public interface ListItem {
        String getName();

        boolean isHeader();
    }
}
