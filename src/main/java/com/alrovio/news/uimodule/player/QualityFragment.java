/*
 * Shows a small dialog for picking the video display mode from two choices. show3 saves a vertical
 * offset and a height. onStart then places the dialog window at the top right, one third of the
 * screen wide, with that height. Tapping a choice posts an Event with code 200 and the chosen
 * value on RxBus, sets the global GSYVideoType show type, and closes the dialog. Rows are marked
 * selected by comparing them with that global show type.
 */
package com.alrovio.news.uimodule.player;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.BaseDialogFragment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.alrovio.news.R;
import com.alrovio.news.util.DisplayUtils;
import com.alrovio.news.util.RxBus;
import com.alrovio.news.data.Event;

import java.util.ArrayList;
import java.util.List;

public class QualityFragment extends BaseDialogFragment {

  @BindView(R.id.recyclerview)
  RecyclerView mRecyclerView;
  @BindView(R.id.container)
  View mContainer;
  private QualityAdapter adapter;
  /**
   * Used as the window height by applyWindowLayout; it stays 0 unless show3 is used.
   */
  private int dialogHeight;
  /**
   * Applied as the window's y position only in portrait.
   */
  private int offsetY;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_quality;
  }

  public static QualityFragment newInstance() {
    return new QualityFragment();
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override protected void initView(LayoutInflater inflater, ViewGroup container) {
    setUpList();
  }

  public void show3(FragmentManager manager, String tag, int y, int height) {
    // The fields below are set right after show, and the window layout is applied later in
    // onStart.
    super.show(manager, tag);
    this.offsetY = y;
    this.dialogHeight = height;
  }

  @Override public void onStart() {
    super.onStart();
    Window window = getDialog().getWindow();
    // A transparent window background lets the layout's own background show.
    window.setBackgroundDrawable( new ColorDrawable(getResources().getColor(android.R.color.transparent)));

    DisplayMetrics dm = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    applyWindowLayout();
  }

  private void setUpList() {
    LinearLayoutManager manager = new LinearLayoutManager(mContext);
    manager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(manager);
    // Starts with no data; the two fixed choices are added just below.
    adapter = new QualityAdapter(null);
    mRecyclerView.setAdapter(adapter);
    DividerItemDecoration decoration = new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL);
    decoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.quality_divider));
    mRecyclerView.addItemDecoration(decoration);

    List<QualityItem> qualityItems = new ArrayList<>();
    qualityItems.add(new QualityItem(GSYVideoType.SCREEN_TYPE_DEFAULT, "原比例"));
    // The value -4 is passed as stored to GSYVideoType.setShowType when this row is chosen.
    qualityItems.add(new QualityItem(-4, "全屏"));
    adapter.addData(qualityItems);
    adapter.setOnItemClickListener(this::onItemClick);
  }

  private void onItemClick(BaseQuickAdapter adapter, View view, int i) {
    // Both the event and the global show type use the tapped row's value from the adapter's data
    // at position i.
    RxBus.getInstance()
        .post(new Event(200,
            ((QualityItem) this.adapter.getData().get(i)).getValue()));
    GSYVideoType.setShowType(((QualityItem) this.adapter.getData().get(i)).getValue());
    dismiss();
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Closes the dialog when the configuration changes, then recomputes the window layout for the
    // new orientation.
    dismiss();
    applyWindowLayout();
  }

  private  void applyWindowLayout() {
    getDialog().getWindow().setWindowAnimations(R.style.Dialog_Animation_Right);
    setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
    boolean landscape = DisplayUtils.isLandscape(mContext);
    Window window = getDialog().getWindow();
    WindowManager.LayoutParams attrs = window.getAttributes();
    // Anchors the dialog to the top-right corner.
    attrs.gravity = Gravity.TOP | Gravity.RIGHT;
    // One third of the screen width; for example, a 1080-pixel-wide screen gives 360.
    attrs.width = DisplayUtils.getScreenWidth(mContext) / 3;
    attrs.height = dialogHeight;
    // Landscape dims what is behind the dialog at 0.6 and ignores the offset. Portrait uses no dim
    // and moves the dialog down by offsetY.
    attrs.dimAmount = landscape ? 0.6f : 0.0f;
    attrs.y = landscape ? 0 : offsetY;
    window.setAttributes(attrs);
  }

  private static class QualityAdapter extends BaseQuickAdapter<QualityItem, BaseViewHolder> {

    private QualityAdapter(@Nullable List<QualityItem> data) {
      super(R.layout.list_item_quality, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QualityItem item) {
      // A row is highlighted when its value equals the current global show type, so reopening the
      // dialog shows the last choice.
      helper.getView(R.id.tv_quality).setSelected(item.getValue() == GSYVideoType.getShowType());
      helper.setText(R.id.tv_quality, item.getLabel());
    }
  }

  /**
   * Pairs a show-type value passed to GSYVideoType with the text shown for it.
   */
  private static class QualityItem {
    private int value;
    private String label;

    public QualityItem(int value, String label) {
      this.value = value;
      this.label = label;
    }

    public int getValue() {
      return value;
    }


    public String getLabel() {
      return label;
    }
  }
}
