/*
 * Both public loaders query the external content Uri of their media type and share one cursor loop
 * in load. That loop tells the two projections apart only by their length, and it reads every
 * column by index rather than by name.
 */
package com.alrovio.news.uimodule.camera;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.alrovio.news.data.vo.YMediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's videos and images from the platform's MediaStore, newest first. Each item
 * carries its album (the folder name), file path, duration (videos) and size.
 */
public class MediaLoader {

    public static List<YMediaItem> loadVideos(Context context) {
        // load reads these columns by position, so DURATION must stay fifth and SIZE last.
        String[] projection = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE
        };
        return load(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection);
    }

    public static List<YMediaItem> loadImages(Context context) {
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE
        };
        return load(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection);
    }

    /**
     * The projection lists id, title, album, path, then duration (videos only) and size last.
     */
    private static List<YMediaItem> load(Context context, Uri uri, String[] projection) {
        List<YMediaItem> items = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // A null cursor gives an empty list, so callers never receive null.
        if (cursor == null) {
            return items;
        }
        try {
            // Only the video projection has six columns: a video row takes its duration from index
            // 4, and an image row gets 0. Adding a column to either projection breaks this test
            // and the index reads below.
            boolean hasDuration = projection.length == 6;
            while (cursor.moveToNext()) {
                String path = cursor.getString(3);
                // Rows with no file path are left out of the list entirely.
                if (path == null) continue;
                long duration = hasDuration ? cursor.getLong(4) : 0;
                // SIZE is the last column in both projections, index 5 for videos and index 4 for
                // images.
                long size = cursor.getLong(projection.length - 1);
                items.add(new YMediaItem(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        path, duration, size));
            }
        } finally {
            // Closed in finally, so an exception while reading rows still releases the cursor.
            cursor.close();
        }
        return items;
    }
}
