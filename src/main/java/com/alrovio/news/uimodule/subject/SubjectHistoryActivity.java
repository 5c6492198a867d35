/*
 * Opens a subject screen for a given API string. start() puts the string in the intent, initData
 * reads it back, and initViews passes it to the recommend fragment found in the layout.
 */
package com.alrovio.news.uimodule.subject;

import android.content.Context;
import android.content.Intent;

import com.alrovio.news.R;
import com.alrovio.news.base.BaseActivity;
import com.alrovio.news.uimodule.detail.subjectdetail.SubjectRecommendFragment;

public class SubjectHistoryActivity extends BaseActivity {

    public static void start(Context context, String api) {
        Intent intent = new Intent(context, SubjectHistoryActivity.class);
        // The key must match the one read back in initData.
        intent.putExtra("extra_api", api);
        context.startActivity(intent);
    }

    private String extraApi;
    private SubjectRecommendFragment recommendFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subject_history;
    }

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        // Without an intent, extraApi stays null and null is what setApi receives.
        if (intent != null) {
            extraApi = intent.getStringExtra("extra_api");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        setupBackTitleBar(-1);
        setTitleText("专题");

        // The fragment is looked up by its layout id, not created here.
        recommendFragment = (SubjectRecommendFragment) fragmentManager.findFragmentById(R.id.subject_recommend_fragment);
        recommendFragment.setApi(extraApi);
    }

}
