/*
 * Bottom-sheet dialog that lists region names, marks the one equal to the current selection, and
 * reports the index of the tapped row. showDialog stores the regions and the selection both in
 * fields and in the arguments bundle. initView reads the fields, falls back to the bundle when
 * regions is null, and then builds the list. A row tap calls the listener, which reuses
 * CustomSelectDialog's listener type, and dismisses the dialog; the close button only dismisses
 * it.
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
import com.alrovio.news.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class EpgServerSelectDialog extends BaseBottomDialogFragment {
    public static String TAG = "tag_picturetypeselectdialog ";

    public static EpgServerSelectDialog newInstance() {
        return new EpgServerSelectDialog();
    }

    private static final String ARG_REGIONS = "regions";
    private static final String ARG_SELECTED_REGION = "selected_region";

    private List<String> regions;
    private String selectedRegion;

    /**
     * The regions and the selection are held in fields and also copied into the arguments.
     */
    public static EpgServerSelectDialog showDialog(FragmentManager fragmentManager, List<String> regions, String selectedRegion) {
        EpgServerSelectDialog dialog = newInstance();
        dialog.setRegions(regions);
        dialog.setSelectedRegion(selectedRegion);
        Bundle args = new Bundle();
        // regions must not be null here, because it is copied into a new ArrayList. The copy gives
        // the bundle an ArrayList whatever List type the caller passed.
        args.putStringArrayList(ARG_REGIONS, new ArrayList<>(regions));
        args.putString(ARG_SELECTED_REGION, selectedRegion);
        dialog.setArguments(args);
        dialog.show(fragmentManager, TAG);
        return dialog;
    }

    private void setSelectedRegion(String selectedRegion) {
        this.selectedRegion = selectedRegion;
    }

    private void setRegions(List<String> regions) {
        this.regions = regions;
    }

    public List<String> getRegions() {
        return regions;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_camera_select;
    }

    @Override
    protected void initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // This covers an instance created without showDialog, such as one the framework rebuilds
        // from its arguments. Only a null regions triggers the restore, so selectedRegion is read
        // from the bundle only together with it.
        if (regions == null && getArguments() != null) {
            regions = getArguments().getStringArrayList(ARG_REGIONS);
            selectedRegion = getArguments().getString(ARG_SELECTED_REGION);
        }
        setupList();
    }

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private RegionAdapter adapter;

    private void setupList() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter takes the selection at construction, so the mark reflects the value present
        // when the view is built.
        adapter = new RegionAdapter(regions, selectedRegion);
        mRecyclerView.addItemDecoration(DisplayUtils.createDividerDecoration(mContext));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the regions list; the caller maps it back to a region name.
        listener.OnPictureTypeSelect(position);
        dismiss();
    }

    private CustomSelectDialog.PictureTypeSelectListener listener;

    @OnClick({R.id.tv_close})
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.tv_close) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Plain setter; unlike CustomSelectDialog's setter it returns nothing, so it cannot be
     * chained.
     */
    public void setOnOnPictureTypeSelectListener(CustomSelectDialog.PictureTypeSelectListener listener) {
        this.listener = listener;
    }


    private static class RegionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        /**
         * Region name that each row is compared against; changing the marked row needs a new
         * adapter.
         */
        private final String selected;

        private RegionAdapter(@Nullable List<String> data, String selected) {
            super(R.layout.list_item_region, data);
            this.selected = selected;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            convertItem(helper, item);
        }

        protected void convertItem(BaseViewHolder holder, String region) {
            TextView retion_name = holder.getView(R.id.retion_name);
            View region_mark = holder.getView(R.id.region_mark);
            retion_name.setText(region);
            // Uses StringUtils.isSameText for the match. Both the selected state and the mark
            // visibility are written on every bind, because a recycled holder keeps the state of
            // its previous row otherwise.
            boolean isSelected = StringUtils.isSameText(region, selected);
            retion_name.setSelected(isSelected);
            region_mark.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        }
    }
}
