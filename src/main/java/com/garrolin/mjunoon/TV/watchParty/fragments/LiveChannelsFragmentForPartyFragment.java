/*
 * Builds the tab's whole view in code with no layout file: a single RecyclerView that lists its
 * rows vertically, filled by an AddVideosPartyAdapters made for the host activity.
 */
package com.garrolin.mjunoon.TV.watchParty.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.watchParty.adapters.AddVideosPartyAdapters;

/**
 * "Live Channels" tab of CreateDataForWatchPartyActivity: the live channels to pick for the party, as
 * AddVideosPartyAdapters rows.
 */
public class LiveChannelsFragmentForPartyFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getActivity() is non-null here because onCreateView runs only while the fragment is
        // attached; the list built here becomes the fragment's root view.
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new AddVideosPartyAdapters(getActivity()));
        return recyclerView;
    }
}
