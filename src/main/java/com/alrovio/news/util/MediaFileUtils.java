/*
 * Creates timestamped files for photos and APKs in app cache or external storage, turns files into
 * shareable Uris and Uris back into file paths, saves a video frame as a JPEG and asks the media
 * scanner to index a file. The create* methods name the file after the current millisecond time
 * and create the parent directory if it is missing. getCachePhotoPath and getYunnanMobilePath call
 * them only for that directory and return a path beside it, named by generateImageFileName.
 * extractVideoFrame chains the frame grab, createExternalPhotoFile and saveBitmapToFile.
 */
package com.alrovio.news.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.alrovio.news.data.vo.YError;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 实时拍摄类型的文件
 */
public class MediaFileUtils {

    /**
     * Only the parent directory is created; the file itself comes into being when something writes
     * to it.
     */
    public static File createExternalPhotoFile(Context context) {
        File photoFile = new File(context.getExternalCacheDir(), "/photo/" + System.currentTimeMillis() + ".jpg");
        if (!photoFile.getParentFile().exists()) {
            photoFile.getParentFile().mkdirs();
        }
        return photoFile;
    }

    /**
     * Uses the shared external storage root rather than the app's cache directory, so the file
     * lives outside app-private storage.
     */
    public static File createYunnanMobileFile(Context context) {
        File photoFile = new File(Environment.getExternalStorageDirectory(), "/YunnanMobile/" + System.currentTimeMillis() + ".jpg");
        if (!photoFile.getParentFile().exists()) {
            photoFile.getParentFile().mkdirs();
        }
        return photoFile;
    }

    public static File createApkFile(Context context) {
        File photoFile = new File(context.getExternalCacheDir(), "/apk/" + System.currentTimeMillis() + ".apk");
        if (!photoFile.getParentFile().exists()) {
            photoFile.getParentFile().mkdirs();
        }
        return photoFile;
    }

    /**
     * Same as createExternalPhotoFile, but under the internal cache directory.
     */
    public static File createCachePhotoFile(Context context) {
        File photoFile = new File(context.getCacheDir(), "/photo/" + System.currentTimeMillis() + ".jpg");
        if (!photoFile.getParentFile().exists()) {
            photoFile.getParentFile().mkdirs();
        }
        return photoFile;
    }

    /**
     * The file from createCachePhotoFile is used only for its parent, so an image/png type gives
     * <cacheDir>/photo/<millis>.png.
     */
    public static String getCachePhotoPath(Context context, String mimeType) {
        String imgName = generateImageFileName(mimeType);
        File cacheFile = createCachePhotoFile(context);
        return new File(cacheFile.getParentFile(), imgName).getAbsolutePath();
    }

    public static String getYunnanMobilePath(Context context, String mimeType) {
        String imgName = generateImageFileName(mimeType);
        File cacheFile = createYunnanMobileFile(context);
        return new File(cacheFile.getParentFile(), imgName).getAbsolutePath();
    }

    /**
     * Picks the extension by substring match on the lowercased MIME type. "image/PNG" gives .png,
     * while "image/jpeg" matches none of "jpg", "png" or "gif" and keeps the .jpg default, as an
     * empty or null type does.
     */
    private static String generateImageFileName(String mimeType) {
        String imgName = System.currentTimeMillis() + ".jpg";
        if (TextUtils.isEmpty(mimeType)) {
            return imgName;
        }
        if (mimeType.toLowerCase().contains("jpg")) {
            imgName = System.currentTimeMillis() + ".jpg";
        } else if (mimeType.toLowerCase().contains("png")) {
            imgName = System.currentTimeMillis() + ".png";
        } else if (mimeType.toLowerCase().contains("gif")) {
            imgName = System.currentTimeMillis() + ".gif";
        }
        return imgName;
    }


    /**
     * 获取拍照输出文件的 Uri
     */
    public static Uri getPhotoUri(Context context, File file) {
        Uri uri;
        if (AppInstallUtil.isNougatOrLater()) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * 根据 Uri 获取文件的真实路径
     */
    public static String getRealPathFromUri(final Context context, final Uri uri) {
        String filePath = null;
        // Document Uris are resolved by provider. A media document id such as "image:42" becomes
        // the selection _id=42 against external images, and a downloads id must be all digits and
        // is appended to the public downloads Uri. Other document authorities leave the result
        // null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            final String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                final String selection = MediaStore.Images.Media._ID + "=" + docId.split(":")[1];
                filePath = getDataColumnPath(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())
                    && !TextUtils.isEmpty(docId) && TextUtils.isDigitsOnly(docId)) {
                filePath = getDataColumnPath(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId)), null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            filePath = getDataColumnPath(context, uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            filePath = uri.getPath();
        }

        return filePath;
    }

    /**
     * Returns the DATA column of the first row, or null when the query gives no cursor or no rows;
     * once a cursor is obtained, finally closes it on every path.
     */
    private static String getDataColumnPath(Context context, Uri uri, String selection) {
        ContentResolver resolver = context.getContentResolver();
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = resolver.query(uri, proj, selection, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            int columnIndex = cursor.getColumnIndex(proj[0]);
            return cursor.getString(columnIndex);
        } finally {
            cursor.close();
        }
    }

    /**
     * 提取视频截图并保存为图片
     *
     * @param videoPath 视频路径
     * @return 图片保存路径
     */
    public static String extractVideoFrame(Context context, String videoPath) {
        // release runs in finally even if setDataSource throws, and its own errors go to
        // YError.handleError so they do not replace the original exception.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap bitmap;
        try {
            media.setDataSource(videoPath);
            bitmap = media.getFrameAtTime();
        } finally {
            try {
                media.release();
            } catch (Exception e) {
                YError.handleError(e);
            }
        }
        // The frame is saved as a JPEG under the external cache photo directory, and the returned
        // path does not depend on whether saveBitmapToFile succeeded.
        File filePath = createExternalPhotoFile(context);
        saveBitmapToFile(context, bitmap, filePath.getAbsolutePath());
        return filePath.getAbsolutePath();
    }

    /**
     * bitmap保存为图片,并返回保存的文件路径
     *
     * @param filePath 图片保存路径
     * @return 保存成功时为图片路径，失败时为 null
     */
    private static String saveBitmapToFile(Context context, Bitmap bitmap, String filePath) {
        // Writes a JPEG at quality 100; any exception goes to YError.handleError and leaves the
        // result null. The bitmap is recycled in finally, so callers must not use it afterwards.
        String imagePath = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            if (null != fos) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                imagePath = filePath;
            }
        } catch (Exception e) {
            YError.handleError(e);
        } finally {
            try {
                if (null != fos) {
                    fos.close();
                }
                if (null != bitmap) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                YError.handleError(e);
            }
        }
        return imagePath;
    }

    /**
     * 发送广播通知系统更新媒体库信息
     */
    public static void scanMediaFile(Context context, String filePath) {
        File file = new File(filePath);
        // Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with a file Uri so the system media library
        // picks up the new file.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

}
