/*
 * Bottom-sheet dialog that lists caller-supplied strings, one per row, and reports the position of
 * the tapped row. showDialog hands the list to the instance before showing it, and initView then
 * builds the rows from that field. A row tap calls the registered PictureTypeSelectListener with
 * the index and dismisses the dialog; the close button only dismisses it.
 */
package com.alrovio.news.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.BaseBottomDialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.util.DisplayUtils;

import java.util.List;

/**
 * 图片类型选择Dialog
 */
public class CustomSelectDialog extends BaseBottomDialogFragment {

    public static String TAG = "tag_picturetypeselectdialog ";

    public static CustomSelectDialog newInstance(){
        return new CustomSelectDialog();
    }

    private List<String> pictureTypes;
    public static CustomSelectDialog showDialog(FragmentManager fragmentManager, List<String> pictureTypes){
        CustomSelectDialog dialog = newInstance();
        // The list is set before show so it is present when initView builds the rows.
        dialog.setPictureTypes(pictureTypes);
        // The arguments bundle is empty, so pictureTypes exists only in the field set just above.
        dialog.setArguments(new Bundle());
        dialog.show(fragmentManager,TAG);
        return dialog;
    }

    public void setPictureTypes(List<String> pictureTypes) {
        this.pictureTypes = pictureTypes;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_camera_select;
    }

    @Override
    protected void initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        setupList();
    }

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private PictureTypeAdapter adapter;
    private void setupList() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new PictureTypeAdapter(pictureTypes);
        // Adds divider lines between rows, taken from DisplayUtils.
        mRecyclerView.addItemDecoration(DisplayUtils.createDividerDecoration(mContext));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the pictureTypes list passed to showDialog, and the dialog closes
        // right after reporting it.
        listener.OnPictureTypeSelect(position);
        dismiss();
    }
    private PictureTypeSelectListener listener;


    public interface PictureTypeSelectListener {
        void OnPictureTypeSelect(int position);
    }

    @OnClick({R.id.tv_close})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Bound to the close view. After dismissing, the click is passed to the analytics helper
        // for tracking.
        if (v.getId() == R.id.tv_close){
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns this so the call can be chained after showDialog.
     */
    public CustomSelectDialog setOnPictureTypeSelectListener(PictureTypeSelectListener listener) {
        this.listener = listener;
        return this;
    }


    private static class PictureTypeAdapter extends BaseQuickAdapter<String,BaseViewHolder>{

        /**
         * Rows use the simple_list_item_1 layout, and its text1 view shows each string.
         */
        private PictureTypeAdapter(@Nullable List<String> data) {
            super(R.layout.simple_list_item_1, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            convertItem(helper,item);
        }

        protected void convertItem(BaseViewHolder holder,String text) {
            TextView textView = holder.getView(R.id.text1);
            textView.setText(text);
        }

    }

}
