/*
 * Loads images into ImageViews through Glide, with one shared option builder that puts the given
 * drawable in the loading, error and null-model states. The two url loaders differ only in their
 * scaling.
 */
package com.ixdarex.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Image loading through Glide; the placeholder also stands in when the image fails or the url is
 * empty.
 */
public final class GlideUtils {

    private GlideUtils() {
    }

    private static RequestOptions options(Integer placeholder) {
        RequestOptions options = new RequestOptions();
        if (placeholder != null) {
            // placeholder covers loading, error covers a failed load and fallback covers a null
            // model, so the view is never left blank in those cases.
            options = options.placeholder(placeholder).error(placeholder).fallback(placeholder);
        }
        return options;
    }

    public static void load(String url, ImageView imageView, int placeholder) {
        // Glide.with(View) needs the view to find its lifecycle, so a null view is simply ignored.
        if (imageView == null) {
            return;
        }
        // centerCrop fills the view and crops what overflows; loadFitCenter shows the whole image
        // inside the view instead.
        Glide.with(imageView).load(url).apply(options(placeholder).centerCrop()).into(imageView);
    }

    public static void loadFitCenter(String url, ImageView imageView, int placeholder) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView).load(url).apply(options(placeholder).fitCenter()).into(imageView);
    }

    /**
     * A local path, file:// or asset uri; placeholder may be null.
     */
    public static void loadLocalRes(String path, ImageView imageView, Integer placeholder) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView).load(path).apply(options(placeholder)).into(imageView);
    }

    public static void loadLocal(Context context, ImageView imageView, File file) {
        // Unlike the other loaders there is no null check and no placeholder, and the request is
        // tied to the lifecycle of the given context.
        Glide.with(context).load(file).into(imageView);
    }
}
