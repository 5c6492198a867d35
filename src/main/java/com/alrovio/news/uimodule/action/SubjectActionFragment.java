/*
 * Runs ActionFragment's action bar unchanged on the subject layout.
 */
package com.alrovio.news.uimodule.action;

import com.alrovio.news.R;

public class SubjectActionFragment extends ActionFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_action_subject;
    }
}
