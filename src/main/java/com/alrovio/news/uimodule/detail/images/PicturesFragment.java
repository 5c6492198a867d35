/*
 * Pages through image URLs and saves the one on screen to local storage. showImages installs an
 * adapter whose pages offer a save dialog on long press. saveImage, reached from that dialog or
 * from a host's menu, checks the URL, asks for write-storage permission and passes the URL and a
 * local path to ImagesPresenter. The presenter calls back through the View2 methods to show and
 * hide a loading dialog and to toast the result. On success the saved path goes to
 * MediaFileUtils.scanMediaFile.
 */
package com.alrovio.news.uimodule.detail.images;

import android.Manifest;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.alrovio.news.R;
import com.alrovio.news.base.BaseFragment;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.util.MediaFileUtils;
import com.alrovio.news.view.CustomSelectDialog;
import com.alrovio.news.view.LoadingDialog;
import com.alrovio.news.view.ProgressImageView;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public class PicturesFragment extends BaseFragment implements ImagesContract.View2 {
    private ImagesPresenter presenter;
    /**
     * Kept from the last showImages call so saveImage can map the pager's current item to a URL;
     * null until then.
     */
    private List<String> images;
    private LoadingDialog loadingDialog;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pictures;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container) {
        // The presenter reads this fragment's context as it is created.
        presenter = ImagesPresenter.create(this);

    }

    public void showImages(List<String> images, int startIndex, ViewPager.OnPageChangeListener listener) {
        this.images = images;
        // Each call installs a new adapter and adds the page listener rather than replacing it, so
        // two calls leave both listeners active.
        mViewPager.setAdapter(new ImagePagerAdapter(images, view -> onNavigationClick(view)));
        mViewPager.addOnPageChangeListener(listener);
        // ViewPager clamps an index past the end to the last page.
        mViewPager.setCurrentItem(startIndex);
    }

    // long press on an image offers to save it
    private boolean onNavigationClick(View v) {
        // Returning true consumes the long press, so no click follows it.
        showSaveDialog();
        return true;
    }

    private void showSaveDialog(){
        List<String> lists = new ArrayList<>();
        lists.add("保存图片");
        CustomSelectDialog dialog = CustomSelectDialog.showDialog(childFragmentManager,lists);
        dialog.setOnPictureTypeSelectListener(position -> onSaveDialogItemClick(position));

    }

    private void onSaveDialogItemClick(int position){
        // The dialog has one entry, so only position 0 saves.
        if (position == 0) {
            saveImage();
        }
    }

    public void saveImage() {

        int currentItem = mViewPager.getCurrentItem();
        Timber.d("currentItem----%s",currentItem);
        // Returns early when showImages has not run yet or the pager index is outside the list.
        if (images == null || images.isEmpty()  || currentItem < 0 || currentItem >= images.size()){
            return;
        }
        String url = images.get(currentItem);
        // Any URL not starting with http, ignoring case, counts as local and only gets a toast;
        // https also passes because it shares the prefix.
        if (!url.toLowerCase().startsWith("http")) {
            showToast("本地图片不需要保存");
            return;
        }

        // Permission is requested on every save. A denial does nothing, and an error from the
        // request is converted to a YError and dropped.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> onPermissionResult(url, granted),
                        throwable -> handleSaveError(throwable));
    }

    private void onPermissionResult(String url, Boolean granted) throws Exception {
        if (granted) {
            // The destination is derived by MediaFileUtils from the context and URL, then passed
            // on unchanged; showSavedPath later scans the path the presenter reports.
            String localPath = MediaFileUtils.getYunnanMobilePath(context, url);
            Timber.d( "currentUrl --%s",url);
            Timber.d( "localPath --%s",localPath);
            presenter.saveImage(url, localPath);
        }
    }

    private static void handleSaveError(Throwable throwable) throws Exception {
        YError.handleError(throwable);
    }
    @Override
    public void showLoading(boolean active) {
        if (active) {
            // The dialog is kept so that a later false can dismiss it; a false before any true
            // does nothing.
            loadingDialog = LoadingDialog.showDialog(childFragmentManager);
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void showSavedPath(String path) {
        MediaFileUtils.scanMediaFile(context, path);
        showToast("图片保存成功");
    }

    @Override
    public void showError2(YError error) {
        showToast("图片保存失败,请检查网络");
    }

    /**
     * The presenter calls this with total 100 and the rounded percent on each progress emission.
     */
    @Override
    public void updateProgress(int total, int value) {
        // progress is not shown
    }

    /**
     * Creates one ProgressImageView per page on demand and removes it when the pager drops that
     * page. isViewFromObject is a plain identity check because each page object is the view
     * itself.
     */
    private static class ImagePagerAdapter extends PagerAdapter {
        private List<String> images;
        private final View.OnLongClickListener listener;

        private ImagePagerAdapter(List<String> images, View.OnLongClickListener listener) {
            this.images = images;
            this.listener = listener;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ProgressImageView imageView = new ProgressImageView(container.getContext());
            // The list entry, a remote URL or a local path, is handed to the view as is, and every
            // page shares the fragment's long-press listener.
            imageView.setImage(images.get(position));
            imageView.setOnLongClickListener(listener);

            container.addView(imageView);
            return imageView;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
