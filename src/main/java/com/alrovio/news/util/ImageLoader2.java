/*
 * Loads an image from any source Glide accepts into an ImageView as a bitmap. The shorter
 * overloads all end in the seven-argument one. They fill in the landscape placeholder for both
 * loading and error, and a null listener.
 */
package com.alrovio.news.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alrovio.news.R;

public class ImageLoader2 {

    public static void loadImage(Context context, ImageView imageView, Object resObj, boolean centerCrop) {
        loadImage(context, imageView, resObj, centerCrop, null);
    }


    public static void loadImage(Context context, ImageView imageView, Object resObj, boolean centerCrop,
                                 com.bumptech.glide.request.RequestListener<Bitmap> listener) {
        loadImage(context, imageView, resObj, centerCrop, R.drawable.ic_placeholder_land, R.drawable.ic_placeholder_land,
                listener);
    }

    public static void loadImage(Context context, ImageView imageView, Object resObj, boolean centerCrop,
                                 int placeHolder, int error) {
        loadImage(context, imageView, resObj, centerCrop, placeHolder, error, null);
    }

    /**
     * Passing -1 for placeholder or error leaves that drawable out. centerCrop true crops the
     * image to fill the view; false uses fitCenter, which scales the whole image to fit.
     * dontAnimate drops the cross-fade. Loading as a bitmap is what lets the listener be typed on
     * Bitmap.
     */
    public static void loadImage(Context context, ImageView imageView, Object resObj, boolean centerCrop,
                                 int placeHolder, int error, com.bumptech.glide.request.RequestListener<Bitmap> listener) {

        timber.log.Timber.d("loadImage url -- %s", resObj);

        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().dontAnimate();

        if (error != -1) {
            options.error(context.getResources().getDrawable(error));
        }
        if (placeHolder != -1) {
            options
                    .placeholder(context.getResources().getDrawable(placeHolder));
        }
        if (centerCrop) {
            options.centerCrop();
        } else {
            options.fitCenter();
        }

        Glide.with(context).asBitmap().listener(listener).load(resObj)
                .apply(options)
                .into(imageView);
    }

}
