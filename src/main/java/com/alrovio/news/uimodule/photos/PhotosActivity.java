/*
 * Lets a signed-in user publish a titled set of pictures with tags. On start it loads tags from
 * the presenter into a chip list, and pictures are gathered through CameraItemView. The add menu
 * item checks the input, builds a VoteModel and hands it with the local picture paths to the
 * presenter. The presenter answers through the PhotosView methods with loading state, the tag
 * list, errors and the publish result. Tags are held as TagItem objects in TagsAdapter, and
 * clicking one leaves only that tag selected.
 */
package com.alrovio.news.uimodule.photos;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.base.BasePhotoActivity;
import com.alrovio.news.data.vo.VoteModel;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.signin.vcode.CodeSigninActivity;
import com.alrovio.news.util.DisplayUtils;
import com.alrovio.news.util.MemberUtil;
import com.alrovio.news.util.StringUtils;
import com.alrovio.news.view.CameraItemView;
import com.alrovio.news.view.LoadingDialog;
import com.alrovio.news.view.NoticeView;

import java.util.ArrayList;
import java.util.List;

public class PhotosActivity extends BasePhotoActivity implements PhotosContract.PhotosView {

    public static void start(Context context) {
        Intent starter = new Intent(context, PhotosActivity.class);
        context.startActivity(starter);
    }

    @BindView(R.id.recyclerview1)
    RecyclerView mRecyclerView;
    private TagsAdapter tagsAdapter;
    @BindView(R.id.noticeview)
    NoticeView mNoticeView;
    @BindView(R.id.et_title)
    EditText mEtTitle;
    @BindView(R.id.camera_itemview)
    CameraItemView mCameraItemView;

    private PhotosPresenterImpl presenter;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photos;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupBackTitleBar(R.layout.menu_vote);
        setTitleText("图片");
        // The presenter must exist before loadTags below and before any view callback that uses
        // it, such as the notice retry.
        presenter = PhotosPresenterImpl.create(this);
        mCameraItemView.setOnPictureClick((index, pics, margin, height) -> {
            handleImageAction(index, pics, margin, height);
        });
        // Creates tagsAdapter, so it must run before loadTags; showTags adds to that adapter and
        // would hit a null adapter otherwise.
        openCamera();
        presenter.loadTags();
    }

    @Override
    protected void onMenuItemClick(int id) {
        super.onMenuItemClick(id);
        if (id == R.id.menu_add) {
            // Users who are not signed in are sent to the code sign-in screen and nothing is
            // submitted.
            if (MemberUtil.isSignedIn(context)) {
                String title = StringUtils.getTrimmedText(mEtTitle);
                if (TextUtils.isEmpty(title)) {
                    showToast("请输入标题!");
                    return;
                }
                List<String> pics = mCameraItemView.getPictures();
                // Both checks stop at the first failure with a toast, so an empty title is
                // reported before missing pictures.
                if (pics.isEmpty()) {
                    showToast("请添加图片!");
                    return;
                }
                // Collects the texts of all selected tags. After any tag click this is one tag,
                // but before that it is every loaded tag whose text matches "其它", which may be
                // none.
                List<TagItem> selectedTags = tagsAdapter.getData();
                List<String> selectedTexts = new ArrayList<>();
                for (TagItem tg : selectedTags) {
                    if (tg.selected) {
                        selectedTexts.add(tg.text);
                    }
                }
                // The model starts with local picture paths; the presenter swaps them for the
                // uploaded paths before publishing.
                VoteModel venueModel = new VoteModel(title,pics,null,selectedTexts);
                presenter.uploadPictures(pics, venueModel);
            }else{
                CodeSigninActivity.start(context);
            }
        }
    }


    private void openCamera() {
        // A 6dp gap both between chips and between rows. openCamera runs once from initViews, so
        // the decoration is added only once.
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(context, 6.0F), DisplayUtils.dp2px(context, 6.0F)));
        // Chips flow in rows of at most five per row.
        ChipsLayoutManager lm = ChipsLayoutManager.newBuilder(getContext())
                .setOrientation(1)
                .setMaxViewsInRow(5)
                .setRowStrategy(1)
                .withLastRow(true)
                .build();
        mRecyclerView.setLayoutManager(lm);
        tagsAdapter = new TagsAdapter(null);
        mRecyclerView.setAdapter(tagsAdapter);
        tagsAdapter.setOnItemClickListener((adapter, view, position) -> {
            onTagClick(adapter, view, position);
        });
    }

    /**
     * Single selection: with four tags and a click on position 2, only index 2 becomes true and
     * the others false; then the whole list is redrawn.
     */
    private void onTagClick(BaseQuickAdapter adapter, View view, int position) {
        List<TagItem> data = tagsAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setSelected2(position == i);
        }
        tagsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onImagesSelected(List<String> pictures) {
        mCameraItemView.addPictures(pictures);
    }

    /**
     * The presenter calls this after a successful publish. It shows the pending-review notice and
     * leaves the screen.
     */
    @Override
    public void onPublished() {
        showToast("图片发布成功,待审核之后,您就能看到发布的内容!");
        onBackPressed();
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            // Keeps the dialog reference so a later showLoading(false) can dismiss it; a false
            // call with no dialog shown does nothing.
            loadingDialog = LoadingDialog.showDialog(getSupportFragmentManager());
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears and unsubscribes every pending presenter request, so no upload, publish or tag
        // callback reaches this destroyed screen.
        presenter.retry();
    }

    @Override
    public void showError(YError error) {
        // The notice view's retry button reloads the tags.
        mNoticeView.setError(error).setOnRetryClickListener(v -> {
            onNavigationClick(v);
        });
    }

    @SensorsDataInstrumented
    private void onNavigationClick(View v) {
        // Retries the tag request, then reports the click to Sensors analytics.
        presenter.loadTags();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setNoticeVisible(boolean visible) {
        if (visible) {
            // Called with true while tags load and with false once they arrive.
            mNoticeView.showLoadingError();
        } else {
            mNoticeView.clearError();
        }
    }

    @Override
    public void showTags(List<String> tags) {
        List<TagItem> tagItems = new ArrayList<>();
        for (String tg : tags) {
            TagItem tagItem = new TagItem(tg);
            // A tag whose text is "其它" starts out selected. addData appends, so a second
            // successful load adds to the existing chips instead of replacing them.
            tagItem.setSelected2(StringUtils.isSameText("其它", tg));
            tagItems.add(tagItem);
        }
        tagsAdapter.addData(tagItems);
    }


    /**
     * One chip: its text and a selected flag read by the adapter; setSelected2 returns the item so
     * calls can be chained.
     */
    public static class TagItem {
        String text;
        boolean selected;

        public TagItem(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public boolean isSelected() {
            return selected;
        }

        public TagItem setSelected2(boolean selected) {
            this.selected = selected;
            return this;
        }
    }

    /**
     * Binds each TagItem into list_item_media_tag. It sets the title text and that view's selected
     * state from the item.
     */
    public static class TagsAdapter extends BaseQuickAdapter<TagItem, BaseViewHolder> {

        public TagsAdapter(@Nullable List<TagItem> data) {
            super(R.layout.list_item_media_tag, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TagItem item) {
            convertTag(helper, item);
        }

        protected void convertTag(BaseViewHolder helper, TagItem item) {
            helper.setText(R.id.title, item.getText());
            helper.getView(R.id.title).setSelected(item.isSelected());
        }

    }
}
