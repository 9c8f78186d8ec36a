/*
 * Shows the user's watchlist of episodes as a searchable list, loaded through ApisClass with this
 * fragment as its callback. onViewCreated wires the views and schedules the first page-1 request
 * after 800 ms. The keyboard search action, an emptied search box and every removal response all
 * issue the same "watch_list" request. onSuccess routes by request tag: a list response rebuilds
 * the adapter, and a removal response shows a toast and then refetches. The loader and the
 * visibility of lyParent, lyNoData and rvWatchList are driven by the progress, success and failure
 * callbacks.
 */
package com.garrolin.mjunoon.TV.Menu.WatchList;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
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
import com.garrolin.mjunoon.TV.Menu.WatchList.Adapters.WatchListAdapter;
import com.garrolin.mjunoon.TV.Menu.WatchList.Models.WatchListModel;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.google.android.exoplayer2.util.Log;
import com.google.gson.Gson;
import com.onesignal.OneSignal;

import customfont.views.CustomFontEditText;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchListFragment extends Fragment implements ApisClass.onResult {

    private ApisClass apisClass;

    private WatchListModel watchListModel;
    private LinearLayout lyNoData;
    private ImageView ivBack;
    private RelativeLayout lyParent;
    private LoaderDialog loaderDialog;
    private WatchListAdapter adapter;
    private RecyclerView rvWatchList;
    private CustomFontEditText etSearch;
    /**
     * Holds the text sent with the latest keyboard search. The initial, emptied-box and
     * post-removal requests send an empty search instead.
     */
    private String searchKey = "";

    public WatchListFragment() {
    }

    public static WatchListFragment newInstance() {
        WatchListFragment fragment = new WatchListFragment();
        return fragment;
    }

    /**
     * Registers this fragment with the host on every resume, which assumes the host activity is a
     * MainActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).currentFragment(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before onViewCreated schedules its request, because every response comes back
        // through this fragment's onResult callbacks.
        apisClass = new ApisClass(getActivity(), this);
        loaderDialog = new LoaderDialog(getActivity());
        OneSignal.sendTag("active_screen", "Watchlist");

        // Analytics
        new CustomEventsHelper(getActivity()).addAnalytics("Watchlist", "Watchlist", "Watchlist Screen", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return inflater.inflate(R.layout.watch_list_fragment_new, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Has to run first, because the listeners below use etSearch and ivBack, which are only
        // assigned in initViews.
        initViews(view);

        // Any exception thrown while building or sending the delayed first request is caught and
        // ignored inside the Runnable.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    apisClass.ApiCall(apiParam(FrontEngine.getInstance().getUserCodeIfExist(getActivity()), "", "1"), "watch_list");
                }catch (Exception ignored){ }
            }
        }, 800);

        // Only the IME search action hides the keyboard, records the text and requests page 1
        // filtered by it. Returning true consumes that action, and every other action is passed
        // on.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                FrontEngine.getInstance().hideKeyboard(getActivity());
                searchKey = etSearch.getText().toString();
                apisClass.ApiCall(apiParam(FrontEngine.getInstance().getUserCodeIfExist(getActivity()), searchKey, "1"), "watch_list");
                return true;
            }
            return false;
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires whenever the box becomes empty, including when the user deletes the last
                // character, and then reloads the unfiltered list.
                if (editable.toString().equalsIgnoreCase(""))
                    apisClass.ApiCall(apiParam(FrontEngine.getInstance().getUserCodeIfExist(getActivity()), "", "1"), "watch_list");
            }
        });

        ivBack.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
    }

    private void initViews(View view) {
        rvWatchList = view.findViewById(R.id.rv_watch_list);
        lyNoData = view.findViewById(R.id.ly_no_channel_found);
        lyParent = view.findViewById(R.id.ly_parent);
        // Stays hidden until onProgressFinish, onSuccess or onFailure makes it visible.
        lyParent.setVisibility(View.GONE);
        etSearch = view.findViewById(R.id.et_search);
        ivBack = view.findViewById(R.id.iv_back);
    }

    /**
     * Builds the request body. For example, apiParam("42", "", "1") yields an object with user_id
     * "42", an empty search and page "1". Every call in this class asks for page "1".
     */
    private String apiParam(String user_id, String search, String page) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("user_id", user_id);
            obj.put("search", search);
            obj.put("page", page);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Each call creates a fresh layout manager and adapter and reattaches both listeners. Nested
     * scrolling is turned off on the RecyclerView.
     */
    private void setUpRecyelerView(WatchListModel.Data watchListModel) {
        rvWatchList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvWatchList.setNestedScrollingEnabled(false);
        adapter = new WatchListAdapter(getActivity(), watchListModel.getEpisodes());
        rvWatchList.setAdapter(adapter);
        adapter.setOnItemClickListener(new WatchListAdapter.itemClickListener() { //episode click listener
            @Override
            public void onItemClickListener(int position, List<Episode> arrayList, ImageView imageView) {
                ((MainActivity) getActivity()).playerItemClicked(arrayList.get(position).getEpisodeSlug(), getResources().getString(R.string.key_type_episode),
                        arrayList.get(position).getEpisode_topic(), arrayList.get(position).getVodId(), "Watchlist", FrontEngine.getInstance().imageViewToGetBitmap(imageView));
            }

        });

        adapter.setOnOptionsClickListener(new WatchListAdapter.optionsClickListener() { //options menu click listener
            @Override
            public void onOptionsClickListener(int position, List<Episode> episodeList, View view) {
                menuOptionClicked(episodeList, position, view);
            }

        });
    }

    @Override
    public void onSuccess(JSONObject data, String tag_json_obj) {
        // The outer catch-all means a failed parse or a cast error leaves the screen unchanged.
        try {
            if (tag_json_obj.equalsIgnoreCase("watch_list")) { //watch list API call
                watchListModel = new Gson().fromJson(data.toString(), WatchListModel.class);
                if (watchListModel.getCode() == 200) {
                    // A 200 response with a null or empty episode list matches neither branch, so
                    // lyNoData is not shown and rvWatchList keeps its current visibility.
                    if (watchListModel.getData().getEpisodes() != null && watchListModel.getData().getEpisodes().size() > 0) {
                        lyNoData.setVisibility(View.GONE);
                        rvWatchList.setVisibility(View.VISIBLE);

                        setUpRecyelerView(watchListModel.getData());
                        lyParent.setVisibility(View.VISIBLE);
                    }
                } else if (watchListModel.getCode() == 400) {
                    rvWatchList.setVisibility(View.GONE);
                    lyNoData.setVisibility(View.VISIBLE);
                    lyParent.setVisibility(View.VISIBLE);
                }
            } else if (tag_json_obj.equalsIgnoreCase("remove_watch_list")) { //removeWatchList APi call
                try {
                    // A missing status is caught by the inner JSONException handler, and the
                    // refetch below still runs. A status that is not a Boolean throws
                    // ClassCastException instead, which the outer catch swallows, so the refetch
                    // is skipped.
                    if ((Boolean) data.get("status")) {
                        Toast.makeText(getActivity(), "This video is now removed from your Watchlist", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "Network Issue! Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reloads page 1 with an empty search after every removal response, whatever its
                // status, so any active search filter is dropped from the results.
                apisClass.ApiCall(apiParam(FrontEngine.getInstance().getUserCodeIfExist(getActivity()), "", "1"), "watch_list");
            }
        } catch (Exception ignored){ }
    }

    @Override
    public void onProgressLoading() {
        // Hides the list while a request is in flight.
        loaderDialog.show();
        rvWatchList.setVisibility(View.GONE);
    }

    @Override
    public void onProgressFinish() {
        loaderDialog.dismiss();
        // Reveals the container but not the list. onSuccess decides whether rvWatchList or
        // lyNoData becomes visible.
        lyParent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(String error, String tag_json_obj) {
        // Shows the no-data state for a failure of any tag, including a failed removal.
        loaderDialog.dismiss();
        rvWatchList.setVisibility(View.GONE);
        lyNoData.setVisibility(View.VISIBLE);
        lyParent.setVisibility(View.VISIBLE);
        Log.e("error watch_list", error + "");
    }

    @Override
    public void onInternetNotConnected(String tag_json_obj) {
        // Only the "watch_list" tag opens the host's internet error dialog. A removal made while
        // offline produces no message here.
        switch (tag_json_obj) {
            case "watch_list":
                ((BaseActivity) getActivity()).internetErrorDialog();
                break;
        }
    }

    /**
     * Builds the row's popup. The menu resource depends on the episode's is_watch_list flag, and
     * R.id.menu1 and R.id.menu2 are handled here whichever resource was inflated.
     */
    public void menuOptionClicked(List<Episode> episodeList, int position, View view) {
        PopupMenu popup = new PopupMenu(getActivity(), view);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu1:
                        // Clears the flag locally before the request, so reopening this row's
                        // popup inflates the non-removal menu even if the request fails.
                        episodeList.get(position).setIs_watch_list(false);
                        // Sends the episode's vod id as episode_id.
                        apisClass.ApiCall(apiParamRemoveWatchList(FrontEngine.getInstance().getUserCodeIfExist(getActivity()), episodeList.get(position).getVodId()), "remove_watch_list");
                        return true;
                    case R.id.menu2:
                        // For example, the slug "abc" gives SHARE_CONTENT_BASE_URL followed by
                        // "watch/abc".
                        String link = FrontEngine.getInstance().SHARE_CONTENT_BASE_URL + "watch/" + episodeList.get(position).getEpisodeSlug();
                        shareIt(link);
                        return true;
                }
                return false;
            }
        });
        if (episodeList.get(position).isIs_watch_list()) {
            popup.inflate(R.menu.options_menu_remove);
        } else {
            popup.inflate(R.menu.options_menu);
        }
        popup.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        popup.show();
    }

    public void shareIt(String strText) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        sendIntent.putExtra(Intent.EXTRA_TEXT, strText);
        // Opens a system chooser for plain text with an empty subject, started for result with
        // request code 999.
        startActivityForResult(Intent.createChooser(sendIntent, "Share"), 999);
    }

    /**
     * Builds the removal body from user_id and episode_id. The caller passes the episode's vod id
     * as episode_id.
     */
    private String apiParamRemoveWatchList(String user_id, String episode_id) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("user_id", user_id);
            obj.put("episode_id", episode_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();

    }

}
