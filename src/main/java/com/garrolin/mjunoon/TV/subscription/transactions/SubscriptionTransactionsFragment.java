/*
 * Shows the user's subscription purchase history, read from the subscriptionHistoryModel held by
 * the hosting MainActivity, or an empty-state panel when that history is absent or empty. With
 * history, rows are built by TransactionExpanableAdapter on a SnappingLinearLayoutManager, which
 * that adapter's expand handler depends on. In the empty state, the subscribe button opens the
 * premium bottom sheet for users whose type is not "temp". The hosting activity must be a
 * MainActivity, since the back button and the history lookup cast it to that type.
 */
package com.garrolin.mjunoon.TV.subscription.transactions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.subscription.BottomSheetPremiumSubsFragment;

public class SubscriptionTransactionsFragment extends Fragment {

    private ImageView ivBack;
    private RecyclerView rvTransactions;
    RelativeLayout rlSubscribeNow;
    RelativeLayout rlNoTransactions;

    public static SubscriptionTransactionsFragment newInstance() {
        SubscriptionTransactionsFragment fragment = new SubscriptionTransactionsFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subscription_transactions_fragment, container, false);
        // initView must run first because the listeners and visibility changes below use the
        // fields it fills.
        initView(view);
        ivBack.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View view) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        // A null list and an empty list both lead to the empty-state branch.
        if (((MainActivity) getActivity()).subscriptionHistoryModel.getData() != null &&
                ((MainActivity) getActivity()).subscriptionHistoryModel.getData().size() > 0) {
            TransactionExpanableAdapter adapter = new TransactionExpanableAdapter(((MainActivity) getActivity()).subscriptionHistoryModel);
            // The layout manager must be a SnappingLinearLayoutManager, because the adapter's
            // header click casts to it to scroll an expanded row into place.
            rvTransactions.setLayoutManager(new SnappingLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            rvTransactions.setAdapter(adapter);
            rvTransactions.setVisibility(View.VISIBLE);
            rlNoTransactions.setVisibility(View.GONE);
        } else {
            rvTransactions.setVisibility(View.GONE);
            rlNoTransactions.setVisibility(View.VISIBLE);

            // The subscribe listener is attached only in this branch, when the empty-state panel
            // is the one on screen.
            rlSubscribeNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Users of type "temp", compared case-insensitively, get no response from the
                    // tap; any other type opens the bottom sheet.
                    if (!FrontEngine.getInstance().user.getType().equalsIgnoreCase("temp")) {
                        BottomSheetPremiumSubsFragment fragment = new BottomSheetPremiumSubsFragment();
                        fragment.show(getActivity().getSupportFragmentManager(), "TAG");
                    }
                }
            });
        }
        return view;
    }

    private void initView(View view) {
        ivBack = view.findViewById(R.id.iv_back);
        rvTransactions = view.findViewById(R.id.rvTransactions);
        rlSubscribeNow = view.findViewById(R.id.rlSubscribeNow);
        rlNoTransactions = view.findViewById(R.id.rlNoTransactions);
    }
}
