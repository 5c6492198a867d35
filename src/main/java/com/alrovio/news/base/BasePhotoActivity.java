/*
 * Lets a screen get images from the camera or the gallery, optionally cropped to a square, and
 * hands the resulting file paths to onImagesSelected. showPickerDialog records the crop flag and
 * the selection limit and shows a two-item dialog. The chosen item triggers a request for camera
 * and storage permissions, then the camera or gallery activity. onActivityResult handles gallery,
 * camera and crop results; a crop is itself a new activity whose result returns there. The pending
 * photo file, its uri, the limit and the crop flag are saved and restored, so a result can still
 * be handled after the activity is recreated.
 */
package com.alrovio.news.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.yalantis.ucrop.UCrop;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.data.vo.YMediaItem;
import com.alrovio.news.global.GalleryExtras;
import com.alrovio.news.uimodule.detail.images.PicturesActivity;
import com.alrovio.news.util.MediaFileUtils;
import com.alrovio.news.view.CustomSelectDialog;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BasePhotoActivity extends BaseActivity {
    /**
     * Set by openCamera and read when the camera result arrives; saved across recreation as a path
     * string.
     */
    private File photoFile;
    private Uri cameraUri;
    private int maxSelectCount;
    /**
     * Overwritten by each showPickerDialog call and decides whether camera and gallery results go
     * through the crop step.
     */
    private boolean cropEnabled = false;

    private static final String STATE_PHOTO_PATH = "state_photo_path";
    private static final String STATE_CAMERA_URI = "state_camera_uri";
    private static final String STATE_MAX_SELECT = "state_max_select";
    private static final String STATE_CROP_ENABLED = "state_crop_enabled";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString(STATE_PHOTO_PATH, photoFile.getPath());
        }
        // The uri is written even when null, so a restore simply yields null again.
        outState.putParcelable(STATE_CAMERA_URI, cameraUri);
        outState.putInt(STATE_MAX_SELECT, maxSelectCount);
        outState.putBoolean(STATE_CROP_ENABLED, cropEnabled);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String photoPath = savedInstanceState.getString(STATE_PHOTO_PATH);
        if (photoPath != null) {
            photoFile = new File(photoPath);
        }
        cameraUri = savedInstanceState.getParcelable(STATE_CAMERA_URI);
        // If a key is missing, the current field value is kept as the default.
        maxSelectCount = savedInstanceState.getInt(STATE_MAX_SELECT, maxSelectCount);
        cropEnabled = savedInstanceState.getBoolean(STATE_CROP_ENABLED, cropEnabled);
    }

    protected void showPickerDialog(boolean enableCrop, int maxSelectCount) {
        this.cropEnabled = enableCrop;
        this.maxSelectCount = maxSelectCount;

        // The list position is the type number passed back: 0 is camera, 1 is gallery, so the
        // order must match handlePermissionResult.
        List<String> items = new ArrayList<>();
        items.add("拍照");
        items.add("从手机相册选择");
        CustomSelectDialog.showDialog(fragmentManager, items)
                .setOnPictureTypeSelectListener(type -> onPickerItemSelected(type));
    }

    private void onPickerItemSelected(int type) {
        // Both permissions are requested whatever the choice. A denial leads to no action, and
        // errors go to YError.handleError.
        rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe((Consumer<Boolean>) granted -> handlePermissionResult(type, granted),
                        (Consumer<Throwable>) error -> handleError(error));
    }

    private void handlePermissionResult(int type, Boolean granted) throws Exception {
        // With permission granted, a type other than 0 or 1 is ignored.
        if (granted) {
            if (type == 0) {//拍照
                openCamera();
            } else if (type == 1) {//从手机相册中选择
                openGallery();
            }
        }
    }

    private static void handleError(Throwable error) throws Exception {
        YError.handleError(error);
    }

    private static final int REQUEST_VIDEO_GALLERY = 10001;
    private static final int REQUEST_CAMERA = 10000;

    private void openGallery() {
        Intent intent = GalleryExtras.newImageGalleryIntent(context, maxSelectCount);
        // The gallery result is recognised by this request code together with the custom result
        // code 30001.
        startActivityForResult(intent, REQUEST_VIDEO_GALLERY);
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no photo file can be created, the camera is not started and the user sees nothing.
        photoFile = MediaFileUtils.createExternalPhotoFile(context);
        if (photoFile != null) {
            cameraUri = MediaFileUtils.getPhotoUri(context, photoFile);
            // Grants the camera app read and write access to the output uri so it can write the
            // photo there.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery answers with 30001 rather than RESULT_OK. After this block, execution
        // reaches the check below and returns, so the gallery path never calls
        // super.onActivityResult.
        if (requestCode == REQUEST_VIDEO_GALLERY && resultCode == 30001) {
            //从相册中返回选中的图片列表
            ArrayList<YMediaItem> list = data.getParcelableArrayListExtra("extra_media");

            if (list == null || list.isEmpty())
                return;

            // When cropping, only the first selected image is cropped and the others are dropped;
            // without cropping, every path is passed on in list order.
            YMediaItem mediaItem = list.get(0);
            if (cropEnabled) {
                //裁剪
                startCrop(MediaFileUtils.getPhotoUri(context, new File(mediaItem.getPath())));
            } else {
                List<String> results = new ArrayList<>();
                for (YMediaItem item : list) {
                    results.add(item.getPath());
                }
                onImagesSelected(results);
            }
        }

        // Camera and crop results, as well as super.onActivityResult, are reached only when the
        // result is RESULT_OK; a crop error is shown before returning.
        if (resultCode != RESULT_OK) {
            // A crop error is reported only for the crop request code combined with UCrop's error
            // result code; other cancellations end silently.
            if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
                handleCropError(data);
            }
            return;
        }

        switch (requestCode) {
            case REQUEST_CAMERA:
                //裁剪
                if (cropEnabled) {
                    startCrop(cameraUri);
                } else {
                    // Without cropping, the path of the file the camera wrote to is returned as a
                    // single-item list.
                    onSingleImageSelected(photoFile.getPath());
                }
                break;
            case UCrop.REQUEST_CROP:
                // The crop result comes back as a file uri, and its path is passed on as the
                // single selected image.
                Uri cropResultUri = UCrop.getOutput(data);
                onSingleImageSelected(cropResultUri.getPath());
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleCropError(@NonNull Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            showToast(cropError.getMessage());
        }
    }

    private void startCrop(@NonNull Uri uri) {
        // Each crop writes to a new cache file, so earlier crop outputs are never overwritten.
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(MediaFileUtils.createCachePhotoFile(context)));
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        // JPEG at quality 100 keeps the crop output at full quality.
        options.setCompressionQuality(100);
        options.setAllowedGestures(1, 2, 3);
        uCrop.withOptions(options);
        // Every caller shown checks cropEnabled before calling, so crops started here are always
        // square.
        if (cropEnabled) {
            uCrop.withAspectRatio(1, 1);
        }
        // context is this activity, so the crop result is delivered to onActivityResult above.
        uCrop.start((Activity) context);
    }

    /**
     * 处理选择的单张图片
     *
     * @param path 图片地址
     */
    private void onSingleImageSelected(String path) {
        // Wraps one path in a list so camera and crop results use the same callback as gallery
        // results.
        List<String> images = new ArrayList<>();
        images.add(path);
        onImagesSelected(images);
    }

    /**
     * 选择了图片
     */
    protected abstract void onImagesSelected(List<String> images);

    /**
     * 处理对图片的操作（预览操作、添加操作）
     */
    protected void handleImageAction(int actionCode, List<String> images, int removeIndex,
                                     int maxSelectCount) {
        // Action 1 opens the preview at index removeIndex; action 2 opens the picker without
        // cropping, limited to maxSelectCount; any other code does nothing.
        switch (actionCode) {
            case 1:
                // 预览图片
                PicturesActivity.start(context, removeIndex, (ArrayList) images);
                break;
            case 2:
                // 添加图片
                showPickerDialog(false, maxSelectCount);
                break;
        }
    }
}
