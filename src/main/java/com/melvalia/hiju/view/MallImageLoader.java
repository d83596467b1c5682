/*
 * Gives banner pages their image views: center-cropped images with rounded corners of radius 10,
 * while subclasses supply how each image is loaded.
 */
package com.melvalia.hiju.view;

import android.content.Context;
import android.widget.ImageView;

import com.melvalia.hiju.weights.image.NiceImageView;
import com.youth.banner.loader.ImageLoaderInterface;

public abstract class MallImageLoader implements ImageLoaderInterface<NiceImageView> {
    @Override
    public NiceImageView createImageView(Context context) {
        NiceImageView imageView = new NiceImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setCornerRadius(10);
        return imageView;
    }
}
