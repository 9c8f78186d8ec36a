/*
 * Fills a CursorWheelLayout with one image slot per ChannelTypes.Types entry, loading each entry's
 * image through Glide. The wheel asks getCount for the number of slots, getView to build each slot
 * and getItem for the entry at a position; all three read the list passed to the constructor.
 */
package com.garrolin.mjunoon.TV.RemoteChannels.Adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.RemoteChannels.Models.ChannelTypes;
import com.google.android.exoplayer2.util.Log;

import github.hellocsl.cursorwheel.CursorWheelLayout;

import java.util.ArrayList;

public class SimpleImageAdapter extends CursorWheelLayout.CycleWheelAdapter {

    private final LayoutInflater mLayoutInflater;
    /**
     * Held by reference, so later changes to the caller's list change what the wheel shows.
     */
    private final ArrayList<ChannelTypes.Types> mMenuItemDatas;
    private final Context mContext;

    public SimpleImageAdapter(Context context, ArrayList<ChannelTypes.Types> menuItemDatas) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mMenuItemDatas = menuItemDatas;
        Log.e("Size", "" + menuItemDatas.size());
    }

    @Override
    public int getCount() {
        // A null list yields zero slots; otherwise there is one slot per entry.
        return mMenuItemDatas == null ? 0 : mMenuItemDatas.size();
    }

    @Override
    public View getView(View linearLayout, int position) {
        ChannelTypes.Types menuItemData = mMenuItemDatas.get(position);
        // Inflated with no parent, so each call builds a new view and the view passed in is never
        // reused.
        View view = mLayoutInflater.inflate(R.layout.wheel_image_item, null, false);
        ImageView itemImage = view.findViewById(R.id.wheel_menu_item_iv);

        // Loads asynchronously and shows the placeholder until done; disk cache keeps the decoded
        // image and dontTransform skips resizing.
        Glide.with(mContext)
                .load(menuItemData.getImage())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on with its own failure handling for the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide set the drawable on the ImageView.
                        return false;
                    }
                })
                .skipMemoryCache(false)
                .dontTransform()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.mipmap.iv_channel_loader)
                .into(itemImage);

        return view;
    }

    @Override
    public ChannelTypes.Types getItem(int position) {
        // Uses the same indexing as getView; a position outside the list throws
        // IndexOutOfBoundsException.
        return mMenuItemDatas.get(position);
    }
}
