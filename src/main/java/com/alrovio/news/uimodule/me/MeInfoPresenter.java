/*
 * Reads the locally stored sign-in state and member and pushes them to the profile view, either on
 * request or after a relevant preference change.
 */
package com.alrovio.news.uimodule.me;

import android.content.Context;

import com.alrovio.news.R;
import com.alrovio.news.data.NewsDataSource;
import com.alrovio.news.util.MemberUtil;
import com.alrovio.news.util.StringUtils;

import rx.subscriptions.CompositeSubscription;

public class MeInfoPresenter implements MeInfoContract.Presenter {

    private final MeInfoContract.View2 view;
    private final Context context;
    private final NewsDataSource dataSource;
    private final CompositeSubscription subscriptions;

    public static MeInfoPresenter create(MeInfoContract.View2 view) {
        return new MeInfoPresenter(view);
    }

    private MeInfoPresenter(MeInfoContract.View2 view) {
        this.view = view;
        this.context = view.getContext();
        this.dataSource = NewsDataSource.newInstance(context);
        this.subscriptions = new CompositeSubscription();
    }

    /**
     * Refreshes only for the sign-in and member preference keys. Any other key, or any change
     * while the view is inactive, is ignored.
     */
    public void handlePreferenceChange(String key) {

        if (view.isInActive()) {
            return;
        }

        if (StringUtils.isSameText(key,context.getString(R.string.prefer_p_sigin))
                || StringUtils.isSameText(key, context.getString(R.string.prefer_app_member))) {
            refreshMemberInfo();
        }
    }

    /**
     * Always toggles the signed-in layout first. The member is shown only when signed in, so
     * signing out hides the header but leaves its old contents.
     */
    public void refreshMemberInfo() {
        if (view.isInActive())
            return;
        view.showSignedIn(MemberUtil.isSignedIn(context));

        if (MemberUtil.isSignedIn(context)) {
            view.showMember(MemberUtil.getMember(context));
        }
    }

    @Override
    public void retry() {
        // After unsubscribe the composite stays closed, and RxJava unsubscribes at once any
        // subscription added to it later.
        if (!subscriptions.isUnsubscribed())
            subscriptions.unsubscribe();
    }
}
