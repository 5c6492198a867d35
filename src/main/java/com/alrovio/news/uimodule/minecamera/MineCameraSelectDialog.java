/*
 * Shows a full-height bottom sheet menu whose three rows lead to a video capture flow, the photos
 * screen or the vote screen. initView creates the permission helper, sizes and expands the sheet
 * and fills the list. A tap on the first row opens a second chooser, asks for camera, storage and
 * audio permissions, then launches the camera or the video gallery for a result. onActivityResult
 * takes the first returned media item and opens the shooting screen with its cover image and path.
 * The binding class fills the view fields and routes close clicks to onClick.
 */
package com.alrovio.news.uimodule.minecamera;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.BaseBottomDialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alrovio.news.R;
import timber.log.Timber;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.data.vo.YMediaItem;
import com.alrovio.news.global.GalleryExtras;
import com.alrovio.news.uimodule.camera.CameraActivity;
import com.alrovio.news.uimodule.camera.ShootVideoActivity;
import com.alrovio.news.uimodule.photos.PhotosActivity;
import com.alrovio.news.uimodule.vote.VoteActivity;
import com.alrovio.news.util.DisplayUtils;
import com.alrovio.news.util.ToastUtil;
import com.alrovio.news.view.CustomSelectDialog;

import java.util.ArrayList;
import java.util.List;

public class MineCameraSelectDialog extends BaseBottomDialogFragment{
    private MineCameraAdapter2 adapter;
    /**
     * Fragment tag passed to show(), under which the fragment manager registers this dialog.
     */
    public static String TAG = "tag_minecamearselectdialog";
    /**
     * Created in initView against this fragment, so permission requests only work once the view
     * has been set up.
     */
    private RxPermissions permissions;
    @BindView(R.id.recyclerview) RecyclerView mRecyclerView;
    @BindView(R.id.container) ViewGroup mContainer;

    public static MineCameraSelectDialog newInstance() {
        return new MineCameraSelectDialog();
    }

    /**
     * Attaches an empty argument bundle before showing, and returns the dialog so the caller keeps
     * a reference to it.
     */
    public static MineCameraSelectDialog show(FragmentManager fragmentManager) {
        MineCameraSelectDialog dialog  = newInstance();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        dialog.show(fragmentManager, TAG);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_minecamear_select;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container) {
        permissions = new RxPermissions(this);
        setupBottomSheet();
        setupRecyclerView();
    }

    private void setupBottomSheet() {
        // Full-screen window flag plus a container 200 taller than the screen height, so the sheet
        // content can cover the whole display.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContainer.getLayoutParams();
        params.height = DisplayUtils.getScreenHeight(mContext) + 200;
        mContainer.setLayoutParams(params);
        getDialog().setOnShowListener(dialogInterface -> {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
            FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior mBehavior = BottomSheetBehavior.from(bottomSheet);
            // On show, the sheet is set to expanded so it opens fully rather than at its peek
            // height; a later drag down to collapsed then dismisses it.
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

            // Collapsing or hiding the sheet closes the dialog
            mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Only the collapsed and hidden states dismiss; every state name is just
                    // logged.
                    String s ;
                    switch (newState){
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            s = "STATE_COLLAPSED";
                            dismiss();
                            break;
                        case BottomSheetBehavior.STATE_DRAGGING:
                            s = "STATE_DRAGGING";
                            break;
                        case BottomSheetBehavior.STATE_EXPANDED:
                            s = "STATE_EXPANDED";
                            break;
                        case BottomSheetBehavior.STATE_HIDDEN:
                            s = "STATE_HIDDEN";
                            dismiss();
                            break;
                        case BottomSheetBehavior.STATE_SETTLING:
                            s = "STATE_SETTLING";
                            break;
                        default:
                            s = "default";
                            break;
                    }
                    Timber.d(s);
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
        });
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        List<MenuItem2> menuList = new ArrayList<>();

        // Row order fixes the positions that onItemClick switches on: 0 for video, 1 for photos, 2
        // for vote.
        menuList.add(new MenuItem2("视频", R.drawable.ic_video));
        menuList.add(new MenuItem2("照片", R.drawable.ic_yphoto));
        menuList.add(new MenuItem2("投票", R.drawable.ic_vote));

        adapter = new MineCameraAdapter2(menuList);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((BaseQuickAdapter adapter1, View view, int position) -> onItemClick(adapter1,view,position));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Position 0 opens a two-option chooser whose listener passes a type; onPermissionResult
        // treats 0 as the camera and 1 as the gallery.
        if (position == 0){
            List<String> pictureTypes = new ArrayList<>();
            pictureTypes.add("拍摄");
            pictureTypes.add("从手机相册选择");
            CustomSelectDialog.showDialog(getChildFragmentManager(), pictureTypes)
                    .setOnPictureTypeSelectListener(type -> requestPermissions(type));
        }else if (position == 1){
            PhotosActivity.start(mContext);
        }else if (position == 2){
            VoteActivity.start(mContext);
        }
    }

    private void requestPermissions(int type) {
        // RxPermissions emits one combined result, which is true only when all three permissions
        // are granted.
        permissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                .subscribe((Boolean granted) -> onPermissionResult(type, granted), MineCameraSelectDialog::handleError);
    }

    private void onPermissionResult(int type, Boolean granted) throws Exception {
        // A refusal, or any type other than 0 or 1, does nothing.
        if (granted) {
            if (type == 0) {
                openCamera();
            } else if (type == 1) {
                openGallery();
            }
        }
    }

    /**
     * Converts the error through YError and discards the returned value.
     */
    private static void handleError(Throwable error) throws Exception {
        YError.handleError(error);
    }

    private void openGallery() {
        // Request code 10003 marks a gallery pick in onActivityResult.
        Intent intent = GalleryExtras.newVideoGalleryIntent(mContext, 1);
        startActivityForResult(intent, 10003);
    }

    private void openCamera() {
        Intent intent = new Intent(mContext, CameraActivity.class);
        // Request code 10002 marks a camera shot in onActivityResult.
        startActivityForResult(intent, 10002);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10002/30002: camera shot, 10003/30003: picked from gallery
        if (requestCode == 10002 && resultCode == 30002
                || requestCode == 10003 && resultCode == 30003){
            // Because && binds tighter than ||, a result counts only with its own request code;
            // for example, request 10002 with result 30003 is ignored.
            ArrayList<YMediaItem>  list = data.getParcelableArrayListExtra("extra_media");
            // The list is null when the extra is absent, so it is checked before the items are
            // logged.
            if (list != null) {
                for(YMediaItem item : list){
                    Timber.d("videopath = %s , imagepath ==%s",item.getPath(), item.getCoverImage());
                }
            }

            // Only the first item is used, and it supplies the cover image and the path for the
            // shooting screen; an empty list does nothing.
            if (list != null && !list.isEmpty()) {
                YMediaItem item = list.get(0);
                ShootVideoActivity.start(mContext, item.getCoverImage(), item.getPath());
            }
        }
        // Checked for every request code and independently of the media branch above.
        if (resultCode == 103) {
            ToastUtil.showToast(mContext, "请检查相机权限!");
        }
    }

    @OnClick(R.id.close)
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dismisses only for the close button, but reports every click to the analytics helper
        // whatever its id.
        if (v.getId() == R.id.close) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Static, so it holds no reference to the dialog. Each row inflates
     * list_item_mine_camera_select, and convert delegates to bindItem.
     */
    private static class MineCameraAdapter2 extends BaseQuickAdapter<MenuItem2,BaseViewHolder> {

        private MineCameraAdapter2(@Nullable List<MenuItem2> data) {
            super(R.layout.list_item_mine_camera_select,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MenuItem2 item) {
            bindItem(helper, item);
        }

        /**
         * Sets the row's title text and icon drawable resource from the menu item.
         */
        protected void bindItem(BaseViewHolder holder, MenuItem2 item) {
            ((TextView) holder.getView(R.id.tv_title)).setText(item.getTitle());
            holder.setImageResource(R.id.iv_icon, item.getIcon());
        }
    }

    /**
     * Non-static inner class, so each instance holds a reference to its dialog; it pairs a row
     * title with a drawable resource id.
     */
    class MenuItem2{
        private MenuItem2(String title, int icon) {
            this.title = title;
            this.icon = icon;
        }

        String title;
        int icon;

        public String getTitle() {
            return title;
        }

        public int getIcon() {
            return icon;
        }
    }
}
