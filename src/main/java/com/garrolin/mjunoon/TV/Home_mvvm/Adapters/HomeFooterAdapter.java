/*
 * Adapter that always shows six copies of the footer layout and binds no data into them. Each row
 * is the inflated footer_item_new_home view, left exactly as inflated, so every row looks the
 * same.
 */
package com.garrolin.mjunoon.TV.Home_mvvm.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.R;

public class HomeFooterAdapter extends RecyclerView.Adapter<HomeFooterAdapter.FooterViewHolder> {

    Activity activity;

    public HomeFooterAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public FooterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.footer_item_new_home, parent, false);
        return new FooterViewHolder(view);

    }

    @Override
    public int getItemCount() {
        // The count is fixed at six and does not depend on any data.
        return 6;
    }

    /**
     * Nothing to bind, since every footer row shows only its static layout.
     */
    @Override
    public void onBindViewHolder(@NonNull FooterViewHolder holder, int position) {
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;


        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
