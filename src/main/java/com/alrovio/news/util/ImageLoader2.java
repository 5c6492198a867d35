package com.alrovio.news.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.d_2;
import com.alrovio.news.R;

public class ImageLoader2 {

    public static void loadImage(Context context, ImageView imageView, Object resObj, boolean centerCrop) {
        loadImage(context, imageView, resObj, centerCrop, null);
    }


    public static void loadImage(Context context, ImageView imageView, Object resObj, boolean centerCrop,
                                 com.bumptech.glide.f.f<Bitmap> listener) {
        // Placeholder and error both default to the same landscape placeholder.
        loadImage(context, imageView, resObj, centerCrop, R.drawable.ic_placeholder_land, R.drawable.ic_placeholder_land,
                listener);
    }

    public static void loadImage(Context context, ImageView imageView, Object resObj, boolean centerCrop,
                                 int placeHolder, int error) {
        loadImage(context, imageView, resObj, centerCrop, placeHolder, error, null);
    }

    public static void loadImage(Context context, ImageView imageView, Object resObj, boolean centerCrop,
                                 int placeHolder, int error, com.bumptech.glide.f.f<Bitmap> listener) {

        c.a.b_2.b("loadImage url -- %s", resObj);

        com.bumptech.glide.f.g options = new com.bumptech.glide.f.g().u();

        // -1 means no drawable is set for that state.
        if (error != -1) {
            options.c(context.getResources().getDrawable(error));
        }
        if (placeHolder != -1) {
            options
                    .e(context.getResources().getDrawable(placeHolder));
        }
        // centerCrop chooses between two mutually exclusive scaling options.
        if (centerCrop) {
            options.m();
        } else {
            options.o();
        }

        // The listener may be null; the overloads without one pass null.
        d_2.c(context).j().b(listener).b(resObj)
                .a(options)
                .a(imageView);
    }

}
