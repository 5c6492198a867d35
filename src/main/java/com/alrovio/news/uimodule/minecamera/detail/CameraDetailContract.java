/*
 * Declares the two roles of the camera detail screens: a presenter that loads one item by its api
 * string and can be retried, and the view callbacks it drives.
 */
package com.alrovio.news.uimodule.minecamera.detail;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;
import com.alrovio.news.data.vo.MineCameraVo;

public interface CameraDetailContract {
    interface DetailPresenter extends Retryable {

        void loadDetail(String api);
    }


    interface DetailView extends BaseView {

        void showDetail(MineCameraVo vo);

        void applyVoteResult(String selectedItemId, boolean justVoted);

        void showLoading(boolean isShow);

        void setVoteEnabled(boolean enable);

        void updateVoteStatus();
    }
}
