/*
 * Binds the package list of a PackageModel to rows of the subscription_pkg_row layout, with one
 * row per entry in model.getData().getPackages(). Each row shows the title, the description
 * (prefixed by the trial text when there is one), an optional discount label and a radio icon
 * drawn from the package's selected flag. Row taps are forwarded to a listener set through
 * setOnItemClick. The adapter changes no selection state itself, so the caller must update the
 * model and rebind before the radio icons change.
 */
package com.garrolin.mjunoon.TV.subscription.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.subscription.models.PackageModel;
import com.garrolin.mjunoon.TV.utils.MyUtils;

import customfont.views.CustomFontTextView;

public class SubscriptionPackagesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    onItemClick onItemClick;
    PackageModel model;

    public SubscriptionPackagesRecyclerAdapter(Context context, PackageModel model) {
        this.context = context;
        this.model = model;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.subscription_pkg_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        // The empty-string concatenation turns a null title into the text "null" rather than
        // passing null to setText.
        holder.tvName.setText("" + model.getData().getPackages().get(position).getTitle());
        // When trial text is present, the description reads as the trial text, a comma and a
        // space, then the description; e.g. trial "7 days free" and description "Monthly" give "7
        // days free, Monthly".
        if (MyUtils.isNullOrEmpty(model.getData().getPackages().get(position).getTrialText()))
            holder.tvDesc.setText(model.getData().getPackages().get(position).getDescription());
        else
            holder.tvDesc.setText(model.getData().getPackages().get(position).getTrialText() + ", " +
                    model.getData().getPackages().get(position).getDescription());

        // A null or empty discount hides the label with GONE so it takes no space. Both branches
        // set visibility, so each bind overwrites whatever the view held before.
        if (MyUtils.isNullOrEmpty(model.getData().getPackages().get(position).getDiscount())) holder.tvDiscount.setVisibility(View.GONE);
        else {
            holder.tvDiscount.setVisibility(View.VISIBLE);

            holder.tvDiscount.setText("" + model.getData().getPackages().get(position).getDiscount());
        }
        // The icon follows the model's selected flag on each bind, so a change in selection shows
        // only after the row is rebound.
        holder.ivRadio.setImageResource(model.getData().getPackages().get(position).isSelected() ? R.drawable.ic_purple_radio_selected : R.drawable.ic_purple_radio_unselected);

        holder.rlPackage.setOnClickListener(new DebouncedOnClickListener(0) {
            @Override
            public void onDebouncedClick(View v) {
                // With no listener registered, a tap does nothing.
                if (onItemClick != null) {
                    // Only the position carries information: the second argument is always the
                    // fixed text "subscriptionId", so the receiver must look the package up by
                    // position.
                    onItemClick.onItemClicked(position, "subscriptionId");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return model.getData().getPackages().size();
    }

    public void setOnItemClick(SubscriptionPackagesRecyclerAdapter.onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so RecyclerView reuses a holder
        // only for the position it was created for.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rlPackage;
        private final ImageView ivRadio;
        private final CustomFontTextView tvName;
        private final CustomFontTextView tvDesc;
        private final CustomFontTextView tvDiscount;

        MyViewHolder(View itemView) {
            super(itemView);
            rlPackage = itemView.findViewById(R.id.rlPackage);
            ivRadio = itemView.findViewById(R.id.ivRadio);
            tvName = itemView.findViewById(R.id.tvName);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvDiscount = itemView.findViewById(R.id.tvDiscount);
        }
    }

    public interface onItemClick {
        void onItemClicked(int position, String subscriptionId);
    }
}
