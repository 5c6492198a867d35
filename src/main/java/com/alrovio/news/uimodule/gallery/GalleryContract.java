/*
 * Defines the gallery screen: the view receives albums keyed by name and the loading state, and
 * the presenter loads media of a given type and can retry.
 */
package com.alrovio.news.uimodule.gallery;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;
import com.alrovio.news.data.vo.YMediaItem;

import java.util.List;
import java.util.Map;

public interface GalleryContract {

    interface View extends BaseView {
        void showAlbums(Map<String, List<YMediaItem>> albumMap);


        void showLoading(boolean loading);
    }

    interface Presenter extends Retryable {

        void loadGallery(int mediaType);
    }
}
