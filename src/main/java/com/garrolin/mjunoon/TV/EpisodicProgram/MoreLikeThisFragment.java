/*
 * Shows a searchable grid of related programmes taken from the fragment arguments. A tapped
 * programme's slug is handed to EpisodicProgramTabFragment. onCreate reads the list, and
 * onViewCreated builds the grid and adapter, attaches the click listener and only then attaches
 * the search watcher, so the adapter exists before any text filters it. A static field holds the
 * most recently created instance, so other code can reach it through getInstance and push a fresh
 * list through onDataChange.
 */
package com.garrolin.mjunoon.TV.EpisodicProgram;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.EpisodicProgram.Adapter.MoreLikeThisAdapter;
import com.garrolin.mjunoon.TV.EpisodicProgram.Model.ResponseSingleProgramModel;
import com.garrolin.mjunoon.TV.Helpers.GridAutofitLayoutManager;
import com.garrolin.mjunoon.TV.Helpers.GridSpacingItemDecoration;
import com.garrolin.mjunoon.TV.R;

import customfont.views.CustomFontEditText;

import java.util.ArrayList;
import java.util.List;

public class MoreLikeThisFragment extends Fragment {
    private RecyclerView recyclerView;
    private GridAutofitLayoutManager gridLayoutManager;
    private int spanCount;
    /**
     * Empty default that is used when no arguments are supplied.
     */
    private List<ResponseSingleProgramModel.MoreLikeProgram> moreLikeProgramList = new ArrayList<>();

    MoreLikeThisAdapter adapter;
    public CustomFontEditText etSearch;
    /**
     * Latest instance, set by both newInstance and onCreate; getInstance returns null until one of
     * them has run.
     */
    private static MoreLikeThisFragment fragment;

    /**
     * Sets no arguments, so the list stays empty unless arguments are supplied before onCreate.
     */
    public static MoreLikeThisFragment newInstance() {
        fragment = new MoreLikeThisFragment();
        return fragment;
    }

    public static MoreLikeThisFragment getInstance(){
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Also recorded here, so a fragment the system recreates replaces the stale instance
        // returned by getInstance.
        fragment = this;
        if (getArguments() != null) {
            // The key must match the one used when the arguments bundle is built.
            moreLikeProgramList = (List<ResponseSingleProgramModel.MoreLikeProgram>) getArguments().getSerializable("relatedProgram");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more_like_this, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setUpRecyclerView(moreLikeProgramList);
        adapter.setOnItemClickListener(new MoreLikeThisAdapter.clickListener() {
            @Override
            public void onClickListener(int position, ResponseSingleProgramModel.MoreLikeProgram moreLikeProgram) {
                Bundle bundle = new Bundle();
                // Only the slug is passed on, and EpisodicProgramTabFragment must already have an
                // instance when a card is tapped.
                EpisodicProgramTabFragment.getInstance().getData(moreLikeProgram.getSlug());

            }
        });

        etSearchListener();

    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        etSearch = view.findViewById(R.id.et_search);
        // The text is cleared before the watcher is attached in onViewCreated, so this does not
        // start a filter pass.
        etSearch.setText("");
    }

    public void setUpRecyclerView(List<ResponseSingleProgramModel.MoreLikeProgram> moreLikeProgramList){
        // The grid is given the pixel size of the _100sdp dimension.
        gridLayoutManager = new GridAutofitLayoutManager(getActivity(), getActivity().getResources().getDimensionPixelSize(R.dimen._100sdp));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(10, true));
        // The adapter receives this same list object, which is why onDataChange edits the list in
        // place instead of replacing it.
        adapter = new MoreLikeThisAdapter(getActivity(), moreLikeProgramList);
        recyclerView.setAdapter(adapter);
    }

    private void etSearchListener() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit filters the full list again; an empty query restores every item.
                adapter.getFilter().filter(s);
            }
        });

    }

    /**
     * Needs onViewCreated to have created the adapter first. Because the list is edited in place,
     * the change is visible only while no filter is active; a non-empty filter keeps showing its
     * separate result list until the next filter pass.
     */
    public void onDataChange(ArrayList<ResponseSingleProgramModel.MoreLikeProgram> programList) {
        moreLikeProgramList.clear();
        moreLikeProgramList.addAll(programList);
        adapter.notifyDataSetChanged();
    }


}
