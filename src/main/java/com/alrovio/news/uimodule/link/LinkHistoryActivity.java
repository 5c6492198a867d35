/*
 * Shows a SubjectRecommendFragment from the layout that loads from an API address passed in
 * through start. start stores the address under extra_api, initData reads it back, and initViews
 * hands it to the fragment.
 */
package com.alrovio.news.uimodule.link;

import android.content.Context;
import android.content.Intent;

import com.alrovio.news.R;
import com.alrovio.news.base.BaseActivity;
import com.alrovio.news.uimodule.detail.subjectdetail.SubjectRecommendFragment;

public class LinkHistoryActivity extends BaseActivity {

    public static void start(Context context, String uri) {
        Intent starter = new Intent(context, LinkHistoryActivity.class);
        starter.putExtra("extra_api", uri);
        context.startActivity(starter);
    }

    private SubjectRecommendFragment subjectFragment;
    private String                   api;

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            // api stays null when the intent lacks the extra, and setApi then receives that null.
            api = intent.getStringExtra("extra_api");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupBackTitleBar(-1);
        setTitleText("活动");
        // The fragment is declared in activity_subject_history, so it is found by id instead of
        // being added here.
        subjectFragment = (SubjectRecommendFragment) fragmentManager.findFragmentById(R.id.subject_recommend_fragment);
        subjectFragment.setApi(api);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subject_history;
    }

}
