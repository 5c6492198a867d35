/*
 * Contract for publishing a vote: the presenter uploads pictures and then the vote, and the view
 * shows loading and errors and takes openCamera as its success signal.
 */
package com.alrovio.news.uimodule.vote;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;
import com.alrovio.news.data.vo.VoteModel;

import java.util.List;

public interface VoteContract {

    interface Presenter extends Retryable {

        void uploadVotes(VoteModel model);

        void submitVote(List<String> pictures, VoteModel model);
    }


    interface View2 extends BaseView {

        void showLoading(boolean show);

        void openCamera();

    }
}
