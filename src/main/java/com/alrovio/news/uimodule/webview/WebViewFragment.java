/*
 * Shows a web page with a JavaScript bridge and ties it to native media features. initView exposes
 * a JsBridge to the page as toAndroid and subscribes to app events. It also sets up the page and
 * chrome clients, which drive the notice view, send other sites' links out and handle fullscreen
 * video. showImageSourceDialog and showMediaPickDialog lead through a choice dialog and a
 * permission request to a camera or gallery screen. onActivityResult passes the chosen files to
 * the presenter for upload, and showUploadedPaths or showVideoAndCover push the resulting URLs
 * back to the page. Long-pressing an image offers to download it.
 */
package com.alrovio.news.uimodule.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.base.BaseActivity;
import com.alrovio.news.base.BaseFragment;
import com.alrovio.news.data.Event;
import com.alrovio.news.data.vo.ErrorStatue;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.data.vo.YMediaItem;
import com.alrovio.news.global.GalleryExtras;
import com.alrovio.news.uimodule.camera.CameraActivity;
import com.alrovio.news.uimodule.detail.imagetext.ImageTextActivity;
import com.alrovio.news.util.ContentRouter;
import com.alrovio.news.util.DisplayUtils;
import com.alrovio.news.util.DomainPrefs;
import com.alrovio.news.util.MediaFileUtils;
import com.alrovio.news.util.RxBus;
import com.alrovio.news.util.ToastUtil;
import com.alrovio.news.view.CustomSelectDialog;
import com.alrovio.news.view.FuncationWebView;
import com.alrovio.news.view.LoadingDialog;
import com.alrovio.news.view.NoticeView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class WebViewFragment extends BaseFragment implements WebViewContract.WebViewView {


    /**
     * These request codes let onActivityResult tell the gallery, video recorder and video picker
     * results apart, so each must differ from the others and from REQUEST_CODE.
     */
    private static final int IMAGE_PICK_REQ_CODE              = 10001;
    private static final int VIDEO_RECORD_REQUEST_CODE        = 10002;
    private static final int VIDEO_PICKER_REQ_CODE            = 10003;

    /**
     * Request code for the system camera capture that takePhoto starts.
     */
    static final int REQUEST_CODE = 10000;

    private Uri               imageUri;
    /**
     * This is the file the camera writes into. It is kept across instance-state saves so the
     * capture result can still be read after the fragment is rebuilt.
     */
    private File              imageFile;
    @BindView(R.id.webview)
    FuncationWebView  mWebView;
    @BindView(R.id.noticeview)
    NoticeView        mNoticeView;
    private JsBridge  jsInterface;
    private View      fullscreenView;
    /**
     * showError sets this flag and a retry clears it, so onPageFinished leaves the error notice up
     * after a failed load.
     */
    boolean           loadFailed = false;
    private Subscription eventSubscription;
    private LoadingDialog loadingDialog;

    private WebViewPresenterImpl presenter;

    @Override
    @SuppressLint("JavascriptInterface")
    protected void initView(LayoutInflater inflater, ViewGroup container) {
        presenter = WebViewPresenterImpl.create(this);
        // The bridge is registered under the name toAndroid, which page scripts use to reach it,
        // and it is given this fragment and the web view.
        jsInterface = new JsBridge(context, this, mWebView);
        mWebView.addJavascriptInterface(jsInterface, "toAndroid");

        initWebViewClient();
        initWebChromeClient();

        // Listens on the app-wide RxBus for Event objects; the subscription is kept so
        // onDestroyView can end it.
        eventSubscription =
                RxBus.getInstance()
                        .toObservable(Event.class)
                        .subscribe(event -> WebViewFragment.this.onEvent(event));

        initLongClickListener();

    }

    private void onEvent(Event event) {
        // Only events tagged 500 are acted on, by reapplying the text zoom; every other tag is
        // ignored.
        if (event.getEvemtTag() == 500) {
            updateTextZoom();
        }
    }

    private void initLongClickListener() {
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    WebView webView = (WebView) v;
                    // The hit test describes what lies under the long press; for an image, its
                    // extra is the image's URL.
                    final WebView.HitTestResult result = webView.getHitTestResult();
                    if (null == result)
                        return false;
                    int type = result.getType();
                    //如果是图片类型
                    if (type == WebView.HitTestResult.IMAGE_TYPE){
                        // 获取图片的路径
                        String saveImgUrl = result.getExtra();

                        timber.log.Timber.d("saveImgUrl---%s",saveImgUrl);
                        //弹出保存图片的对话框
                        List<String> items = new ArrayList<>();
                        items.add("保存图片");
                        // The dialog has a single option at index 0, which onSaveSelected maps to
                        // saveImage.
                        CustomSelectDialog.showDialog(childFragmentManager, items).setOnPictureTypeSelectListener(which -> onSaveSelected(saveImgUrl, which));

                        // Returning true consumes the long press, so it is not handled a second
                        // time.
                        return  true;
                    }
                } catch (Exception e) {
                    // Any failure, such as the view not being a WebView, is reported, and the
                    // press is left unconsumed.
                    YError.handleError(e);
                }
                return false;
            }

            private void onSaveSelected(String currentUrl, int i) {
                if(i == 0){
                    saveImage(currentUrl);
                }
            }
        });
    }

    public void saveImage(String currentUrl) {
        // An empty URL is ignored. Otherwise the write-storage permission is requested first, and
        // the download runs only if it is granted.
        if(TextUtils.isEmpty(currentUrl)) return;
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> downloadImage(currentUrl, granted), WebViewFragment::handleSaveError);
    }

    private void downloadImage(String currentUrl, Boolean granted) throws Exception {
        if (granted) {
            // MediaFileUtils derives the local file path from the image URL, and
            // presenter.downloadFile fetches the image into that path.
            String localPath = MediaFileUtils.getYunnanMobilePath(context, currentUrl);
            timber.log.Timber.d("currentUrl --%s",currentUrl);
            timber.log.Timber.d("localPath --%s",localPath);
            presenter.downloadFile(currentUrl,localPath);
        }
    }

    private static void handleSaveError(Throwable e) throws Exception {
        YError.handleError(e);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The zoom is reapplied on every resume, so a font scale changed elsewhere takes effect on
        // return.
        updateTextZoom();
    }

    private void updateTextZoom() {
        // 获取字体的大小
        int currentFontScale = DomainPrefs.getFontScale(context);
        timber.log.Timber.d("currentFontScale--%s",currentFontScale);
        if(context != null && context instanceof ImageTextActivity){
            mWebView.setTextZoom(currentFontScale);
        }
    }

    private void initWebViewClient() {
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // In this older callback, returning false lets the web view load the link itself,
                // and true means the link was opened outside.
                return openOutside(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The notice view is switched on at each page start and cleared when the page
                // finishes, unless a load error has been shown.
                setNoticeVisible(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if(!loadFailed) setNoticeVisible(false);
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Here the web view loads same-site links itself through loadUrl and reports them
                // to the analytics helper, returning true in every case. These loads do not carry
                // the deviceType header that this fragment's loadUrl adds.
                String url = request.getUrl().toString();
                if (openOutside(view, url)) return true;
                view.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(view, url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // From M on, the request-based overload below handles errors, so this older one
                // returns early there to avoid reporting twice.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) return;
                YError error = new YError(ErrorStatue.ERROR.code(errorCode + ""), description);
                showError(error);

            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures show the error notice; a failed image or script inside
                // a page does not.
                if (request.isForMainFrame()) {
                    YError yError = new YError(ErrorStatue.ERROR.code(error.getErrorCode() + ""), error.getDescription());
                    showError(yError);
                }
            }
        });
    }

    /**
     * A link to another site opens in the browser, away from the bridge. The app's own pages and
     * the current page's site stay in this view.
     */
    private boolean openOutside(WebView view, String url) {
        // String.valueOf guards against the view having no current URL, and then the two hosts are
        // compared. Example: on a page with host a, a link to host a returns false and loads here.
        // A link to host b goes to ContentRouter.openUrl and returns true.
        if (!URLUtil.isNetworkUrl(url) || JsBridge.isAppPage(url)
                || TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(String.valueOf(view.getUrl())).getHost())) {
            return false;
        }
        ContentRouter.openUrl(context, url);
        return true;
    }

    private void initWebChromeClient() {
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                timber.log.Timber.d("onProgressChanged --%s",newProgress);

                // The notice view is cleared once progress reaches 50, before the page finishes.
                // The progress bar is updated on every change, out of a total of 100.
                if(newProgress >= 50) setNoticeVisible(false);

                mNoticeView.setProgress(100, newProgress);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // The player view for fullscreen video is kept in fullscreenView and laid over the
                // activity's content view on a black background, and the window goes fullscreen.
                // Tablets may also rotate with the sensor. If no content view is found, nothing is
                // added.
                fullscreenView = view;
                View decorView = WebViewFragment.this.getContentView();
                if (decorView != null && decorView instanceof ViewGroup) {
                    ((BaseActivity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    view.setBackgroundColor(Color.parseColor("#000000"));
                    ((ViewGroup) decorView).addView(view);
                    if (DisplayUtils.isTablet(context)) {
                        ((BaseActivity) context).setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                View decorView = WebViewFragment.this.getContentView();
                // There is nothing to undo when no fullscreen view was added or the content view
                // cannot be found.
                if (null == fullscreenView || decorView == null || !(decorView instanceof ViewGroup)) {
                    return;
                }

                WindowManager.LayoutParams params = ((BaseActivity) context).getWindow().getAttributes();
                // Clears the fullscreen flag, restores the layout limits and removes the player.
                // It then locks the activity to portrait, whatever orientation it had before
                // fullscreen.
                params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                ((BaseActivity) context).getWindow().setAttributes(params);
                ((BaseActivity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                ((ViewGroup) decorView).removeView(fullscreenView);
                fullscreenView = null;
                ((BaseActivity) context).setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
    }

    public View getContentView() {
        // Returns the android.R.id.content container of a hosting BaseActivity. For any other host
        // it returns null, which makes both fullscreen handlers do nothing.
        if (context instanceof BaseActivity) {
            return ((BaseActivity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        return null;
    }

    public void loadUrl(String url) {
        // Null or empty URLs are ignored.
        if(TextUtils.isEmpty(url)) return;

        timber.log.Timber.d("webview load url---%s",url);

        // Only this direct load sends the extra deviceType request header with the value 2.
        Map<String,String> map = new HashMap<String,String>();

        map.put("deviceType","2");

        mWebView.loadUrl(url,map);

        SensorsDataAutoTrackHelper.loadUrl2(mWebView, url, map);
    }

    public void loadHtml(String content) {
        // The wrapped HTML is loaded with no base URL, so relative links in the content have
        // nothing to resolve against. wrapHtml is called again for the analytics call, with the
        // same input and so the same output.
        mWebView.loadDataWithBaseURL(null, wrapHtml(content), "text/html", "utf-8", null);
        SensorsDataAutoTrackHelper.loadDataWithBaseURL2(mWebView, null, wrapHtml(content), "text/html", "utf-8", null);
    }

    private String wrapHtml(String content){
        // Puts the content into a minimal document whose style caps every image at the page width
        // while keeping its aspect ratio.
        StringBuilder htmlBuilder = new StringBuilder();
        htmlBuilder.append("<html>");
        htmlBuilder.append( "<head>");
        htmlBuilder.append("<style>img{max-width: 100%; width:auto; height: auto;}</style>");
        htmlBuilder.append("</head>");
        htmlBuilder.append("<body>");
        htmlBuilder.append(content);
        htmlBuilder.append( "</body>");
        htmlBuilder.append( "</html>");
        return htmlBuilder.toString();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    public boolean interceptBack() {
        // Consumes a back press by stepping back in the page history. It returns false when there
        // is no history, which leaves the back press to the caller.
        boolean canBack = mWebView.canGoBack();
        if(canBack) mWebView.goBack();
        return canBack;
    }

    public void setNoticeVisible(boolean visible){
        // true calls showLoadingError on the notice view and false clears it; the page and chrome
        // clients drive both directions.
        if(visible){
            mNoticeView.showLoadingError();
        } else{
            mNoticeView.clearError();
        }
    }

    @Override
    public void showError(YError error) {
        super.showError(error);
        // Marks the load as failed and offers a retry button that reloads the current page.
        loadFailed = true;
        mNoticeView.setError(error).setOnRetryClickListener(view -> WebViewFragment.this.onNavigationClick(view));
    }

    @SensorsDataInstrumented
    private void onNavigationClick(View view){
        // Clearing the flag first lets the reload's onPageFinished clear the notice if the reload
        // succeeds.
        loadFailed = false;
        mWebView.reload();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Ends the RxBus subscription so events no longer reach a destroyed view, then destroys
        // the web view to release it.
        if(this.eventSubscription != null && !this.eventSubscription.isUnsubscribed()){
            this.eventSubscription.unsubscribe();
        }

        mWebView.destroy();
    }

    @Override
    public void showProgress(int current, int total) {

    }

    @Override
    public void setLoading(boolean loading) {
        if(loading){
            // The shown dialog is kept so that a later call with false can dismiss it. false with
            // no dialog does nothing.
            this.loadingDialog = LoadingDialog.showDialog(childFragmentManager);
        } else{
            if(this.loadingDialog != null) this.loadingDialog.dismiss();
        }
    }

    @Override
    public void onDownloadComplete(String localPath) {
        // This view callback runs for a finished download: the saved file goes to
        // MediaFileUtils.scanMediaFile, and a toast reports that the image was saved.
        MediaFileUtils.scanMediaFile(context, localPath);

        showToast("图片保存成功");

    }

    @Override
    public void showDownloadError(YError e) {
    }

    /**
     * Option 0 takes a photo, and option 1 opens the image gallery with the given pickerType. Both
     * need camera and read-storage permission, which RxPermissions reports as a single value that
     * is true only when all requested permissions are granted.
     */
    public void showImageSourceDialog(int pickerType) {
        List<String> items = new ArrayList<>();
        items.add("拍照");
        items.add("从手机相册选择");
        CustomSelectDialog.showDialog(childFragmentManager,items)
                .setOnPictureTypeSelectListener(type -> checkCameraPermission(pickerType,type));
    }

    private void checkCameraPermission(int pickerType,int type) {
        rxPermissions.request(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> onImageSourceGranted(type,pickerType,granted), WebViewFragment::handlePermissionError);
    }

    private void onImageSourceGranted(int type,int pickerType,Boolean granted) throws Exception {
        if(granted){
            if(type == 0){
                this.takePhoto();
            } else if(type == 1){
                this.openImagePicker(pickerType);
            }
        }
    }

    private static void handlePermissionError(Throwable throwable) throws Exception {
        YError.handleError(throwable);
    }

    public void showMediaPickDialog() {
        List<String> items = new ArrayList<>();
        items.add("拍摄");
        items.add("从手机相册选择");
        CustomSelectDialog.showDialog(childFragmentManager, items)
                .setOnPictureTypeSelectListener(type -> WebViewFragment.this.checkMediaPermission(type));
    }

    /**
     * Option 0 records video in CameraActivity, and option 1 picks a video from the gallery.
     * Camera, write-storage and audio permissions must all be granted before either starts.
     */
    private void checkMediaPermission(int type) {
        rxPermissions.request(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> onMediaSourceGranted(type,granted), WebViewFragment::handleCameraError);
    }

    private void onMediaSourceGranted(int type,Boolean granted) throws Exception {
        if(granted){
            if(type == 0){
                this.openVideoRecorder();
            } else if(type == 1){
                this.openVideoPicker();
            }
        }
    }

    private static void handleCameraError(Throwable throwable) throws Exception {
        YError.handleError(throwable);
    }

    private void openVideoPicker() {
        Intent intent = GalleryExtras.newVideoGalleryIntent(context,1);
        startActivityForResult(intent,VIDEO_PICKER_REQ_CODE);
    }

    private void openVideoRecorder() {
        Intent intent = new Intent(context, CameraActivity.class);
        startActivityForResult(intent,VIDEO_RECORD_REQUEST_CODE);
    }

    private void openImagePicker(int pickerType) {
        Intent intent = GalleryExtras.newImageGalleryIntent(context,pickerType);
        startActivityForResult(intent,IMAGE_PICK_REQ_CODE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera's target file, so a capture result that arrives after the fragment
        // was recreated can still be read. onSaveInstanceState writes the same key.
        if (savedInstanceState != null && savedInstanceState.getString("image_file") != null) {
            imageFile = new File(savedInstanceState.getString("image_file"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (imageFile != null) outState.putString("image_file", imageFile.getPath());
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes into a file this app creates, exposed as a content URI with read
        // and write grants. If the file cannot be created, no capture starts.
        imageFile = MediaFileUtils.createExternalPhotoFile(context);
        if(imageFile != null){
            imageUri  = MediaFileUtils.getPhotoUri(context, imageFile);
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent,REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Gallery, recorder and video picker results are recognised by their own result codes.
        // Picked images are uploaded as one list of paths in their original order. For video, only
        // the first item is uploaded, together with its cover.
        if(requestCode == IMAGE_PICK_REQ_CODE && resultCode == 30001){
            List<YMediaItem> mediaItems = data.getParcelableArrayListExtra("extra_media");
            if(mediaItems != null && !mediaItems.isEmpty()){
                List<String> pickedList = new ArrayList<>();
                for(YMediaItem item : mediaItems){
                    pickedList.add(item.getPath());
                }

                uploadImages(pickedList);
            }

        } else if((requestCode == VIDEO_RECORD_REQUEST_CODE && resultCode == 30002)
                || (requestCode == VIDEO_PICKER_REQ_CODE && resultCode == 30003)){
            List<YMediaItem> mediaItems = data.getParcelableArrayListExtra("extra_media");
            for (YMediaItem item : mediaItems){
                timber.log.Timber.d("videopath = %s , imagepath ==%s", item.getPath(), item.getCoverImage());
            }
            if(mediaItems != null && !mediaItems.isEmpty()){
                YMediaItem item = mediaItems.get(0);
                uploadVideo(item.getPath(),item.getCoverImage());
            }
        } else if(resultCode == 103){
            ToastUtil.showToast(context, "请检查相机权限!");
        }
        // Only RESULT_OK goes on, which is what the camera capture under REQUEST_CODE returns. The
        // captured file is uploaded only if it is within the image size limit.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE:
                if ((long) imageFile.length() > AgreementUrls.getMaxImageSize()) {
                    ToastUtil.showToastReplace(context, "图片文件过大,不能使用");
                } else {
                    uploadImage(imageFile.getPath());
                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadImage(String imagePath) {
        List<String> paths = new ArrayList<>();
        paths.add(imagePath);
        uploadImages(paths);
    }

    protected void uploadImages(List<String> paths) {
        presenter.uploadPictures(paths);
    }

    private void uploadVideo(String videoPath,String coverImage) {
        String videoUrl = videoPath;
        // The video must be within the video size limit and its cover within the image size limit.
        // The first check that fails shows a toast, and nothing is uploaded.
        if ((long) new File(videoUrl).length() > AgreementUrls.getMaxVideoSize()) {
            ToastUtil.showToastReplace(context, "视频文件过大,不能使用");
        }else if ((long) new File(coverImage).length() > AgreementUrls.getMaxImageSize()) {
            ToastUtil.showToastReplace(context, "图片文件过大,不能使用");
        } else {
            presenter.uploadVideo(videoPath,coverImage);
        }
    }

    @Override
    public void showUploadedPaths(List<String> uploadedPaths) {
        // Each uploaded path is resolved against the user image host, keeping the order, and the
        // list is pushed to the page through the bridge.
        List<String> newOSSpaths = new ArrayList<>();
        for(String path : uploadedPaths){
            newOSSpaths.add(AgreementUrls.resolveUrl(path, AgreementUrls.userImageHost));
        }
        timber.log.Timber.d("path--%s",newOSSpaths);
        jsInterface.pushPhotos(newOSSpaths);
    }

    @Override
    public void showVideoAndCover(String videoPath, String coverImage) {
        // The video and cover paths are both resolved against the same user image host before they
        // are sent to the page.
        String fullVideoUrl = AgreementUrls.resolveUrl(videoPath, AgreementUrls.userImageHost);
        String fullCoverUrl = AgreementUrls.resolveUrl(coverImage, AgreementUrls.userImageHost);
        timber.log.Timber.d("fullVideoUrl--%s",fullVideoUrl);
        timber.log.Timber.d("fullVideoUrl--%s",fullCoverUrl);
        jsInterface.pushVideo(fullVideoUrl,fullCoverUrl);
    }

    @Override
    public void showUploadError(YError error) {
        ToastUtil.showError(context, error);
    }
}
