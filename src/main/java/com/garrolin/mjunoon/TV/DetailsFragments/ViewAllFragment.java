/*
 * Shows a full-screen list of one kind of content (channels, programs, episodes, continue-watching
 * items or guide entries), with a title and a back button. onCreate reads the lists, the heading
 * and a type string from the fragment arguments. Half a second after the view is created,
 * setUpRecyclerView picks a layout manager and adapter for that type, and itemListener wires
 * clicks that hand playback or navigation to MainActivity. For episodes, a scroll listener adds a
 * null loading row and asks ApisClass for the next page under the "topic_base_data" key. onSuccess
 * and onFailure then remove that row, append results and set isLoading. The fields page, isLoading
 * and episodeList are shared by the scroll listener, the retry button and both callbacks.
 */
package com.garrolin.mjunoon.TV.DetailsFragments;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.ChannelOfProgram.ChannelOfProgramFragment;
import com.garrolin.mjunoon.TV.DetailsFragments.Adapters.AllChannelGridAdapter;
import com.garrolin.mjunoon.TV.DetailsFragments.Adapters.AllContinueWatchingAdapter;
import com.garrolin.mjunoon.TV.DetailsFragments.Adapters.AllEpisodeAdapter;
import com.garrolin.mjunoon.TV.DetailsFragments.Adapters.AllGuideAdapter;
import com.garrolin.mjunoon.TV.DetailsFragments.Adapters.AllProgramGridAdapter;
import com.garrolin.mjunoon.TV.EpisodicProgram.EpisodicProgramTabFragment;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.GridAutofitLayoutManager;
import com.garrolin.mjunoon.TV.Helpers.GridSpacingItemDecoration;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.ContinueWatching;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Guide;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.HomeModel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Program;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.google.gson.Gson;

import customfont.views.CustomFontTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ApisClass.onResult because onCreate passes this fragment to ApisClass as its
 * callback, so the paging and retry requests report back to onSuccess and onFailure here.
 */
public class ViewAllFragment extends Fragment implements ApisClass.onResult{

    private CustomFontTextView tvTitle;
    private ImageView ivBack;
    private List<Channel> channelList;
    private List<Program> programList;
    private AllChannelGridAdapter channelAdapter;
    private AllProgramGridAdapter programAdapter;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;

    private GridAutofitLayoutManager programGridLayoutManager;

    private LinearLayoutManager linearLayoutManager;
    /**
     * Column count for the channel and program span lookups: 4 on tablets and 3 otherwise. A null
     * row returns this value so that it fills a whole row.
     */
    private int spanCount;
    /**
     * Title text read from the "from" argument. It is shown in the header and sent as the "topic"
     * of every page request.
     */
    private String heading;
    /**
     * Content type read from the arguments and compared case-insensitively against resource keys.
     * It decides the adapter, the click wiring and the "type" field sent in page requests.
     */
    String TYPE;

    private List<Episode> episodeList;
    private AllEpisodeAdapter episodeAdapter;
    /**
     * Page index used in requests, starting at 1. The scroll listener increments it before each
     * request, so the first paging call asks for page 2. onFailure uses page 1 to tell a
     * first-page failure from a later one.
     */
    int page = 1;
    /**
     * True while a page request is in flight. It is also left true after an empty or failed page,
     * so the scroll listener stops asking for more.
     */
    private boolean isLoading = false;

    private List<Guide> guideList;
    private AllGuideAdapter guideAdapter;


    private List<ContinueWatching> continueWatchingList;
    private AllContinueWatchingAdapter continueWatchingAdapter;
    private ApisClass apisClass;
    private LinearLayout lyNoDataError;

    public ViewAllFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each list is read only when its own key is present in the arguments, so the lists for
        // the other types stay null. Only the one matching TYPE is handed to an adapter.
        if (getArguments() != null) {
            if (getArguments().getSerializable(getActivity().getResources().getString(R.string.key_type_channel)) != null)
         channelList = (ArrayList<Channel>) getArguments().getSerializable(getActivity().getResources().getString(R.string.key_type_channel));
            if (getArguments().getString("from")!=null)
                heading = getArguments().getString("from");
            if (getArguments().getString(getActivity().getResources().getString(R.string.key_type))!=null)
                 TYPE = getArguments().getString(getActivity().getResources().getString(R.string.key_type));
            if (getArguments().getSerializable(getActivity().getResources().getString(R.string.key_type_program))!=null)
        programList = (ArrayList<Program>) getArguments().getSerializable(getActivity().getResources().getString(R.string.key_type_program));
            if (getArguments().getSerializable(getActivity().getResources().getString(R.string.key_type_episode))!=null)
                episodeList = (ArrayList<Episode>) getArguments().getSerializable(getActivity().getResources().getString(R.string.key_type_episode));
            if (getArguments().getSerializable(getActivity().getResources().getString(R.string.key_type_guide))!=null)
                guideList = (ArrayList<Guide>) getArguments().getSerializable(getActivity().getResources().getString(R.string.key_type_guide));
            if (getArguments().getSerializable(getActivity().getResources().getString(R.string.key_type_continue_watching))!=null)
                continueWatchingList = (ArrayList<ContinueWatching>) getArguments().getSerializable(getActivity().getResources().getString(R.string.key_type_continue_watching));

        }
        // Created here, before any view exists, so that the retry button and the scroll listener
        // can use it later.
        apisClass = new ApisClass(getContext(),this);
    }

    @Override
    public void onResume() {
        // Each time the fragment resumes, it registers itself with MainActivity as the current
        // fragment and marks the home section active.
        super.onResume();
        //current fragment
        ((MainActivity)getActivity()).currentFragment(this);
        ((MainActivity)getActivity()).activeHome();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The same layout serves every type; only the RecyclerView contents differ.
        return inflater.inflate(R.layout.fragment_channel_all, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);


        //set adapter
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs 500 ms after view creation on a Handler bound to the main thread. Any
                    // exception inside, such as one from a null TYPE, is swallowed, and the list
                    // then stays empty.
                    setUpRecyclerView(TYPE);
                }catch (Exception e){

                }
            }
        }, 500);


        //events listener
        ivBack.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                ((MainActivity)getActivity()).onBackPressed();
            }
        });
        CustomEventsHelper customEventsHelper = new CustomEventsHelper(getActivity());
        // Logs an analytics event. The first argument is TYPE passed through
        // FrontEngine.firstLetterToUpperCase with " - Content Listing" appended, the second is the
        // heading, and the third is the heading followed by the first argument.
        customEventsHelper.addAnalytics(FrontEngine.getInstance().firstLetterToUpperCase(TYPE)+" - Content Listing",heading ,heading+" "+ FrontEngine.getInstance().firstLetterToUpperCase(TYPE)+" - Content Listing","");

    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        tvTitle = view.findViewById(R.id.title);
        ivBack = view.findViewById(R.id.iv_back);
        // heading is already set because onCreate runs before onViewCreated calls initViews.
        tvTitle.setText(heading);
        initErrorLayout(view);
    }

    /**
     * The error layout starts hidden. It is shown only by onFailure for a first-page failure, and
     * the button below hides it again.
     */
    void initErrorLayout(View rootView) {
        lyNoDataError = rootView.findViewById(R.id.ly_no_data_error);
        lyNoDataError.setVisibility(View.GONE);
        Button btn_try_again = rootView.findViewById(R.id.btn_try_again);
        btn_try_again.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                recyclerView.setVisibility(View.VISIBLE);
                lyNoDataError.setVisibility(View.GONE);
                // Shows the list again and repeats the request with the current page value.
                // Because the error only appears when page is 1, this normally asks for the first
                // page again.
                apisClass.ApiCall(apiParam(TYPE,heading,page),"topic_base_data");
            }
        });
    }

    /**
     * Each branch builds its own layout manager and adapter from the list read in onCreate. A TYPE
     * that matches no key leaves the RecyclerView without an adapter, and a matched type with a
     * null list passes null to its adapter.
     */
    private void setUpRecyclerView(String TYPE) {
        if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_channel))){
            if (FrontEngine.isTablet){
                spanCount = 4;

                gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // A null entry in the adapter list, used as a loading row, takes all
                        // spanCount columns; every other cell takes one column.
                        return (channelAdapter != null && channelAdapter.getList().get(position) == null) ? spanCount : 1;

                    }
                });
            }else{
                spanCount = 3;

                gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (channelAdapter != null && channelAdapter.getList().get(position) == null) ? spanCount : 1;

                    }
                });
            }

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            int spacingInPixels = (int) getActivity().getResources().getDimension(R.dimen._20sdp);
            recyclerView.setNestedScrollingEnabled(false);
            channelAdapter = new AllChannelGridAdapter(getActivity(), channelList);
            recyclerView.setAdapter(channelAdapter);
            itemListener(getActivity().getResources().getString(R.string.key_type_channel));
        }else if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_program))){

            if (FrontEngine.isTablet){

                spanCount = 4;
                // Column width is set in pixels from the _100sdp dimension. How many columns fit
                // is left to GridAutofitLayoutManager.
                programGridLayoutManager = new GridAutofitLayoutManager(getActivity(),  getResources().getDimensionPixelSize(R.dimen._100sdp));
                programGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // As with channels, a null program entry spans spanCount columns and a
                        // normal one spans a single column.
                        return (programAdapter != null && programAdapter.getList().get(position) == null) ? spanCount : 1;

                    }
                });
            }else{
                spanCount = 3;
                programGridLayoutManager = new GridAutofitLayoutManager(getActivity(), getResources().getDimensionPixelSize(R.dimen._100sdp));
                programGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (programAdapter != null && programAdapter.getList().get(position) == null) ? spanCount : 1;

                    }
                });
            }
            recyclerView.setLayoutManager(programGridLayoutManager);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration( 10, true));
            recyclerView.setNestedScrollingEnabled(false);
            programAdapter = new AllProgramGridAdapter(getActivity(), programList);
            recyclerView.setAdapter(programAdapter);
            itemListener(getActivity().getResources().getString(R.string.key_type_program));

        }else if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_episode))){
             // Kept in a field because the scroll listener reads child counts and the first
             // visible position from this same manager.
             linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            episodeAdapter = new AllEpisodeAdapter(getActivity(), episodeList);
            recyclerView.setAdapter(episodeAdapter);
            itemListener(getActivity().getResources().getString(R.string.key_type_episode));
            // Of the types handled here, episodes are the only one for which
            // recyclerViewScrollListener attaches a listener.
            recyclerViewScrollListener(getActivity().getResources().getString(R.string.key_type_episode));

        }else if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_continue_watching))){
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setNestedScrollingEnabled(false);
           continueWatchingAdapter = new AllContinueWatchingAdapter(getActivity(), continueWatchingList);
            recyclerView.setAdapter(continueWatchingAdapter);
            itemListener(getActivity().getResources().getString(R.string.key_type_continue_watching));
            // recyclerViewScrollListener checks only for the episode key, so this call adds
            // nothing and the continue-watching list does not page.
            recyclerViewScrollListener(getActivity().getResources().getString(R.string.key_type_continue_watching));
        }
        else if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_guide))){
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            guideAdapter = new AllGuideAdapter(getActivity(), guideList);
            recyclerView.setAdapter(guideAdapter);
            itemListener(getActivity().getResources().getString(R.string.key_type_guide));
            // As with continue watching, no scroll listener is attached for guide entries.
            recyclerViewScrollListener(getActivity().getResources().getString(R.string.key_type_guide));
        }
    }

    /**
     * Must run after setUpRecyclerView has created the matching adapter, since each branch
     * dereferences that adapter field directly.
     */
    private void itemListener(String TYPE) {
        if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_channel))){
            channelAdapter.setOnItemClick(new AllChannelGridAdapter.onItemClick() {
                @Override
                public void onItemClicked(int position, Channel channel, ImageView imageView) {
                    // A live channel opens the player with the channel slug, topic and id plus a
                    // bitmap taken from the tapped image. A channel whose status matches the
                    // program key opens ChannelOfProgramFragment with its slug. Any other status
                    // does nothing.
                    if (channel.getChannelStatus().equalsIgnoreCase(getResources().getString(R.string.key_type_live))){
                        ((MainActivity)getActivity()).playerItemClicked(channel.getSlug(),getResources().getString(R.string.key_type_channel),channel.getTopic(),channel.getId(),"View All",FrontEngine.getInstance().imageViewToGetBitmap(imageView));

                    }else if (channel.getChannelStatus().equalsIgnoreCase(getResources().getString(R.string.key_type_program))){
                        Bundle bundle = new Bundle();
                        bundle.putString(getResources().getString(R.string.key_slug),channel.getSlug());
                        ((MainActivity)getActivity()).itemClicked(ChannelOfProgramFragment.newInstance(),FragmentTAGS.TAG_CHANNEL_OF_PROGRAM_FRAGMENT,bundle);

                    }
                }
            });
        }else if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_program))){
            programAdapter.setOnItemClick(new AllProgramGridAdapter.onItemClick() {
                @Override
                public void onItemClicked(int position, Program program) {
                    // Passes the program topic and slug to EpisodicProgramTabFragment through
                    // MainActivity.itemClicked.
                    Bundle bundle = new Bundle();
                    bundle.putString(getResources().getString(R.string.key_topic),program.getPrograms_topic());
                    bundle.putString(getResources().getString(R.string.key_program_slug),program.getSlug());
                    ((MainActivity)getActivity()).itemClicked(EpisodicProgramTabFragment.newInstance(),FragmentTAGS.TAG_EPISODIC_FRAGMENT,bundle);
                }
            });
        }else if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_episode))){
            // Plays the tapped episode, taking its slug, topic and VOD id from the list the
            // adapter passes back and sending "View All" as the source label.
            episodeAdapter.setOnItemClickListener(new AllEpisodeAdapter.itemClickListener() {
                @Override
                public void onItemClickListener(int position, List<Episode> arrayList, ImageView imageView) {
                    ((MainActivity)getActivity()).playerItemClicked(arrayList.get(position).getEpisodeSlug(),getResources().getString(R.string.key_type_episode),arrayList.get(position).getEpisode_topic(),arrayList.get(position).getVodId(),"View All",FrontEngine.getInstance().imageViewToGetBitmap(imageView));

                }
            });
            // The overflow menu is handled in MainActivity, which receives the whole list and the
            // tapped position.
            episodeAdapter.setOnOptionsClickListener(new AllEpisodeAdapter.optionsClickListener() {
                @Override
                public void onOptionsClickListener(int position, List<Episode> episodeList, View view) {
                    ((MainActivity)getActivity()).menuOptionClicked(episodeList, position,view);

                }
            });
        }else if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_continue_watching))){
            // Continue-watching items play under the episode type, with the channel name as the
            // topic and an empty id.
            continueWatchingAdapter.setOnItemClickListener(new AllContinueWatchingAdapter.itemClickListener() {
                @Override
                public void onItemClickListener(int position, List<ContinueWatching> arrayList, ImageView imageView) {
                    ((MainActivity)getActivity()).playerItemClicked(arrayList.get(position).getEpisodeSlug(),getResources().getString(R.string.key_type_episode),arrayList.get(position).getChannelName(),"","View All",FrontEngine.getInstance().imageViewToGetBitmap(imageView));

                }
            });
            // Uses menuOptionClickedCW rather than menuOptionClicked, because this list holds
            // ContinueWatching objects.
            continueWatchingAdapter.setOnOptionsClickListener(new AllContinueWatchingAdapter.optionsClickListener() {
                @Override
                public void onOptionsClickListener(int position, List<ContinueWatching> episodeList, View view) {
                    ((MainActivity)getActivity()).menuOptionClickedCW(episodeList, position,view);

                }
            });
        }else if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_guide))){
            // Guide entries play under the channel type, with the program name as the topic and
            // the fixed id "0".
            guideAdapter.setOnItemClickListener(new AllGuideAdapter.itemClickListener() {
                @Override
                public void onItemClickListener(int position, List<Guide> arrayList, ImageView imageView) {

                    ((MainActivity)getActivity()).playerItemClicked(arrayList.get(position).getSlug(),getResources().getString(R.string.key_type_channel),arrayList.get(position).getProgramName(),"0","View All",FrontEngine.getInstance().imageViewToGetBitmap(imageView));
                }
            });
        }
    }

    /**
     * Builds the request body. For example, type "episode", topic "Drama" and page 2 give
     * {"type":"episode","topic":"Drama","page":2}. If a put throws, the exception is printed and
     * whatever was already added is returned.
     */
    private String apiParam(String type,String topic,int page) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type",type);
            jsonObject.put("topic",topic);
            jsonObject.put("page",page);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  jsonObject.toString();
    }
    private void recyclerViewScrollListener(String TYPE) {
        // Only the episode type gets a paging listener; any other type string returns without
        // adding one.
        if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_episode))){
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                    // Stops unless no request is in flight and the last item is on screen. For
                    // example, 5 visible children from position 15 of 20 gives 5 + 15 = 20, which
                    // is not below 20, so a page is requested. A position below 0 means nothing is
                    // laid out yet.
                    if (isLoading||(visibleItemCount + pastVisiblesItems) < totalItemCount||
                            pastVisiblesItems < 0)
                        return;
                    // Set before the delayed request so that further scroll events do not queue
                    // duplicate page requests.
                    isLoading = true;
                    // null entry shows the loading row at the end of the list
                    episodeList.add(null);
                    // The loading row sits at the new last index, so only that position is
                    // announced.
                    episodeAdapter.notifyItemInserted(episodeList.size() - 1);
                    Log.e("pagination:", "pageIndex" + page);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The page is incremented inside the delayed runnable, just before
                                // the call, so apiParam receives the new value. Exceptions here
                                // are swallowed.
                                page ++;
                                apisClass.ApiCall(apiParam(TYPE,heading,page),"topic_base_data");

                            }catch (Exception e){

                            }
                        }
                    }, 100);
                }
            });
        }
    }


    @Override
    public void onSuccess(JSONObject data, String key) {
        try {
            // Only "topic_base_data" responses are handled, and only the first body element is
            // read. Bodies whose type is not the episode key leave the list untouched.
            if (key.equalsIgnoreCase("topic_base_data")){
                HomeModel homeModel = new Gson().fromJson(data.toString(), HomeModel.class);
                if (homeModel.getStatus()) {
                    if (homeModel.getData().getBody().get(0).getType().equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_episode))) {

                        if (homeModel.getData().getBody().get(0).getEpisodes().size()  > 0) {
                            isLoading = false;
                            // Drops the trailing null loading row before appending. After the
                            // removal, the list size equals the removed row's old index, and that
                            // is the position passed to notifyItemRemoved.
                            episodeList.remove(episodeList.size() - 1);
                            episodeAdapter.notifyItemRemoved(episodeList.size());
                            episodeList.addAll(homeModel.getData().getBody().get(0).getEpisodes());
                            // Appended items can be many, so the whole list is refreshed instead
                            // of announcing a range.
                            episodeAdapter.notifyDataSetChanged();


                        }else {
                            // An empty page is treated as the end of the data. isLoading stays
                            // true, so the scroll listener never asks again.
                            isLoading = true;
                            episodeList.remove(episodeList.size() - 1);
                            episodeAdapter.notifyItemRemoved(episodeList.size());
                        }
                    }
                }
                else{
                    // When the status is false, paging also stops, and the loading row is removed
                    // only if the last entry is the null placeholder.
                    if (episodeList.get(episodeList.size() - 1) == null) {
                        isLoading = true;
                        episodeList.remove(episodeList.size() - 1);
                        episodeAdapter.notifyItemRemoved(episodeList.size());
                    }
                }
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onFailure(String data, String end_point) {
        // A failure on the first page swaps the list for the error layout with its retry button.
        // Later failures only remove the loading row and leave paging stopped.
        if (end_point.equalsIgnoreCase("topic_base_data")&&page == 1) {
            lyNoDataError.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);


        }else {
            // As in onSuccess, the row is removed only when the last entry is the null
            // placeholder. isLoading stays true, so scrolling triggers no further requests.
            if (episodeList.get(episodeList.size() - 1) == null) {
                isLoading = true;
                episodeList.remove(episodeList.size() - 1);
                episodeAdapter.notifyItemRemoved(episodeList.size());
            }
        }
    }

    @Override
    public void onProgressLoading() {

    }

    @Override
    public void onProgressFinish() {

    }

    @Override
    public void onInternetNotConnected(String end_point) {

    }
}
