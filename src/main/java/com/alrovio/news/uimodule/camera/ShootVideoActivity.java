/*
 * Takes the cover and video paths from its start extras, shows the cover, and checks the input
 * when the publish menu item is tapped. It then hands the input to ShootVideoPresenter, which
 * reports back through showLoading and onPublished. The presenter is created in initViews and its
 * requests are cancelled through retry in onDestroy.
 */
package com.alrovio.news.uimodule.camera;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.alrovio.news.R;
import com.alrovio.news.base.BaseActivity;
import com.alrovio.news.global.GalleryExtras;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.uimodule.signin.vcode.CodeSigninActivity;
import com.alrovio.news.util.ImageLoader2;
import com.alrovio.news.util.MemberUtil;
import com.alrovio.news.util.StringUtils;
import com.alrovio.news.view.LoadingDialog;

import java.io.File;

/**
 * Screen where a signed-in member gives a recorded or picked video a title and publishes it. The
 * cover is shown above the title; publishing uploads the video and the cover, then posts the video.
 */
public class ShootVideoActivity extends BaseActivity implements ShootVideoPresenter.ShootVideoView {

    /**
     * Both paths are local files; their sizes are checked again before publishing.
     */
    public static void start(Context context, String coverImagePath, String videoPath) {
        Intent starter = new Intent(context, ShootVideoActivity.class);
        starter.putExtra(GalleryExtras.extraImagePath, coverImagePath);
        starter.putExtra(GalleryExtras.extraVideoPath, videoPath);
        context.startActivity(starter);
    }

    private ImageView mIvCover;
    private EditText mEtTitle;

    private String coverPath;
    private String videoPath;
    private ShootVideoPresenter presenter;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shoot_video;
    }

    @Override
    protected void initData() {
        super.initData();
        // Read in initData so the paths are set before initViews loads the cover from coverPath.
        Intent intent = getIntent();
        coverPath = intent.getStringExtra(GalleryExtras.extraImagePath);
        videoPath = intent.getStringExtra(GalleryExtras.extraVideoPath);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupBackTitleBar(R.layout.menu_vote);
        setTitleText("视频");
        mIvCover = findViewById(R.id.iv_cover);
        mEtTitle = findViewById(R.id.et_title);
        presenter = ShootVideoPresenter.create(this);
        ImageLoader2.loadImage(context, mIvCover, coverPath, true);
    }

    @Override
    protected void onMenuItemClick(int id) {
        super.onMenuItemClick(id);
        // Any other menu id is left to the base class alone.
        if (id != R.id.menu_add) return;
        // Checked in order: signed in, a title, the size limits of the video and of the cover.
        if (!MemberUtil.isSignedIn(context)) {
            CodeSigninActivity.start(context);
            return;
        }
        String title = StringUtils.getTrimmedText(mEtTitle);
        // A blank title stops here with a toast, before any size checks run.
        if (TextUtils.isEmpty(title)) {
            showToast("请输入标题!");
            return;
        }
        // File.length() is in bytes and returns 0 for a missing file, so a missing video passes
        // this check.
        if (new File(videoPath).length() > AgreementUrls.getMaxVideoSize()) {
            showToast("视频文件过大,不能使用");
            return;
        }
        if (new File(coverPath).length() > AgreementUrls.getMaxImageSize()) {
            showToast("图片文件过大,不能使用");
            return;
        }
        // The presenter shows the loading dialog itself and checks again that the screen is still
        // active.
        presenter.publish(title, coverPath, videoPath);
    }

    @Override
    public void onPublished() {
        showToast("视频发布成功,待审核之后,您就能看到发布的内容!");
        // Leaves the screen once the post has succeeded.
        onBackPressed();
    }

    @Override
    public void showLoading(boolean show) {
        // Each show creates a new dialog and keeps only the latest one in loadingDialog, and
        // hiding dismisses only that one.
        if (show) {
            loadingDialog = LoadingDialog.showDialog(getSupportFragmentManager());
        } else {
            // Null if hide comes before any show.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's subscriptions, so no upload result is delivered to this screen
        // after it is gone.
        presenter.retry();
    }
}
