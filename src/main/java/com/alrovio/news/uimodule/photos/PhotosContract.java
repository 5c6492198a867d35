/*
 * Defines the two-way contract between the photo publishing screen and its presenter. The
 * presenter uploads pictures and publishes the model, and the view receives loading, tag, notice
 * and publish-result callbacks. Retryable supplies the retry method, which the activity calls on
 * destroy.
 */
package com.alrovio.news.uimodule.photos;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;
import com.alrovio.news.data.vo.VoteModel;

import java.util.List;

public interface PhotosContract {

    interface PhotosPresenter extends Retryable {

        void uploadPictures(List<String> pictures, VoteModel venueModel);
        void publish(VoteModel venueModel);
    }

    interface PhotosView extends BaseView {
        void onPublished();

        void showLoading(boolean b);

        void showTags(List<String> tags);
        void setNoticeVisible(boolean visible);
    }
}
