/*
 * Hosts the main screen: a BottomTabFragment from the layout decides which of four content
 * fragments shows in the container. A separate clickable view opens a camera dialog for signed-in
 * users. The tab change callback stores the adapter position in the static currentTab. It also
 * tells the cloud TV fragment to reload when that tab is left and to refresh when it is entered.
 * Back presses go to fragments first; otherwise a second press within two seconds is needed to
 * close the activity.
 */
package com.alrovio.news.uimodule;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseActivity;
import com.alrovio.news.util.MemberUtil;
import com.alrovio.news.util.UmengUtil;
import com.alrovio.news.uimodule.cloudtv.CloudTvTabFragment;
import com.alrovio.news.uimodule.main.MainFragment;
import com.alrovio.news.uimodule.me.MeFragment;
import com.alrovio.news.uimodule.minecamera.MineCameraSelectDialog;
import com.alrovio.news.uimodule.signin.vcode.CodeSigninActivity;
import com.alrovio.news.uimodule.video.VideoTabFragment;

import rx.Subscription;

public class MainActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    private BottomTabFragment tabFragment;
    private FragmentManager fragmentManager2;
    private Subscription subscription;
    /**
     * Adapter position of the selected bottom cell, where 3 is the cloud TV cell; static so the
     * static dialog-dismiss handler can read it.
     */
    public static int currentTab = 0;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        fragmentManager2 = getSupportFragmentManager();
        initTabs();

    }

    /**
     * Does nothing when the layout holds no tab fragment. The setters and addTab calls must come
     * before selectTab(0), because showTab needs the manager, the container and the entries. The
     * addTab order fixes the entry indices 0 to 3 that BottomTabFragment maps positions to.
     */
    private void initTabs() {
        Fragment tf = fragmentManager2.findFragmentById(R.id.tabhost_fragment);
        if(tf == null) return;
        tabFragment = (BottomTabFragment) tf;
        tabFragment.setOnTabChangeListener((oldTab, newTab) -> onTabChanged(oldTab, newTab));
        tabFragment.setContainerId(R.id.fragment_container);
        tabFragment.setFragmentManager(fragmentManager2);
        tabFragment.addTab(MainFragment.newInstance(), "tag_mainfragment");
        tabFragment.addTab(VideoTabFragment.newInstance(), "tag_videofragment");
        tabFragment.addTab(CloudTvTabFragment.newInstance(), "tag_tvfragment");
        tabFragment.addTab(MeFragment.newInstance(), "tag_mefragment");
        tabFragment.selectTab(0);
    }

    /**
     * Both values are adapter positions: 3 to 0 reloads the TV fragment and 0 to 3 refreshes its
     * current page. They can't both be 3, because selectTab drops repeats.
     */
    private void onTabChanged(int oldTab, int newTab) {
        MainActivity.currentTab = newTab;
        String tag = "tag_tvfragment";
        CloudTvTabFragment fragment = (CloudTvTabFragment) fragmentManager2.findFragmentByTag(tag);
        if(oldTab == 3) { // 离开云上TV
            if(fragment != null) {
                fragment.reload();
            }
        } else if(newTab == 3) { // 切换到云上TV
            if(fragment != null) {
                fragment.refreshCurrentPage();
            }
        }
    }

    @OnClick({R.id.item_container})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_container:
                String tag = "tag_tvfragment";
                CloudTvTabFragment fragment = (CloudTvTabFragment) fragmentManager2.findFragmentByTag(tag);
                // Signed-out users are sent to code sign-in instead of seeing the dialog.
                if (MemberUtil.isSignedIn(context)) {
                    // While the TV tab is showing, it reloads before the dialog opens; the dismiss
                    // handler refreshes it again if the TV tab is still current then.
                    if(MainActivity.currentTab == 3) {
                        fragment.reload();
                    }
                    MineCameraSelectDialog.show(fragmentManager2).setOnDismissListener((doalog) ->
                            onCameraDialogDismiss(fragment, doalog));
                    // 统计【我拍】点击
                    UmengUtil.trackViewName(context, "我拍");
                } else {
                    // open login
                    CodeSigninActivity.start(context);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private static void onCameraDialogDismiss(CloudTvTabFragment fragment, DialogInterface doalog) {
        if (currentTab == 3) {
            fragment.refreshCurrentPage();
        }
    }

    /**
     * The starting value of -1 makes the first press always fall outside the two-second window, so
     * it shows the toast.
     */
    long lastBackPressTime = -1L;

    @Override
    public void onBackPressed() {

        // A true result means a fragment handled the press and nothing else happens.
        boolean isConsumed = dispatchBackToFragments();

        if(isConsumed) return; // 当前 fragment 已经做了处理

        final long TWO_SECONDS = 2000;
        // For example, presses 1500 ms apart exit, while presses 2500 ms apart only re-arm the
        // timer and show the toast again.
        if (System.currentTimeMillis() - lastBackPressTime < TWO_SECONDS) {
            super.onBackPressed();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            showToast("再点一次退出应用!");
        }
    }

    @Override
    protected boolean useImmersionBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
