/*
 * One video tab page that hands its content list and column count to an embedded
 * SubjectRecommendFragment. The factory stores the values in fields. initView finds the child
 * fragment in the layout and configures it, and the tab strip reads the title back.
 */
package com.alrovio.news.uimodule.video;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alrovio.news.R;
import com.alrovio.news.base.BaseFragment;
import com.alrovio.news.uimodule.detail.subjectdetail.SubjectRecommendFragment;

public class VideoItemFragment extends BaseFragment {
    private SubjectRecommendFragment recommendFragment;
    private String contentList;
    private String title;
    /**
     * 1 or 2, chosen by VideoTabFragment from the menu's isMulti flag.
     */
    private int columns;

    public static VideoItemFragment newInstance(String contentList, String title, int columns) {
        VideoItemFragment f = new VideoItemFragment();
        f.setContentList(contentList);
        f.setTitle(title);
        f.setColumns(columns);
        return f;
    }

    private void setColumns(int columns) {
        this.columns = columns;
    }

    private void setContentList(String contentList) {
        this.contentList = contentList;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_item;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup parent) {
        // The recommend fragment comes from the layout, so it is looked up through the child
        // fragment manager rather than created here.
        recommendFragment = (SubjectRecommendFragment) childFragmentManager.findFragmentById(R.id.subject_recommend_fragment);
        recommendFragment.configure(contentList, columns);
    }
}
