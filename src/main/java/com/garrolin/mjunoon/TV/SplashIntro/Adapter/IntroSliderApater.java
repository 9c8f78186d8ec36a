/*
 * Feeds a ViewPager. getCount sizes it from the id list, instantiateItem builds and attaches an
 * ImageView for a page, and destroyItem detaches it. isViewFromObject matches pages because the
 * view itself is returned as the page key.
 */
package com.garrolin.mjunoon.TV.SplashIntro.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the intro slider: one full-size picture per drawable id.
 */
public class IntroSliderApater extends PagerAdapter {
    private final Context context;
    /**
     * Drawable resource ids in page order. The list is held, not copied, so changes to it need
     * notifyDataSetChanged.
     */
    private final ArrayList<Integer> images;

    public IntroSliderApater(Context context, ArrayList<Integer> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the whole page and trims the overflow instead of letterboxing.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(images.get(position));
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Reverses the addView in instantiateItem, so pages the pager drops leave the container.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
