/*
 * Lets the user pick a region from a list of cities loaded by RegionPresenterImpl. initViews sets
 * up the title bar, builds the list and starts the first load. The presenter reports back through
 * showLoading, showCities and showError, and a retry in the notice view reloads the list. Tapping
 * a city that is not already selected saves its code to DomainPrefs and records a menu entry for
 * it. That entry is then posted on RxBus before the screen closes.
 */
package com.alrovio.news.uimodule.region;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseActivity;
import com.alrovio.news.data.Event;
import com.alrovio.news.data.vo.CityMenu;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.util.DisplayUtils;
import com.alrovio.news.util.DomainPrefs;
import com.alrovio.news.util.RxBus;
import com.alrovio.news.view.NoticeView;

import java.util.List;

/**
 * title: 地区城市活动
 */

public class RegionActivity extends BaseActivity implements RegionContract.RegionView{

    // 地区城市
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    // 通知控件
    @BindView(R.id.noticeview)
    NoticeView mNoticeView;

    private CityAdapter cityAdapter;
    private RegionPresenterImpl presenter;
    /**
     * Set only when the user taps an unselected city; while it is null, postSelectedEvent posts
     * nothing.
     */
    private CityMenu.Menu selectedMenu;

    /**
     * Starts this screen with no extras; everything it shows comes from the presenter's load.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, RegionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_region;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupTitleBar(R.drawable.ic_close, -1);
        setTitleText("选择地区");
        // Sets a left margin of 15 dp, converted to pixels for this display.
        setLeftMargin(DisplayUtils.dp2px(context, 15.0F));

        setupRecyclerView();

        // Created after setupRecyclerView, so the adapter exists before any load result arrives.
        presenter = RegionPresenterImpl.create(this);

        presenter.loadCities();
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        cityAdapter = new CityAdapter(null);
        mRecyclerView.setAdapter(cityAdapter);

        // 地区城市选择项目下的，点击项目的监听器
        cityAdapter.setOnItemClickListener(this::onCityClick);
    }

    /**
     * Tapping the already selected city skips the save, so no event is posted unless selectedMenu
     * was set earlier. The screen closes either way.
     */
    private void onCityClick(BaseQuickAdapter adapter, View view, int position) {
        List<CityMenu.City> lists = cityAdapter.getData();
        // 仅在点击未选中的城市时写入百度检索码并记录所选菜单
        if (!((CityMenu.City) adapter.getItem(position)).isSelect()) {
            DomainPrefs.saveRegion(context, lists.get(position).getBaiduCode(), true);
            // 将当前选中的城市菜单对象保存到字段中
            selectedMenu = new CityMenu.Menu()
                    .setItemCode(lists.get(position).getAreaCode())
                    .setItemTitle(lists.get(position).getAreaTitle())
                    .setUrl(lists.get(position).getUrl())
                    .setPageType("region");
        }
        // The page type "region" marks the posted menu as a region entry; its code, title and url
        // come from the tapped city.
        postSelectedEvent();
        onBackPressed();
    }

    @Override
    public void showCities(List<CityMenu.City> cities) {
        // addData appends to the rows already shown rather than replacing them.
        cityAdapter.addData(cities);
    }

    @Override
    public void showError(YError error) {
        mNoticeView.setError(error).setOnRetryClickListener(v -> onRetryClick(v));
    }

    @SensorsDataInstrumented
    private void onRetryClick(View view) {
        presenter.loadCities();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending city load once the activity is torn down.
        presenter.retry();
    }

    // 地区章节选中事件
    private void postSelectedEvent() {
        if (selectedMenu != null)
            RxBus.getInstance().post(new Event(100, selectedMenu));
    }

    // 显示载入
    @Override
    public void showLoading(boolean active) {
        if (active) {
            mNoticeView.showLoadingError();
        } else {
            mNoticeView.clearError();
        }
    }

    @Override
    protected void clearImageMemory() {
        super.clearImageMemory();
        // The null check is needed because cityAdapter is null until setupRecyclerView has created
        // it.
        if (cityAdapter != null && cityAdapter.getData() != null)
            cityAdapter.getData().clear();
    }

    // 地区列表适配器
    private static class CityAdapter extends BaseQuickAdapter<CityMenu.City,BaseViewHolder> {

        /**
         * Null data gives an empty list, which later loads fill through addData.
         */
        public CityAdapter(@Nullable List<CityMenu.City> data) {
            super(R.layout.list_item_region, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CityMenu.City item) {
            bindItem(helper, item);
        }

        // 根据是否选择状态设置名称和选中标记
        protected void bindItem(BaseViewHolder holder, CityMenu.City city) {
            // A selected city gets selected text state and a visible mark; other cities hide the
            // mark with GONE, so it takes up no space.
            View markView = holder.getView(R.id.region_mark);
            TextView textView = holder.getView(R.id.retion_name);
            textView.setText(city.getAreaTitle());
            textView.setSelected(city.isSelect());
            // 将region_mark的显示与否与bool值关联：如果城市章节排列集体中item的当前项被选择为true，就显示；否则，就不显示
            markView.setVisibility(city.isSelect() ? View.VISIBLE : View.GONE);
        }


    }


}
