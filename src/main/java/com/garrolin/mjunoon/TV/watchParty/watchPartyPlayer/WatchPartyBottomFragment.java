/*
 * Builds the panel in code as a vertical LinearLayout holding two RecyclerViews, the play list
 * first and the chat second. Each list gets its own vertical layout manager and an adapter made
 * for the host activity.
 */
package com.garrolin.mjunoon.TV.watchParty.watchPartyPlayer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.watchParty.adapters.AllContentListAdapter;
import com.garrolin.mjunoon.TV.watchParty.adapters.WatchPartyChatAdapter;

/**
 * Panel under the party player: the party's play list (AllContentListAdapter) above its chat
 * (WatchPartyChatAdapter), each taking half the height.
 */
public class WatchPartyBottomFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout lyParent = new LinearLayout(getActivity());
        lyParent.setOrientation(LinearLayout.VERTICAL);

        RecyclerView rvPlayList = new RecyclerView(getActivity());
        rvPlayList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvPlayList.setAdapter(new AllContentListAdapter(getActivity()));
        // Height 0 with weight 1 makes the LinearLayout share out its height by weight; both lists
        // have weight 1, so each gets half the panel however many rows it holds.
        lyParent.addView(rvPlayList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        RecyclerView rvChat = new RecyclerView(getActivity());
        rvChat.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvChat.setAdapter(new WatchPartyChatAdapter(getActivity()));
        // The chat is added second, so it sits below the play list, and its equal weight keeps the
        // split at half and half.
        lyParent.addView(rvChat, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return lyParent;
    }
}
