/*
 * Fragment that lists a channel's episodes and loads more pages as the user scrolls. onCreate
 * reads the heading, the ID and a starting episode list from its arguments, then creates ApisClass
 * with this fragment as the result callback. 500 ms after the view exists, the list is wrapped in
 * AllEpisodeAdapter, item and option taps are sent to MainActivity, and a scroll listener is
 * attached. Reaching the end appends a null loader entry, increments page and requests
 * "channel_program_episodes_by_id". The callbacks then remove that entry, append the results and
 * use isLoading to decide whether paging may continue.
 */
package com.garrolin.mjunoon.TV.ChannelOfProgram;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.ChannelOfProgram.Models.ChannelProgramBySlugModel;
import com.garrolin.mjunoon.TV.DetailsFragments.Adapters.AllEpisodeAdapter;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.R;
import com.google.gson.Gson;

import customfont.views.CustomFontTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewAll extends Fragment implements ApisClass.onResult {

    private ImageView ivBack;
    private RecyclerView recyclerView;
    private AllEpisodeAdapter episodeAdapter;
    private List<Episode> episodeList;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout ly_api_error, lyNoDataError;
    private ApisClass apisClass;
    private CustomFontTextView tvTitle;
    private String heading;
    String ID;
    /**
     * Page 1 counts as the list passed in the arguments, so the first scroll-triggered request
     * asks for page 2.
     */
    int page = 1;
    /**
     * While true, scrolling starts no request; it stays true after an empty or failed page, which
     * ends paging.
     */
    private boolean isLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().getString("from") != null) {
                heading = getArguments().getString("from");
            }
            // Argument keys come from string resources, so the caller must build the bundle with
            // the same resource strings.
            if (getArguments().getString(getActivity().getResources().getString(R.string.key_id)) != null) {
                ID = getArguments().getString(getActivity().getResources().getString(R.string.key_id));
            }
            if (getArguments().getSerializable(getActivity().getResources().getString(R.string.key_type_episode)) != null) {
                // This list becomes the adapter's backing list and grows in place as pages arrive.
                episodeList = (ArrayList<Episode>) getArguments().getSerializable(getActivity().getResources().getString(R.string.key_type_episode));
            }
        }
        apisClass = new ApisClass(getContext(), this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel_all, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        // The adapter is set up 500 ms later on the main thread, and any exception there is
        // swallowed, leaving the list without an adapter.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    setUpRecyclerView();
                } catch (Exception e) {
                }
            }
        }, 500);

        ivBack.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
    }


    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        tvTitle = view.findViewById(R.id.title);
        ivBack = view.findViewById(R.id.iv_back);
        tvTitle.setText(heading);
        initErrorLayout(view);
        initApiErrorLayout(view);
    }

    /**
     * Shown by onInternetNotConnected; its retry hides both error layouts and requests the current
     * page again.
     */
    void initErrorLayout(View rootView) {
        lyNoDataError = rootView.findViewById(R.id.ly_no_data_error);
        lyNoDataError.setVisibility(View.GONE);
        Button btn = (Button) lyNoDataError.findViewById(R.id.btn_try_again);
        btn.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                recyclerView.setVisibility(View.VISIBLE);
                lyNoDataError.setVisibility(View.GONE);
                ly_api_error.setVisibility(View.GONE);
                // Reuses whatever value page holds now, which the scroll listener may already have
                // incremented.
                apisClass.ApiCall(apiParam(ID, page), "channel_program_episodes_by_id");
            }
        });
    }

    /**
     * Shown by onFailure only while page is still 1, replacing the list.
     */
    void initApiErrorLayout(View rootView) {
        ly_api_error = rootView.findViewById(R.id.ly_api_error);
        ly_api_error.setVisibility(View.GONE);
        Button btn = (Button) ly_api_error.findViewById(R.id.btn_try_again);
        btn.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                recyclerView.setVisibility(View.VISIBLE);
                lyNoDataError.setVisibility(View.GONE);
                ly_api_error.setVisibility(View.GONE);
                apisClass.ApiCall(apiParam(ID, page), "channel_program_episodes_by_id");
            }
        });
    }

    private void setUpRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Nested scrolling is disabled on the list.
        recyclerView.setNestedScrollingEnabled(false);
        episodeAdapter = new AllEpisodeAdapter(getActivity(), episodeList);

        recyclerView.setAdapter(episodeAdapter);
        itemListener();
        recyclerViewScrollListener();
    }

    private void itemListener() {
        episodeAdapter.setOnItemClickListener(new AllEpisodeAdapter.itemClickListener() {
            @Override
            public void onItemClickListener(int position, List<Episode> arrayList, ImageView imageView) {
                ((MainActivity) getActivity()).playerItemClicked(arrayList.get(position).getEpisodeSlug(), getResources().getString(R.string.key_type_episode),
                        arrayList.get(position).getEpisode_topic(), arrayList.get(position).getVodId(), "View All", FrontEngine.getInstance().imageViewToGetBitmap(imageView));
            }
        });

        episodeAdapter.setOnOptionsClickListener(new AllEpisodeAdapter.optionsClickListener() {
            @Override
            public void onOptionsClickListener(int position, List<Episode> episodeList, View view) {
                ((MainActivity) getActivity()).menuOptionClicked(episodeList, position, view);
            }
        });
    }

    /**
     * Builds the request body, for example channel_id from ID, the user code, and page 2 giving
     * {"channel_id":…,"user_id":…,"page":2}; on JSONException it returns whatever fields were
     * added before the failure.
     */
    private String apiParam(String id, int page) {
        JSONObject object = new JSONObject();
        try {
            object.put("channel_id", id);
            object.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
            object.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }


    private void recyclerViewScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: 5 rows visible, first visible at 15 and 20 items in total gives 5 + 15
                // >= 20, which triggers a load.
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int firstVisibleItemPosition =
                        linearLayoutManager.findFirstVisibleItemPosition();

                if (!isLoading) {
                    // A first position of -1 means nothing is laid out yet, so no load starts
                    // then.
                    if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount)
                            && firstVisibleItemPosition >= 0) {
                        isLoading = true;
                        // The null entry marks the pending page at the end of the list, and each
                        // response path below removes the last element to take it out.
                        episodeList.add(null);
                        episodeAdapter.notifyItemInserted(episodeList.size() - 1);
                        Log.e("pagination:", "pageIndex" + page);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The increment happens 100 ms after the log above, so the
                                    // logged value is the previous page.
                                    page = page + 1;
                                    apisClass.ApiCall(apiParam(ID, page), "channel_program_episodes_by_id");
                                } catch (Exception e) {
                                }
                            }
                        }, 100);
                    }
                }
            }
        });
    }

    @Override
    public void onSuccess(JSONObject data, String key) {
        try {
            if (key.equalsIgnoreCase("channel_program_episodes_by_id")) {
                Gson gson = new Gson();
                ChannelProgramBySlugModel responseModel = gson.fromJson((data.toString()), ChannelProgramBySlugModel.class);
                if (responseModel.getStatus()) {
                    if (responseModel.getData().getEpisodes().size() > 0) {
                        // A non-empty page clears isLoading so the next scroll to the end can
                        // fetch again.
                        isLoading = false;
                        int loaderIndex = episodeList.size() - 1;
                        episodeList.remove(loaderIndex);
                        episodeAdapter.notifyItemRemoved(loaderIndex);
                        episodeList.addAll(responseModel.getData().getEpisodes());
                        // The full refresh after notifyItemRemoved rebinds every row, including
                        // the appended episodes.
                        episodeAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page means there is nothing more, so isLoading stays true and
                        // no further requests are made.
                        isLoading = true;
                        int loaderIndex = episodeList.size() - 1;
                        episodeList.remove(loaderIndex);
                        episodeAdapter.notifyItemRemoved(loaderIndex);
                    }
                } else {
                    // When the status is false, the last entry is removed only if it is the null
                    // loader, which leaves real episodes untouched.
                    if (episodeList.get(episodeList.size() - 1) == null) {
                        isLoading = true;
                        int loaderIndex = episodeList.size() - 1;
                        episodeList.remove(loaderIndex);
                        episodeAdapter.notifyItemRemoved(loaderIndex);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(String data, String end_point) {
        // A failure while page is still 1 swaps the list for the API error layout with its retry
        // button.
        if (end_point.equalsIgnoreCase("channel_program_episodes_by_id") && page == 1) {
            lyNoDataError.setVisibility(View.GONE);
            ly_api_error.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            // Any other failure drops the trailing loader and leaves isLoading true, which stops
            // further paging.
            if (episodeList.get(episodeList.size() - 1) == null) {
                isLoading = true;
                int loaderIndex = episodeList.size() - 1;
                episodeList.remove(loaderIndex);
                episodeAdapter.notifyItemRemoved(loaderIndex);
            }
        }
    }

    @Override
    public void onInternetNotConnected(String end_point) {
        // No connection always hides the list and shows the no-data layout, whose retry resends
        // the request.
        lyNoDataError.setVisibility(View.VISIBLE);
        ly_api_error.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * The progress callbacks do nothing, so the null loader row is the only sign that a page is
     * loading.
     */
    @Override
    public void onProgressLoading() {

    }

    @Override
    public void onProgressFinish() {

    }
}
