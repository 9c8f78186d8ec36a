/*
 * Shows a channel's related channels and episodes in a RecyclerView and pages in more episodes as
 * the user scrolls. The starting data comes from a ChannelDetailModel in the arguments; taps are
 * handed to the host MainActivity, and users who are not premium get an ad fragment. Paging runs
 * as a loop over shared state: the scroll listener sets isLoading, appends a null footer and
 * requests the next page through ApisClass, then onSuccess or onFailure removes the footer and
 * either appends the results or leaves isLoading set. page, isLoading and relatedEpisodes are
 * shared by the listener and both callbacks.
 */
package com.garrolin.mjunoon.TV.BottomFragments.Fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.BottomFragments.Adapters.RelatedFragmentAdapter;
import com.garrolin.mjunoon.TV.BottomFragments.Models.ChannelDetailModel;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.ad_utility.AdConfiguration;
import com.garrolin.mjunoon.TV.ad_utility.AdManagerFragment;
import com.garrolin.mjunoon.TV.subscription.UserSubscription;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RelatedLiveFragment extends Fragment implements ApisClass.onResult {
    /**
     * SLUG is sent with every page request as the "slug" field.
     */
    private String TYPE="", SLUG;
    private RecyclerView recyclerView;
    /**
     * Both the scroll listener and the API callbacks change this list and then notify the adapter
     * that was built from it.
     */
    private ArrayList<Episode> relatedEpisodes;
    private ChannelDetailModel channelData;
    private ApisClass apisClass;

    /**
     * Single shared instance: once made, getInstance always returns the same object; onCreate
     * resets page and isLoading for each use.
     */
    private static RelatedLiveFragment fragment;
    public RelatedLiveFragment() {
    }

    public static RelatedLiveFragment getInstance(){
        if(fragment==null){
            fragment=new RelatedLiveFragment();
        }
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = 1;
        isLoading = false;
        // The arguments have to hold a ChannelDetailModel under "data": its related episodes seed
        // the list, and setUpRecyclerView reads its channel list and channel name.
        if (getArguments() != null) {
            TYPE = getArguments().getString(getActivity().getResources().getString(R.string.key_type));
            SLUG = getArguments().getString(getActivity().getResources().getString(R.string.key_slug));
            channelData = (ChannelDetailModel) getArguments().getSerializable("data");
            relatedEpisodes = (ArrayList<Episode>) channelData.getData().getRelatedEpisode();
        }
        // This fragment is passed as the onResult, so responses arrive in onSuccess, onFailure and
        // the other callbacks below.
        apisClass = new ApisClass(getActivity(),this);

    }
    RelatedFragmentAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v=inflater.inflate(R.layout.fragment_related_live_frafment, container, false);
        UserSubscription userSubscription = new UserSubscription(getActivity());
        // The ad fragment goes into R.id.ad_frame_layout through the activity's fragment manager,
        // replacing whatever that frame held.
        if (!userSubscription.isPremium()) {
            AdManagerFragment adFragmentRight = AdManagerFragment.newInstance(AdConfiguration.getRelatedLiveAdUnits(), false);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.ad_frame_layout, adFragmentRight);
            transaction.commit();
        }
        return v;
    }
/**
 * Kept as a field because the scroll listener reads its counts on every scroll event.
 */
LinearLayoutManager lm;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setUpRecyclerView();
    }
    private void initViews(View v){
        recyclerView =v.findViewById(R.id.recyclerView);
    }
    private void setUpRecyclerView(){
         lm=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(lm);
        recyclerView.setNestedScrollingEnabled(false);
         // The adapter gets both the episode list and the channel list, so it can show channels
         // and episodes together.
         adapter=new RelatedFragmentAdapter(getActivity(),relatedEpisodes,channelData.getData().getChannel());
        recyclerView.setAdapter(adapter);
        // A channel tap sends its slug, the channel type key, topic, id, a "Related Tab" label
        // with the channel name and a bitmap of the tapped image to
        // MainActivity.playerItemClicked; the host has to be MainActivity.
        adapter.setOnChannelClickListener(new RelatedFragmentAdapter.channelClickListener() {
            @Override
            public void onChannelClickListener(int pos, List<Channel> channelList, ImageView imageView) {
                ((MainActivity)getActivity()).playerItemClicked(channelList.get(pos).getSlug(),getResources().getString(R.string.key_type_channel),channelList.get(pos).getTopic(),channelList.get(pos).getId(),"Related Tab"+channelData.getData().getChannelDetail().getChannelname(), FrontEngine.getInstance().imageViewToGetBitmap(imageView));
            }
        });

        // Same path as a channel tap, but with the episode slug, the episode type key and the VOD
        // id.
        adapter.setOnEpisodeClickListener(new RelatedFragmentAdapter.episodeClickListener() {
            @Override
            public void onEpisodeClickListener(int pos, List<Episode> episodeList,ImageView imageView) {
                ((MainActivity)getActivity()).playerItemClicked(episodeList.get(pos).getEpisodeSlug(),getResources().getString(R.string.key_type_episode),episodeList.get(pos).getEpisode_topic(),episodeList.get(pos).getVodId(),"Related Tab"+channelData.getData().getChannelDetail().getChannelname(), FrontEngine.getInstance().imageViewToGetBitmap(imageView));
            }
        });

        // The options menu receives the whole list and the position, not the single episode.
        adapter.setOnOptionsClickListener(new RelatedFragmentAdapter.optionsClickListener() {
            @Override
            public void onOptionsClickListener(int pos, List<Episode> episodeList, View view) {
                ((MainActivity)getActivity()).menuOptionClicked(episodeList,pos,view);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = lm.getChildCount();
                int totalItemCount = lm.getItemCount();
                int firstVisibleItemPosition = lm.findFirstVisibleItemPosition();
                // The flag is set before the footer goes in, so later scroll events can't start a
                // second request while one is pending.
                if (!isLoading) {
                    // Fires once the last item is on screen: 5 visible from position 12 in a list
                    // of 17 gives 17 >= 17. The check on the first position skips the -1
                    // RecyclerView returns when nothing is shown.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                            && firstVisibleItemPosition >= 0) {
                        isLoading = true;
                        // null entry shows the loading footer while the next page is fetched
                        relatedEpisodes.add(null);
                        adapter.notifyItemInserted(relatedEpisodes.size() - 1);
                        Log.e("pagination:","pageIndex"+page);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                // page goes up just before the call, so the first scroll asks for
                                // page 2.
                                page=page+1;
                                // The user id field carries whatever getUserCodeIfExist returns.
                                apisClass.ApiCall(apiParam(SLUG, FrontEngine.getInstance().getUserCodeIfExist(getActivity()),String.valueOf(page)), "related_episodes");
                                }catch(Exception e){

                                }
                            }
                        }, 100);
                    }
                }


            }
        });



    }

    @Override
    public void onSuccess(JSONObject data, String end_point) {
        try{
        if (end_point.equalsIgnoreCase("related_episodes")){
            try{
                if (data.getBoolean("status")) {
                    Gson gson = new Gson();
                    // This local shadows the field; only its related episode list is used, and the
                    // field keeps the first page's model.
                    ChannelDetailModel channelData = gson.fromJson(data.toString(), ChannelDetailModel.class);
                    if (channelData.getData().getRelatedEpisode().size() > 0) {

                        isLoading = false;
                        // The last entry is always the null footer added by the scroll listener.
                        // With 21 entries the footer sits at index 20; after removal the size is
                        // 20, which is the index passed to notifyItemRemoved.
                        relatedEpisodes.remove(relatedEpisodes.size() - 1);
                        adapter.notifyItemRemoved(relatedEpisodes.size());
                        relatedEpisodes.addAll(channelData.getData().getRelatedEpisode());
                        // Redraws the whole list after the new page is appended.
                        adapter.notifyDataSetChanged();

                    } else {
                        // An empty page or a false status leaves isLoading true, which stops
                        // paging until the fragment is created again.
                        isLoading = true;
                        relatedEpisodes.remove(relatedEpisodes.size() - 1);
                        adapter.notifyItemRemoved(relatedEpisodes.size());
                    }
                } else {
                    // A false status is handled like an empty page: the footer is removed and
                    // paging stays locked.
                    isLoading=true;
                    relatedEpisodes.remove(relatedEpisodes.size() - 1);
                    adapter.notifyItemRemoved(relatedEpisodes.size());
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }}catch (Exception e){

        }
        

    }

    /**
     * Starts at 1 and is reset to 1 in onCreate.
     */
    int page=1;
    private boolean isLoading=false;
    @Override
    public void onFailure(String data, String end_point) {
        // Handled like an empty page: the footer goes and isLoading stays true, so no more pages
        // are requested.
        isLoading = true;
        relatedEpisodes.remove(relatedEpisodes.size() - 1);
        adapter.notifyItemRemoved(relatedEpisodes.size());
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

    /**
     * Builds the request body as a JSON string, e.g. {"slug":"…","user_id":"…","page":"2"}, with
     * the page number sent as text; a JSONException is printed and the object built so far is
     * returned.
     */
    private String apiParam(String slug, String Deviceid , String page) {
        JSONObject params = new JSONObject();
        try {
            params.put("slug", slug);
            params.put("user_id", Deviceid);
            params.put("page", page);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params.toString();
    }
}
