/*
 * Runs a search screen that sends JSON request bodies through SearchViewModel and shows the
 * returned channels, programs and episodes in one vertical list, with a horizontal strip of
 * suggested tags above it. A search starts from the initial keyword in the arguments, typing more
 * than two characters, the keyboard search action, tapping a tag, the activity's refresh callback,
 * or applying filters. Scrolling to the end of the list asks for the next page. All of these paths
 * share searchKey, pageIndex, isFirst, isLoading and the filter fields. isFirst tells
 * SearchObserver whether a result replaces the list or is appended as a page, and isLoading keeps
 * one page request outstanding at a time.
 */
package com.garrolin.mjunoon.TV.search_mvvm;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.BaseClasses.BaseFragment;
import com.garrolin.mjunoon.TV.ChannelOfProgram.ChannelOfProgramFragment;
import com.garrolin.mjunoon.TV.EpisodicProgram.EpisodicProgramTabFragment;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.Dialog.LoaderDialog;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Program;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.Retrofit.DataManager;
import com.garrolin.mjunoon.TV.Search.Adapters.SearchParentAdapter;
import com.garrolin.mjunoon.TV.Search.Adapters.SearchTagAdapter;
import com.garrolin.mjunoon.TV.Search.Models.SearchModel;
import com.garrolin.mjunoon.TV.Search.Models.SearchedModelTemp;
import com.garrolin.mjunoon.TV.ViewModelFactory.GenericViewModelFactory;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.google.android.exoplayer2.util.Log;
import com.onesignal.OneSignal;

import customfont.views.CustomFontEditText;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragmentMvvm extends BaseFragment<SearchViewModel> {
    /**
     * Holds the instance most recently created by newInstance.
     */
    private static SearchFragmentMvvm fragment;
    private RecyclerView recyclerView,rvTags;

    private LinearLayoutManager linearLayoutManager;
    /**
     * Tag last tapped in the tag strip; once tagClick is true it is passed to each new
     * SearchTagAdapter as the selected tag.
     */
    public String selectedTag;

    /**
     * Current result lists; setUpData replaces it on every successful first-page result, and
     * pagination extends its episode list in place.
     */
    private SearchedModelTemp modelTemp;
    private SearchParentAdapter adapter;
    SearchTagAdapter adapterTags;

    private ImageView ivBack;
    private CustomFontEditText etSearch;
    ImageView ivFilters;
    private RelativeLayout searchLayout;
    private FrameLayout filterContainer;
    RelativeLayout lyNoData;
    private final  int page = 1;
    /**
     * True while a next-page request is outstanding, which stops the scroll listener from sending
     * another; it also stays true after an empty page so no further pages are requested.
     */
    private boolean isLoading = false;
    /**
     * True means the next SearchObserver result is a fresh first page that rebuilds both adapters;
     * false means it is an extra page to append.
     */
    private boolean isFirst = true;
    /**
     * Set by the first tag tap and not reset in this class, so every later first-page result marks
     * selectedTag in the strip.
     */
    boolean tagClick = false ;
    private String searchKey ;
    /**
     * One-based page number sent as "page"; every new search resets it to 1 and only the scroll
     * listener increments it.
     */
    private int pageIndex = 1;
    /**
     * Filters chosen in the filter sheet; only searchParmsWithFilters sends them, and text,
     * keyboard and tag searches clear them.
     */
    private String filterFrom, filterTo, filterType, filterChannel, filterProgram;

    LoaderDialog loaderDialog;



    public SearchFragmentMvvm() {
        // Required empty public constructor
    }

    /**
     * Creates the fragment with no arguments; callers that want an initial keyword attach it
     * afterwards under key_search.
     */
    public static SearchFragmentMvvm newInstance() {
        fragment = new SearchFragmentMvvm();

        return fragment;
    }

    /**
     * Registers this fragment with MainActivity as the current one each time it returns to the
     * foreground.
     */
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).currentFragment(this);

    }

    @Override
    protected SearchViewModel createViewModel() {
        // Builds the SearchViewModel by hand from the API service and the activity, then passes it
        // through GenericViewModelFactory so the provider returns a view model scoped to this
        // fragment.
        return ViewModelProviders.of(this, new GenericViewModelFactory(new SearchViewModel(DataManager.getInstance().getApiService(), getActivity())))
                .get(SearchViewModel.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the keyword from the arguments; the literal "initSearch" becomes an empty string
        // so the screen opens with an empty field, and without the argument searchKey stays null.
        if (getArguments() != null) {
            if(getArguments().getString(getActivity().getResources().getString(R.string.key_search))!=null){
                searchKey = getArguments().getString(getActivity().getResources().getString(R.string.key_search));
            }
            if ("initSearch".equalsIgnoreCase(searchKey)) {
                searchKey = "";
            }
        }
        // With a null key the string concatenation sends "serachnull" as the tag value.
        OneSignal.sendTag("active_screen","serach"+searchKey);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_searched, container, false);
    }

    /**
     * Wires the screen after its views exist and immediately requests page 1 for the initial
     * keyword. The observers use the view lifecycle, so they detach when the view is destroyed.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // The text is set before the TextWatcher is attached below, so this assignment does not
        // trigger a second search.
        etSearch.setText(searchKey);
        // The loader stays visible until SearchObserver receives a result and hides it.
        loaderDialog.show();
        viewModel.loadSearchData(searchParms(FrontEngine.getInstance().getUserCodeIfExist(getActivity()), searchKey, pageIndex));
        viewModel.getLoadingStatus().observe(getViewLifecycleOwner(), new LoadingObserver());
        viewModel.getSearch().observe(getViewLifecycleOwner(), new SearchObserver());

        etSearch.addTextChangedListener(new TextWatcher() {
            String text;

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only keys longer than two characters search, so "ab" does nothing and "abc"
                // starts a fresh page-1 search; the tag strip is hidden while typing.
                if (s.toString().length() > 2) {
                    searchKey = s.toString();
                    pageIndex = 1;
                    isFirst = true;
                    clearFilters();
                    rvTags.setVisibility(View.GONE);
                    viewModel.loadSearchData(searchParms(FrontEngine.getInstance().getUserCodeIfExist(getActivity()), searchKey, pageIndex));
                }
            }
        });


        // The keyboard search action sends whatever searchKey the watcher last stored, not a fresh
        // read of the field, and makes the tag strip visible again.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                loaderDialog.show();
                FrontEngine.getInstance().hideKeyboard(getActivity());
                pageIndex = 1;
                isFirst = true;
                clearFilters();
                rvTags.setVisibility(View.VISIBLE);
                viewModel.loadSearchData(searchParms(FrontEngine.getInstance().getUserCodeIfExist(getActivity()), searchKey, pageIndex));

                return true;
            }
            return false;
        });

        viewModel.loadSearchData(searchParms(FrontEngine.getInstance().getUserCodeIfExist(getActivity()), searchKey, pageIndex));
        // Debounced by 500 ms so a double tap does not pop the back stack twice.
        ivBack.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();

            }
        });
        ((MainActivity) getActivity()).updateApi(new BaseActivity.UpdateFrag() {
            @Override
            public void updatefrag() {
                // Refresh callback from the activity. An empty or null key puts an error on the
                // field instead of searching. Offline, the loader is dismissed after 800 ms and
                // the activity's internet error dialog is shown; any exception there, such as the
                // fragment having been detached during the delay, is ignored.
                if (searchKey != null && !searchKey.equalsIgnoreCase("")) {
                    if (getActivity()!= null){
                    loaderDialog.show();
                    if (FrontEngine.getInstance().isInternetOn(getActivity())) {
                        FrontEngine.getInstance().hideKeyboard(getActivity());
                        viewModel.loadSearchData(searchParms(FrontEngine.getInstance().getUserCodeIfExist(getActivity()), searchKey, pageIndex));
                    } else {

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    loaderDialog.dismiss();
                                    ((BaseActivity)getActivity()).internetErrorDialog();

                                } catch (Exception e) {

                                }

                            }
                        }, 800);

                    }
                    }
                } else {
                    etSearch.requestFocus();
                    etSearch.setError("Please Insert any Keyword to may proceed search.");

                }
            }
        });


        // Requests the next page when the last item is visible. For example, 3 visible rows
        // starting at position 12 in a 15-item list give 3 + 12 = 15 ≥ 15. The request is sent
        // only when no page is pending and the list holds at least 10 entries.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                // The size includes the null header rows from setUpData, so 8 episodes plus 2
                // headers already reach the threshold of 10.
                if (modelTemp.getEpisodeArrayList().size() >= 10) {
                    if (!isLoading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // findFirstVisibleItemPosition returns -1 when nothing is laid out,
                            // which this check excludes.
                            if (pastVisiblesItems >= 0) {

                                isLoading = true;
                                isFirst = false;
                                // null entry shows the loading row at the end of the list
                                modelTemp.getEpisodeArrayList().add(null);
                                adapter.notifyItemInserted(modelTemp.getEpisodeArrayList().size() - 1);
                                Log.e("pagination:", "pageIndex" + pageIndex);

                                // Later pages use the filtered body, so any active filters carry
                                // over; after clearFilters the null values are left out and the
                                // body matches searchParms.
                                pageIndex = pageIndex + 1;
                                viewModel.loadSearchData(searchParmsWithFilters(FrontEngine.getInstance().getUserCodeIfExist(getActivity()), searchKey, pageIndex,
                                        filterFrom, filterTo, filterType, filterChannel, filterProgram));


                            }
                        }
                    }
                }
            }
        });
        // The view tag holds the toggle state: "Show" means the next tap opens the filter panel.
        ivFilters.setTag("Show");
        ivFilters.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View view) {
                if (ivFilters.getTag().equals("Show")){
                    showFilters(true);
                    ivFilters.setTag("Hide");
                }
                else{
                    showFilters(false);
                    ivFilters.setTag("Show");
                }

            }
        });

    }

    /**
     * Builds {"user_id", "search", "page"}. Android's JSONObject.put drops a key whose value is
     * null, so a null user code or keyword is simply left out.
     */
    private String searchParms(String user_id, String search_key, int page) {

        JSONObject params = new JSONObject();
        try {
            params.put("user_id", user_id);
            params.put("search", search_key);
            params.put("page",page);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params.toString();
    }

    /**
     * Same as searchParms plus from, to, type, channel_id and program_id. Null filters are
     * omitted, so with every filter cleared the body equals searchParms.
     */
    private String searchParmsWithFilters(String user_id, String search_key, int page, String from, String to, String type,
                                          String channel_id, String program_id) {

        JSONObject params = new JSONObject();
        try {
            params.put("user_id", user_id);
            params.put("search", search_key);
            params.put("page",page);
            params.put("from",from);
            params.put("to",to);
            params.put("type",type);
            params.put("channel_id",channel_id);
            params.put("program_id",program_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params.toString();
    }


    /**
     * Chained assignment nulls all five filters in one statement.
     */
    private void clearFilters() {
        filterFrom = filterTo = filterType = filterChannel = filterProgram = null;
    }

    /**
     * Must run before any listener or observer touches these views; it also creates the
     * loaderDialog that the search paths show and hide.
     */
    private void initViews(View view) {
        ivFilters = view.findViewById(R.id.iv_filters);
        rvTags = (RecyclerView)view.findViewById(R.id.rvTags);
        rvTags.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        etSearch = view.findViewById(R.id.et_search);
        ivBack = view.findViewById(R.id.iv_back);
        lyNoData = (RelativeLayout) view.findViewById(R.id.ly_no_channel_found);
        filterContainer = view.findViewById(R.id.filterContainer);
        searchLayout = view.findViewById(R.id.searchLayout);
        loaderDialog = new LoaderDialog(getActivity());
    }
    /**
     * Replaces modelTemp, copying each non-empty list from the response; the casts require the
     * model to return ArrayList instances. The null entries added at the front are placeholder
     * rows that the adapter uses for the channel and program sections. For example, 2 channels, 0
     * programs and 5 episodes give an episode list of 6 with null at index 0.
     */
    private void setUpData(SearchModel searchModel) {
        modelTemp = new SearchedModelTemp();
        if (searchModel.getData().getChannels() != null &&
                searchModel.getData().getChannels().size() > 0) {
            modelTemp.setLiveChannelsArrayList((ArrayList<Channel>) searchModel.getData().getChannels());
        }
        if (searchModel.getData().getPrograms() != null &&
                searchModel.getData().getPrograms().size() > 0) {
            modelTemp.setProgramArraylist((ArrayList<Program>) searchModel.getData().getPrograms());
        }


        if (searchModel.getData().getEpisodes() != null &&
                searchModel.getData().getEpisodes().size() > 0) {
            modelTemp.setEpisodeArrayList((ArrayList<Episode>) searchModel.getData().getEpisodes());
        }

        // leading null entries reserve rows for the channel and program sections
        if (modelTemp.getProgramArraylist().size() > 0 &&
                modelTemp.getLiveChannelsArrayList().size() > 0) {
            modelTemp.getEpisodeArrayList().add(0, null);
            modelTemp.getEpisodeArrayList().add(1, null);
        } else if (modelTemp.getProgramArraylist().size() > 0 ||
                modelTemp.getLiveChannelsArrayList().size() > 0) {
            modelTemp.getEpisodeArrayList().add(0, null);
        }
    }
    /**
     * Connects the three row types in the parent adapter to navigation in MainActivity. Each click
     * reads the tapped item from the list passed back by the adapter.
     */
    private void listener(SearchParentAdapter adapter) {
        adapter.setOnChannelClickListener(new SearchParentAdapter.channelClickListener() {
            @Override
            public void onChannelClickListener(int postion, ArrayList<Channel> channelArrayList, ImageView imageView) {
                // A live channel opens the player with a bitmap of the tapped thumbnail. A channel
                // whose status is program opens ChannelOfProgramFragment with its slug; any other
                // status does nothing.
                if (channelArrayList.get(postion).getChannelStatus().equalsIgnoreCase(getResources().getString(R.string.key_type_live))) {
                    ((MainActivity) getActivity()).playerItemClicked(channelArrayList.get(postion).getSlug(), getResources().getString(R.string.key_type_channel), channelArrayList.get(postion).getTopic(),
                            channelArrayList.get(postion).getId(), " Playlist",FrontEngine.getInstance().imageViewToGetBitmap(imageView));

                } else if (channelArrayList.get(postion).getChannelStatus().equalsIgnoreCase(getResources().getString(R.string.key_type_program))) {
                    Bundle developerDictionary = new Bundle();
                    developerDictionary.putString(getResources().getString(R.string.key_slug), channelArrayList.get(postion).getSlug());
                    ((MainActivity) getActivity()).itemClicked(ChannelOfProgramFragment.newInstance(), FragmentTAGS.TAG_CHANNEL_OF_PROGRAM_FRAGMENT, developerDictionary);
                }
            }
        });
        // Opens the episodic program tabs using the program's topic and slug as arguments.
        adapter.setOnprogramClickListener(new SearchParentAdapter.programClickListener() {
            @Override
            public void onProgramClickListener(int postion, ArrayList<Program> channelArrayList) {
                Bundle developerDictionary = new Bundle();
                developerDictionary.putString(getResources().getString(R.string.key_topic), channelArrayList.get(postion).getPrograms_topic());
                developerDictionary.putString(getResources().getString(R.string.key_program_slug), channelArrayList.get(postion).getSlug());
                ((MainActivity) getActivity()).itemClicked(EpisodicProgramTabFragment.newInstance(), FragmentTAGS.TAG_EPISODIC_FRAGMENT, developerDictionary);
            }
        });
        // Opens the player for the episode with its slug, episode type, topic, VOD id, program
        // name and the thumbnail bitmap.
        adapter.setOnEpisodeClickListener(new SearchParentAdapter.episodeClickListener() {
            @Override
            public void onEpisodeClickListener(int postion, ArrayList<Episode> episodeArrayList, ImageView imageView) {

                ((MainActivity) getActivity()).playerItemClicked(episodeArrayList.get(postion).getEpisodeSlug(), getResources().getString(R.string.key_type_episode),
                        episodeArrayList.get(postion).getEpisode_topic(), episodeArrayList.get(postion).getVodId(), episodeArrayList.get(postion)
                                .getProgram_name(),FrontEngine.getInstance().imageViewToGetBitmap(imageView));
            }
        });
    }

    /**
     * Handles every search result in one of two modes chosen by isFirst. In the first-page mode it
     * rebuilds the data, the tag strip, the list adapter and the click listeners. In the page mode
     * it swaps the loading placeholder for new episodes. Any exception in either path is
     * swallowed.
     */
    private class SearchObserver implements Observer<SearchModel> {
        @Override
        public void onChanged(SearchModel searchModel) {
            // Hides the loader for every result, including appended pages and errors.
            loaderDialog.hide();
            try {
                if (searchModel != null) {

                    // In the first-page mode, a false status leaves the previous list and adapters
                    // unchanged.
                    if (isFirst) {
                        if (searchModel.getStatus()) {
                            lyNoData.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            setUpData(searchModel);
                            isLoading = false;
                            // "-" is passed as the selected tag when no tag has been tapped yet;
                            // after a tag tap the adapter is rebuilt with selectedTag.
                            adapterTags = new SearchTagAdapter(getActivity(),searchModel.getData().getTags(),"-");
                            if (!tagClick) {
                                rvTags.setAdapter(adapterTags);

                            } else {
                                adapterTags = new SearchTagAdapter(getActivity(), searchModel.getData().getTags(),selectedTag);
                                rvTags.setAdapter(adapterTags);
                                adapterTags.notifyDataSetChanged();

                            }

                            // A tag tap starts a fresh unfiltered page-1 search using the tag as
                            // the keyword; the field text is not changed.
                            adapterTags.setOnItemClickListener(new SearchTagAdapter.onItemCLick() {
                                @Override
                                public void setOnItemClick(int position, String tag) {
                                    loaderDialog.show();
                                    selectedTag = tag;
                                    tagClick = true;
                                    searchKey = tag;
                                    pageIndex = 1;
                                    clearFilters();
                                    isFirst = true;
                                    viewModel.loadSearchData(searchParms(FrontEngine.getInstance()
                                            .getUserCodeIfExist(getActivity()), searchKey, pageIndex));
                                }
                            });
                            adapter = new SearchParentAdapter(modelTemp, getActivity());
                            recyclerView.setAdapter(adapter);
                            listener(adapter);
                            // Records the keyword with OneSignal and the analytics helper after
                            // each successful first page; the lower-casing requires searchKey to
                            // be non-null.
                            OneSignal.sendTag("search",searchKey);
                            if(getActivity()!= null ){
                                new CustomEventsHelper(getActivity()).addEventUserProperty("search_keyword",searchKey);
                                new CustomEventsHelper(getActivity()).addAnalytics("Search",searchKey.toLowerCase(),searchKey.toLowerCase()+" Keyword","");
                            }

                        }
                    } else {
                        // In the page mode the result is applied only while a page request is
                        // pending. The last entry, the null placeholder added by the scroll
                        // listener, is removed first. With 11 entries and the placeholder at index
                        // 10, the size after removal is 10, which is the position passed to
                        // notifyItemRemoved.
                        if (searchModel.getStatus() && isLoading) {

                            if (searchModel.getData().getEpisodes().size() > 0) {
                                modelTemp.getEpisodeArrayList().remove(modelTemp.getEpisodeArrayList().size() - 1);
                                adapter.notifyItemRemoved(modelTemp.getEpisodeArrayList().size());
                                modelTemp.getEpisodeArrayList().addAll(searchModel.getData().getEpisodes());
                                adapter.notifyDataSetChanged();
                                isLoading = false;
                            } else {
                                // no more pages: keep isLoading set so pagination stops
                                isLoading = true;
                                modelTemp.getEpisodeArrayList().remove(modelTemp.getEpisodeArrayList().size() - 1);
                                adapter.notifyItemRemoved(modelTemp.getEpisodeArrayList().size());

                            }

                        }
                    }

                }
                // Runs after either mode. An error "Yes" shows the empty-state layout and sets
                // isFirst so the next result rebuilds the list.
                if (searchModel.getError().equalsIgnoreCase("Yes")) {
                    isFirst = true;
                    recyclerView.setVisibility(View.GONE);
                    lyNoData.setVisibility(View.VISIBLE);
                    loaderDialog.hide();


                }
            } catch (Exception e) {

            }
        }
    }


    /**
     * Loading-status updates are received but ignored; loader visibility is driven directly by the
     * search paths and SearchObserver.
     */
    private class LoadingObserver implements Observer<Boolean> {
        @Override
        public void onChanged(Boolean isLoading) {
        }
    }

    /**
     * With true it disables the search field, hides the search bar and puts a new filter sheet
     * into filterContainer through the child fragment manager. With false it changes nothing.
     */
    public void showFilters(boolean bool){

        if (bool) {
            etSearch.setEnabled(false);
            filterContainer.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            SearchFragmentFiltersBottomSheet searchFragmentFiltersBottomSheet = new SearchFragmentFiltersBottomSheet();
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.filterContainer, searchFragmentFiltersBottomSheet);
            transaction.commit();

            // When the sheet is dismissed, the search bar returns, the chosen filters are stored
            // for later pages, and page 1 is requested with the filters and the current keyword.
            searchFragmentFiltersBottomSheet.setDismissClick(new SearchFragmentFiltersBottomSheet.DismissClick() {
                @Override
                public void onDismiss(String from, String to, String type, String channel, String program) {
                    etSearch.setEnabled(true);
                    filterContainer.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.VISIBLE);
                    pageIndex = 1;
                    filterFrom = from;
                    filterTo = to;
                    filterType = type;
                    filterChannel = channel;
                    filterProgram = program;
                    isFirst = true;
                    rvTags.setVisibility(View.VISIBLE);
                    viewModel.loadSearchData(searchParmsWithFilters(FrontEngine.getInstance()
                            .getUserCodeIfExist(getActivity()), searchKey, pageIndex,from,to,type,channel,program));
                }
            });
        }

    }

}
