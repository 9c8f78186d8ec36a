/*
 * Lists favourite channels in a menu as banner thumbnails with names, and animates rows in and out
 * through the recyclerview-animators hooks on ChannelViewHolder. A null list entry is shown with
 * the home load-more layout and is not bound. A tap on a channel row hands its position, the whole
 * list and its thumbnail view to the listener set through setOnItemClickListener. If no listener
 * is set, a tap only writes a log line.
 */
package com.garrolin.mjunoon.TV.Menu.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.R;
import com.elyeproj.loaderviewlibrary.LoaderImageView;
import com.google.android.exoplayer2.util.Log;

import customfont.views.CustomFontTextView;

import java.util.List;

import android.animation.Animator;
import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder;

public class FavouriteChannelMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    List<Channel> list;
    /**
     * The single outside listener; it stays null until setOnItemClickListener is called.
     */
    clickListener clickListener;
    /**
     * These values only need to match between getItemViewType and onCreateViewHolder; here they
     * start at 1.
     */
    private final int TYPE_DATA = 1;
    private final int TYPE_LOAD = 2;

    public FavouriteChannelMenuAdapter(Activity activity, List<Channel> list){
        this.activity=activity;
        this.list=list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type gets its own holder class, so the cast in onBindViewHolder is only made
        // for TYPE_DATA rows.
        if (viewType==TYPE_DATA)
        {
            View view = LayoutInflater.from(activity).inflate(R.layout.new_item_favourite_menu, parent, false);
            return new ChannelViewHolder(view);
        }else {
            View view = LayoutInflater.from(activity).inflate(R.layout.home_load_more_item, parent, false);
            return new LoadMore(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        if (getItemViewType(position)==TYPE_DATA)
        {
            ChannelViewHolder holder = (ChannelViewHolder) viewHolder;

            ImageUtils.loadImage(list.get(position).getBanner(),  holder.ivThumnbnail, R.mipmap.iv_episode_loader, holder.loaderImageView);
            holder.tv_name.setText(list.get(position).getName());

            holder.item.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    Log.e("Clcik-Debound","yes");
                    if(clickListener!=null){
                        // Passes the tapped row's thumbnail view together with the bind-time
                        // position and the full list.
                        clickListener.onClickListener(position,list,holder.ivThumnbnail);
                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry turns that slot into the load-more row.
        return ((list.get(position) != null) && list.size() >0) ? TYPE_DATA : TYPE_LOAD;
    }

    /**
     * Holder for the load-more row; it looks up no views because nothing is ever bound to it.
     */
    class LoadMore extends RecyclerView.ViewHolder {

        LoadMore(View itemView) {
            super(itemView);

        }
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder implements AnimateViewHolder {

        private final LoaderImageView loaderImageView;
        private final LinearLayout item;
        private final CustomFontTextView tv_name;
        private final ImageView ivThumnbnail;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            item=(LinearLayout)itemView.findViewById(R.id.item);
            ivThumnbnail=(ImageView)itemView.findViewById(R.id.iv_thumbnails);
            tv_name=(CustomFontTextView)itemView.findViewById(R.id.tv_name);
            loaderImageView= (LoaderImageView) itemView.findViewById(R.id.iv_loader);
        }

        /**
         * Left empty, so a removal starts from whatever translation and alpha the row already has.
         */
        @Override
        public void preAnimateRemoveImpl(RecyclerView.ViewHolder holder) {

        }

        @Override
        public void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
            // Start state for an add: shifted up by half the row height and fully transparent. For
            // example, a 200 px row starts at translationY -100 and alpha 0.
            ViewCompat.setTranslationY(itemView, -itemView.getHeight() * 0.5f);
            ViewCompat.setAlpha(itemView, 0);
        }

        @Override
        public void animateRemoveImpl(RecyclerView.ViewHolder holder, Animator.AnimatorListener listener) {
            // Slides the row left while fading it out over 50 ms, with the distance taken from
            // half the height rather than the width. The library's listener is attached so it
            // learns when the removal ends.
            itemView.animate()
                    .translationX(-itemView.getHeight() * 0.5f)
                    .alpha(0)
                    .setDuration(50)
                    .setListener(listener)
                    .start();
        }

        @Override
        public void animateAddImpl(RecyclerView.ViewHolder holder, Animator.AnimatorListener listener) {
            // Brings both translations back to 0 and alpha back to 1 in 50 ms. This undoes the
            // offsets from preAnimateAddImpl and also any sideways shift a removal left on a
            // reused holder.
            itemView.animate().translationX(0).translationY(0)
                    .alpha(1)
                    .setDuration(50)
                    .setListener(listener)
                    .start();
        }
    }



    public interface clickListener{
        /**
         * Receives the bind-time position, the adapter's list and the tapped thumbnail view.
         */
        void onClickListener(int position, List<Channel> list , ImageView ivThumbnails);
    }

    public void setOnItemClickListener(clickListener click){
        clickListener=click;
    }

}
