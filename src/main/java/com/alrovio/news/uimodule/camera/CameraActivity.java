package com.alrovio.news.uimodule.camera;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

import com.alrovio.news.R;
import com.alrovio.news.base.BaseActivity;
import com.alrovio.news.data.vo.YMediaItem;
import com.alrovio.news.global.GalleryExtras;
import com.alrovio.news.util.MediaFileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Records a video with the platform's camera app and returns it to the caller: result 30002 with
 * one YMediaItem under "extra_media" (path = the video, coverImage = a frame taken from it as a
 * photo), or 103 when the camera cannot be opened (no camera app, camera permission refused).
 * Cancelling returns RESULT_CANCELED.
 */
public class CameraActivity extends BaseActivity {
    private static final int REQUEST_VIDEO_CAPTURE = 1;
    private static final int RESULT_CAMERA_ERROR = 103;

    private File videoFile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The video goes next to the camera photos, in the external cache's photo folder.
        videoFile = new File(MediaFileUtils.createExternalPhotoFile(context).getParentFile(),
                System.currentTimeMillis() + ".mp4");
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, MediaFileUtils.getPhotoUri(context, videoFile));
        try {
            startActivityForResult(intent, REQUEST_VIDEO_CAPTURE);
        } catch (ActivityNotFoundException | SecurityException e) {
            setResult(RESULT_CAMERA_ERROR);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_VIDEO_CAPTURE) return;
        String videoPath = videoFile.getAbsolutePath();
        // A camera app that ignores EXTRA_OUTPUT hands back the Uri of the video it saved.
        if (!videoFile.exists() && data != null && data.getData() != null) {
            videoPath = MediaFileUtils.getRealPathFromUri(context, data.getData());
        }
        if (resultCode == RESULT_OK && videoPath != null && new File(videoPath).exists()) {
            File video = new File(videoPath);
            String coverPath = MediaFileUtils.extractVideoFrame(context, videoPath);
            YMediaItem item = new YMediaItem(null, video.getName(), null, videoPath, 0, video.length())
                    .setCoverImage(coverPath);
            ArrayList<YMediaItem> items = new ArrayList<>();
            items.add(item);
            Intent result = new Intent();
            result.putParcelableArrayListExtra(GalleryExtras.extraMedia, items);
            setResult(GalleryExtras.resultCodeThird, result);
        }
        finish();
    }
}
