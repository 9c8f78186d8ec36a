/*
 * Shows the episodes of one program in a vertical list, reading the slug, initial episode list,
 * program name and program id from its arguments, and fetches further pages as the user scrolls to
 * the end. Reaching the end appends a null placeholder row, then after 100 ms increments page and
 * calls ApisClass with the single_program_pagination endpoint; onSuccess or onFailure removes the
 * placeholder and either appends the new episodes or leaves isLoading true so no further pages are
 * requested. Episode taps and option taps are handed to MainActivity, and search text filters the
 * adapter. The most recent instance is kept in a static field for getInstance.
 */
package com.garrolin.mjunoon.TV.EpisodicProgram;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.EpisodicProgram.Adapter.EpisodesAdapter;
import com.garrolin.mjunoon.TV.EpisodicProgram.Model.ResponseSingleProgramModel;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.R;
import com.google.gson.Gson;

import customfont.views.CustomFontEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EpisodesFragment extends Fragment implements ApisClass.onResult {
    public static EpisodesFragment fragment;
    private EpisodesAdapter adapter;
    private ApisClass apisClass;
    private List<Episode> episodeList = new ArrayList<>();
    private RecyclerView recyclerView;
    private String programName = "";
    private String programId = "";
    String SLUG="";
    public CustomFontEditText etSearch;
    /**
     * True while a page request is pending; it also stays true once a page comes back empty,
     * reports a false status or fails, which stops any further pagination.
     */
    private boolean isLoading = false;
    /**
     * Last page number requested; it starts at 1 and is incremented before each call, so the first
     * scroll-triggered request asks for page 2.
     */
    private int page = 1;
    LinearLayoutManager lm;

    public static EpisodesFragment newInstance() {
        return fragment = new EpisodesFragment();
    }

    public static EpisodesFragment getInstance() {
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned here as well as in newInstance, so getInstance returns this fragment even when
        // it was not created through newInstance.
        fragment = this;
        if (getArguments() != null) {
            SLUG=getArguments().getString(getActivity().getResources().getString(R.string.key_slug));
            // This list is the one handed to the adapter in onViewCreated and later grown by
            // pagination and refilled by onDataChange.
            episodeList = (List<Episode>) getArguments().getSerializable("episodeList");
            programName = getArguments().getString("name");
            programId = getArguments().getString("program_id");
        }
        apisClass = new ApisClass(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_episodes, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // initViews has to run first because setUpRecyclerView uses recyclerView and etSearch.
        setUpRecyclerView(episodeList);
    }

    /**
     * Initializing UI components
     *
     * @param view : Main view
     */
    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        etSearch = view.findViewById(R.id.et_search);
        etSearch.setText("");
    }

    /**
     * Builds the pagination request body from the program id, the user code and the page number as
     * a string; on JSONException the partly built object is still returned.
     */
    private String apiParam(String page) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("program_id", programId);
            jsonObject.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
            jsonObject.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public void setUpRecyclerView(List<Episode> episodeList) {
        // Kept in a field because the scroll listener reads its child count and first visible
        // position.
        lm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(lm);
        adapter = new EpisodesAdapter(getActivity(), episodeList);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new EpisodesAdapter.itemClickListener() {
            @Override
            public void onItemClickListener(int position, List<Episode> episode, ImageView imageView) {
                ((MainActivity) getActivity()).playerItemClicked(episode.get(position).getEpisodeSlug(), getResources().getString(R.string.key_type_episode), episode.get(position).getEpisode_topic(), episode.get(position).getVodId(), programName, FrontEngine.getInstance().imageViewToGetBitmap(imageView));
            }
        });


        adapter.setOnOptionsClickListener(new EpisodesAdapter.optionsClickListener() {
            @Override
            public void onOptionsClickListener(int position, List<Episode> episode, View view) {
                ((MainActivity) getActivity()).menuOptionClicked(episode, position, view);
            }
        });


        // Pagination: request the next page once the end of the list is reached
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = lm.getChildCount();
                int totalItemCount = lm.getItemCount();
                int pastVisibleItems = lm.findFirstVisibleItemPosition();
                // Example: with 20 items, 6 on screen and the first visible at index 14, 14 + 6 =
                // 20 >= 20, so the next page is requested; pastVisibleItems is -1 when no item is
                // visible, which the last check excludes.
                if (!isLoading && visibleItemCount + pastVisibleItems >= totalItemCount && pastVisibleItems >= 0) {
                    // add progress item
                    isLoading = true;
                    // The null entry is the progress row; onSuccess and onFailure expect it to be
                    // the last element and remove it from there.
                    episodeList.add(null);
                    adapter.notifyItemInserted(episodeList.size() - 1);
                    Log.e("pagination:", "pageIndex" + page);
                    Handler handler = new Handler();
                    // The page number is bumped inside the delayed task, just before the request,
                    // and any exception from the call is swallowed.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                page = page + 1;
                                apisClass.ApiCall(apiParam(String.valueOf(page)), "single_program_pagination");
                            } catch (Exception ignored) {
                            }
                        }
                    }, 100);
                }
            }
        });

        // Attached after the adapter exists because the text watcher calls the adapter's filter.
        etSearchListener();

    }

    private void etSearchListener() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit passes the current text to the adapter's filter.
                adapter.getFilter().filter(editable);
            }
        });
    }

    @Override
    public void onInternetNotConnected(String end_point) {

    }

    @Override
    public void onProgressLoading() {

    }

    @Override
    public void onProgressFinish() {

    }

    @Override
    public void onSuccess(JSONObject response, String end_point) {
        try {
            if (end_point.equalsIgnoreCase("single_program_pagination")) {
                ResponseSingleProgramModel episodes = new Gson().fromJson(response.toString(), ResponseSingleProgramModel.class);
                if (episodes.getStatus()) {
                    // Non-empty page: clear the flag, drop the placeholder, then append. After
                    // removal size() equals the placeholder's old index, e.g. 11 entries with the
                    // placeholder at 10 leave size 10, which is what notifyItemRemoved receives.
                    if (episodes.getData().getEpisodes().size() > 0) {
                        isLoading = false;
                        episodeList.remove(episodeList.size() - 1);
                        adapter.notifyItemRemoved(episodeList.size());
                        episodeList.addAll(episodes.getData().getEpisodes());
                        adapter.notifyDataSetChanged();
                    } else {
                        // Empty page means no more episodes, so isLoading stays true and scrolling
                        // no longer triggers requests.
                        isLoading = true;
                        episodeList.remove(episodeList.size() - 1);
                        adapter.notifyItemRemoved(episodeList.size());
                    }
                } else {
                    // A false status is handled like the end of the list: the placeholder goes and
                    // pagination stops.
                    isLoading = true;
                    episodeList.remove(episodeList.size() - 1);
                    adapter.notifyItemRemoved(episodeList.size());
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(String response, String end_point) {
        if (end_point.equalsIgnoreCase("single_program_pagination")) {
            // On failure the last entry is removed only when it is the null placeholder, so a real
            // episode at the end is never dropped.
            if (page != 1) {
                if (episodeList.get(episodeList.size() - 1) == null) {
                    isLoading = true;
                    episodeList.remove(episodeList.size() - 1);
                    adapter.notifyItemRemoved(episodeList.size());
                }
            }
        }
    }

    /**
     * Clears and refills the existing list rather than replacing the reference, so pagination and
     * this method work on the same list object.
     */
    public void onDataChange(ArrayList<Episode> episodeList) {
        this.episodeList.clear();
        this.episodeList.addAll(episodeList);
        adapter.notifyDataSetChanged();
    }
}
