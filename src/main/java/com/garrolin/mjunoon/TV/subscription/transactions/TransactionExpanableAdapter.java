/*
 * Lists subscription transactions as rows that expand on tap, with one row per Datum in a
 * SubscriptionHistoryModel. Each bound row fills a header with the package title and a hidden
 * detail section with the account email, price, order id, formatted dates, and fixed method,
 * status and renewal text. Expansion state is kept only in each holder's view visibility, not in
 * the model. Tapping the header toggles the detail section and rotates the arrow; on expand, it
 * also scrolls that row near the top through the RecyclerView saved in onAttachedToRecyclerView.
 */
package com.garrolin.mjunoon.TV.subscription.transactions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.subscription.models.SubscriptionHistoryModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TransactionExpanableAdapter extends RecyclerView.Adapter<TransactionExpanableAdapter.MyViewHolder> {


    SubscriptionHistoryModel model;
    /**
     * Set when the adapter is attached to a RecyclerView; holder clicks use it to reach the layout
     * manager, so expanding a row needs the adapter to be attached first.
     */
    RecyclerView mRecyclerView;

    TransactionExpanableAdapter(SubscriptionHistoryModel model) {
        this.model = model;
    }

    @NonNull
    @Override
    public TransactionExpanableAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscription_trans_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionExpanableAdapter.MyViewHolder holder, int position) {
        SubscriptionHistoryModel.Datum subscriptionHistoryModel = model.getData().get(position);

        holder.tvPackageName.setText(subscriptionHistoryModel.getTitle());
        // The contact is the current user's email from FrontEngine, so it is the same on every row
        // rather than a value from the transaction.
        holder.tvContact.setText(FrontEngine.getInstance().user.getEmail());
        // Cost is shown as "RS. " plus the raw value, e.g. 250 becomes "RS. 250"; the same text
        // fills both the total field and the price field.
        holder.tvTotalPrice.setText("RS. " + subscriptionHistoryModel.getSubscriptionCost());
        holder.tvTransDate.setText(dateFormate(subscriptionHistoryModel.getTransactionDate()));
        holder.tvOrderId.setText(subscriptionHistoryModel.getOrderId());
        holder.tvPrice.setText("RS. " + subscriptionHistoryModel.getSubscriptionCost());
        // Method, status and renewal labels are fixed text, whatever the transaction holds.
        holder.tvMethod.setText("Google");
        holder.tvStatus.setText("Successful");
        // Both ends pass through dateFormate, so a date that fails to parse leaves that end empty,
        // giving text such as "From  To" followed by the other date.
        holder.tvValidity.setText("From " + dateFormate(subscriptionHistoryModel.getTransactionDate()) + " To " + dateFormate(subscriptionHistoryModel.getExpiryDate()));
        holder.tvRenew.setText("Auto");
    }

    @Override
    public int getItemCount() {
        // A null data list counts as zero rows instead of failing.
        return model.getData() == null ? 0 : model.getData().size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final Context context;
        private final TextView tvPackageName, tvContact, tvTotalPrice, tvTransDate, tvOrderId, tvPrice, tvMethod, tvStatus, tvValidity, tvRenew;
        RelativeLayout rlHeaderTop;
        ImageView ivExpandArrow;
        private final LinearLayout linearLayout_childItems;

        MyViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            tvPackageName = itemView.findViewById(R.id.tvPackageName);
            rlHeaderTop = itemView.findViewById(R.id.rlHeaderTop);
            ivExpandArrow = itemView.findViewById(R.id.ivExpandArrow);
            tvContact = itemView.findViewById(R.id.tvContact);
            tvTotalPrice = itemView.findViewById(R.id.tvTotalPrice);
            tvTransDate = itemView.findViewById(R.id.tvTransDate);
            tvOrderId = itemView.findViewById(R.id.tvOrderId);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvMethod = itemView.findViewById(R.id.tvMethod);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvValidity = itemView.findViewById(R.id.tvValidity);
            tvRenew = itemView.findViewById(R.id.tvRenew);
            linearLayout_childItems = itemView.findViewById(R.id.ll_child_items);
            // Every new row starts collapsed; only header taps change this.
            linearLayout_childItems.setVisibility(View.GONE);
            rlHeaderTop.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rlHeaderTop:
                    // The detail section's current visibility is the expansion state, so a tap on
                    // a shown section hides it and a tap on a hidden one shows it.
                    if (linearLayout_childItems.getVisibility() == View.VISIBLE) {
                        linearLayout_childItems.setVisibility(View.GONE);
                        // Collapse turns the arrow to 360 degrees and expand turns it to 180, so
                        // the two states sit half a turn apart.
                        ivExpandArrow.animate().rotation(360).start();
                    } else {
                        // After the details are shown, the row is scrolled to its adapter position
                        // with an offset of 10 so the expanded content comes into view. This cast
                        // only succeeds when the RecyclerView uses a SnappingLinearLayoutManager.
                        linearLayout_childItems.setVisibility(View.VISIBLE);
                        ((SnappingLinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(getAdapterPosition(), 10);
                        ivExpandArrow.animate().rotation(180).start();
                    }
                    break;
            }
        }
    }

    /**
     * Parses calDate with the pattern yyyy-MM-dd hh:mm:ss and reformats it as dd MMM yyyy, giving
     * a two-digit day, a short month name and a four-digit year, with the time part dropped. A
     * string that does not match the input pattern raises a ParseException, which is printed and
     * leaves the empty string as the result. Both formatters use the default locale, so the month
     * name follows the device language.
     */
    public String dateFormate(String calDate) {
        String formattedDate = "";
        try {
            SimpleDateFormat outputFormatDateType = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            SimpleDateFormat inputFormatDateType = new SimpleDateFormat("dd MMM yyyy");
            formattedDate = inputFormatDateType.format(outputFormatDateType.parse(calDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

}
