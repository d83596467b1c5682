/*
 * Loads banner images: any path Glide accepts goes into a NiceImageView, and the bg_mine mipmap is
 * shown if the load fails.
 */
package com.melvalia.hiju.controller;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.melvalia.hiju.R;
import com.melvalia.hiju.view.MallImageLoader;
import com.melvalia.hiju.weights.image.NiceImageView;

public class BannerImageLoader extends MallImageLoader {

    @Override
    public void displayImage(Context context, Object path, NiceImageView imageView) {
        // The error drawable covers failed loads only. When the context is an Activity, Glide ties
        // the request to that Activity's lifecycle.
        Glide.with(context).load(path).error(R.mipmap.bg_mine).into(imageView);
    }
}
