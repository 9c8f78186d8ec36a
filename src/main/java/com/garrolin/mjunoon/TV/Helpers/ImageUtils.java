/*
 * Static helpers that start a Glide request and put the loaded image into an ImageView. They
 * differ in whether a placeholder resource shows while loading and on error, whether fitCenter
 * scaling is applied, and whether a loader view is hidden on success. The helpers share no state,
 * so each call is independent.
 */
package com.garrolin.mjunoon.TV.Helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elyeproj.loaderviewlibrary.LoaderImageView;

/**
 * Loads the server's images into views through Glide.
 */
public class ImageUtils {

    public static void loadImage(String url, ImageView imageView, int placeholder) {
        // The same resource serves as both placeholder and error drawable, so a failed URL leaves
        // the placeholder showing instead of an empty view.
        Glide.with(imageView.getContext()).load(url).placeholder(placeholder).error(placeholder).fitCenter().into(imageView);
    }

    /** As loadImage, and the loader view beside the image goes once the image is there. */
    public static void loadImage(String url, ImageView imageView, int placeholder, final LoaderImageView loader) {
        Glide.with(imageView.getContext()).load(url).placeholder(placeholder).error(placeholder).fitCenter()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves Glide to show the error drawable, and the loader
                        // stays visible after a failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The loader is hidden only after a successful load; a null loader is
                        // allowed and simply ignored.
                        if (loader != null)
                            loader.setVisibility(View.GONE);
                        // Returning false lets Glide put the drawable into the view itself.
                        return false;
                    }
                })
                .into(imageView);
    }

    public static void loadImageWithoutPlaceHolder(String url, ImageView imageView) {
        // Has no placeholder or error drawable, but still scales with fitCenter.
        Glide.with(imageView.getContext()).load(url).fitCenter().into(imageView);
    }

    public static void loadImageNotFit(String url, ImageView imageView) {
        // Applies no transformation, so the view's own scaleType decides how the image is scaled.
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /**
     * Binds the request to the given context instead of the view's, and applies no fitCenter.
     */
    public static void loadImageWithGlide(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }
}
