/*
 * Shows a grid of live channels that the caller passes in through fragment arguments. The host is
 * expected to be OverlayActivity, because the click handler casts to it. newInstance packs the
 * list into a Bundle, onCreate unpacks it, and onViewCreated builds the grid plus a back icon and
 * a live-TV icon. The grid's span lookup reads the adapter field, so setUpChannels creates the
 * layout manager first and assigns the adapter before the first layout. A channel tap sends the
 * channel's slug, type key, topic, name and banner to the host to play. It also asks the host to
 * build JSON from the slug and stream URL, then logs an analytics event.
 */
package com.garrolin.mjunoon.TV.Overlay;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.GridSpacingItemDecoration;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Overlay.Adapters.OverlayChannelGridAdapter;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.SplashIntro.SplashActivity;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;

import java.io.Serializable;
import java.util.List;

public class OverlayLiveFragment extends Fragment {

    /**
     * Filled from the "channels" argument and handed to the adapter as it is. It stays null when
     * the argument is absent.
     */
    List<Channel> channelList;
    /**
     * Holds the instance most recently built by newInstance; each call overwrites it.
     */
    private static OverlayLiveFragment fragment;
    OverlayChannelGridAdapter adapter;
    GridLayoutManager gridLayoutManager;
    /**
     * Set by setUpGridLayoutManager: 5 on tablets, 4 otherwise.
     */
    int spanCount;


    public OverlayLiveFragment() {
        // Required empty public constructor
    }


    /**
     * The list must be Serializable, for example an ArrayList, or the cast throws
     * ClassCastException. A null list passes the cast and is then skipped in onCreate.
     */
    public static OverlayLiveFragment newInstance(List<Channel> channelList) {
        fragment = new OverlayLiveFragment();
        Bundle args = new Bundle();
        args.putSerializable("channels", (Serializable) channelList);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both checks are needed: a fragment made through the empty constructor has no arguments,
        // and newInstance can store a null list.
        if (getArguments() != null ) {
            if(getArguments().getSerializable("channels")!=null)
                channelList=(List<Channel>) getArguments().getSerializable("channels");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_overlay_live, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);


    }

    private void initViews(View view) {
        RecyclerView rvChannels=(RecyclerView)view.findViewById(R.id.rv_channel_overlay);
        setUpChannels(rvChannels);


        ImageView ivBack=(ImageView)view.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                // When this fragment was added with addToBackStack, as the lock screen's live-TV
                // tap does, going back pops it and shows that screen again.
                getActivity().onBackPressed();
            }
        });

        ImageView ivLiveTv=(ImageView)view.findViewById(R.id.iv_live_tv);
        ivLiveTv.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View view) {
                // Leaves the overlay by starting SplashActivity, then finishes the host so it does
                // not remain underneath.
                Intent i =new Intent(getActivity() , SplashActivity.class);
                startActivity(i);
                getActivity().finish();
            }
        });

    }

    private void setUpChannels(RecyclerView rvChannels) {

        // Must run before setLayoutManager below. The span lookup it installs reads the adapter
        // field, which is assigned on the next line.
        setUpGridLayoutManager();
        adapter=new OverlayChannelGridAdapter(getActivity() , channelList);
        rvChannels.setLayoutManager(gridLayoutManager);
        // getDimension returns float pixels and the int cast drops the fraction, so 27.5 becomes
        // 27.
        int spacingInPixels = (int) getActivity().getResources().getDimension(R.dimen._10sdp);
        rvChannels.addItemDecoration(new GridSpacingItemDecoration(spacingInPixels,  true));
        rvChannels.setAdapter(adapter);

        // position indexes the list given to the callback. Every call goes through a cast to
        // OverlayActivity, which throws ClassCastException under any other host.
        adapter.setOnItemClick(new OverlayChannelGridAdapter.onItemClick() {
            @Override
            public void onItemClicked(int position, List<Channel> channelList) {
                ((OverlayActivity) getActivity()).onPlayerItemClicked(channelList.get(position).getSlug(),getResources().getString(R.string.key_type_channel),
                        channelList.get(position).getTopic(), channelList.get(position).getName(), channelList.get(position).getBanner());

                ((OverlayActivity) getActivity()).createJson("overlay_live",channelList.get(position).getSlug(),channelList.get(position).getLiveStreamUrl());

                new CustomEventsHelper(getActivity()).addAnalyticsForOverlay("Lock Screen Live TV" , channelList.get(position).getName(),
                        channelList.get(position).getName()+" - TV Channel","Lock Screen");
            }
        });
    }


    private void setUpGridLayoutManager() {
        // Tablet grid: a null entry takes 4 of the 5 columns, so one channel can still sit beside
        // it in the same row.
        if(FrontEngine.isTablet){
            spanCount=5;
            gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);

            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The lookup is built before the adapter exists, so this guard covers any size
                    // query made before assignment.
                    if (adapter != null) {
                        if (adapter.getList().get(position) == null) {
                            // null entries get a wider span
                            return 4;
                        }
                    }
                    // otherwise just 1
                    return 1;
                }
            });
        }else {
            // Phone grid: a null entry takes 3 of the 4 columns, leaving one column for the next
            // channel.
            spanCount=4;
            gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);

            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (adapter != null) {
                        if (adapter.getList().get(position) == null) {
                            // null entries get a wider span
                            return 3;
                        }
                    }
                    // otherwise just 1
                    return 1;
                }
            });
        }


    }
}
