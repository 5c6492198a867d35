package com.alrovio.news.uimodule.detail;

import android.app.ActivityManager;
import android.content.Context;

import com.alrovio.news.base.BaseActivity;

import java.util.List;

/**
 * Base of the detail screens. A subclass reads its Intent extras in readIntentExtras, which runs
 * first (from initData), and builds its views and starts loading in setupViews (from initViews).
 */
public abstract class BaseDetailActivity extends BaseActivity {

    @Override
    protected void initData() {
        super.initData();
        readIntentExtras();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupViews();
    }

    protected void readIntentExtras() {
    }

    protected void setupViews() {
    }

    /**
     * Hook for a change of the shown page; nothing here changes it.
     */
    protected void onPageSelected(int position) {
    }

    /**
     * Whether this app has a task with activities in it, so a screen can open on top of it rather
     * than through the splash.
     */
    public static boolean isAppRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(100);
        if (tasks == null) return false;
        String packageName = context.getPackageName();
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.numActivities > 0 && task.baseActivity != null
                    && packageName.equals(task.baseActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
