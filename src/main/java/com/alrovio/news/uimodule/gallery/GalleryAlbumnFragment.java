/*
 * Drop-down dialog listing album names under the gallery title bar. showWithData shows the dialog
 * and stores the offset, the names and the current album. When the view is built, setupList fills
 * the list with the current album marked, and onStart makes the window transparent, full width and
 * placed at that offset. A tapped row reports its position to the listener and closes the dialog.
 */
package com.alrovio.news.uimodule.gallery;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.BaseDialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrovio.news.R;
import com.alrovio.news.util.DisplayUtils;
import com.alrovio.news.util.StringUtils;
import com.alrovio.news.view.CustomSelectDialog;

import java.util.List;

public class GalleryAlbumnFragment extends BaseDialogFragment {

    /**
     * Set by the caller through setListener; it must be set before any row can be tapped.
     */
    private CustomSelectDialog.PictureTypeSelectListener listener;
    private List<String> albums;
    private String album;
    /**
     * Window y offset in pixels, applied in applyWindowStyle.
     */
    private int offsetY;

    private AlbumAdapter adapter;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private void setAlbum(String album) {
        this.album = album;
    }

    private void setAlbums(List<String> albums) {
        this.albums = albums;
    }

    public static GalleryAlbumnFragment newInstance() {
        return new GalleryAlbumnFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container) {
        setupList();
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The window style is applied in onStart, when getDialog() already has a window.
        applyWindowStyle();
    }

    private void setupList() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // Reads albums and album, so both must be set before the view is created.
        adapter = new AlbumAdapter(albums, album);
        mRecyclerView.addItemDecoration(DisplayUtils.createDividerDecoration(mContext));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onAlbumClick);
    }

    private void onAlbumClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the albums list as given, so the caller maps it back with that same
        // list.
        listener.OnPictureTypeSelect(position);
        dismiss();
    }

    public GalleryAlbumnFragment setListener(CustomSelectDialog.PictureTypeSelectListener listener) {
        this.listener = listener;
        return this;
    }

    // full-width, undimmed dialog pinned to the top at the given offset
    private void applyWindowStyle() {
        setStyle(BaseDialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.TOP;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.dimAmount = 0f;
        // With gravity TOP, y is the distance from the top edge; e.g. 225 places the list 225px
        // down.
        attributes.y = offsetY;
        window.setAttributes(attributes);
    }

    public GalleryAlbumnFragment showWithData(FragmentManager manager, int yOffset, List<String> list, String type) {
        super.show(manager, "galleryalbumnfragment");
        offsetY = yOffset;
        setAlbums(list);
        setAlbum(type);
        // Returns this so the caller can chain setListener and the dismiss listener.
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_gallery_blbumn_select;
    }

    private static class AlbumAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        private final String currentAlbum;

        private AlbumAdapter(@Nullable List<String> data, String currentAlbum) {
            super(R.layout.simple_list_item_1, data);
            this.currentAlbum = currentAlbum;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView textView = helper.getView(R.id.text1);
            textView.setText(item);
            // Rows whose text matches the current album, as judged by StringUtils.isSameText, are
            // drawn selected.
            textView.setSelected(StringUtils.isSameText(item, currentAlbum));
        }
    }
}
