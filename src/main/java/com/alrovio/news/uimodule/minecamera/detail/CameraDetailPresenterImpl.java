/*
 * Loads a camera item's detail, sends votes and fetches the user's existing vote. Each is an
 * RxJava request run on the io scheduler and delivered on the Android main thread. Every request
 * is skipped while the view reports itself inactive. Each subscription goes into one
 * CompositeSubscription, so retry() can cancel them all together. Results reach the screen only
 * through the DetailView callbacks: the detail goes to showDetail, a sent or fetched vote goes to
 * applyVoteResult, and errors go to showError or a toast. The context taken from the view at
 * construction is shared by both data sources and by the toasts.
 */
package com.alrovio.news.uimodule.minecamera.detail;

import android.content.Context;

import com.alrovio.news.R;
import com.alrovio.news.net.api.ResponseTransformer;
import com.alrovio.news.util.MemberUtil;
import com.alrovio.news.util.StringUtils;
import com.alrovio.news.util.ToastUtil;
import com.alrovio.news.data.CameraDataSource;
import com.alrovio.news.data.HistoryDataSource;
import com.alrovio.news.data.response.BaseResponse;
import com.alrovio.news.data.vo.MineCameraVo;
import com.alrovio.news.data.vo.YError;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CameraDetailPresenterImpl implements CameraDetailContract.DetailPresenter {
    private final CameraDataSource dataSource;
    private final HistoryDataSource historyDataSource;
    private final CameraDetailContract.DetailView view;
    private final Context context;
    private final CompositeSubscription subscriptions;

    public static CameraDetailPresenterImpl create(CameraDetailContract.DetailView view) {
        return new CameraDetailPresenterImpl(view);
    }

    /**
     * The view must already have a context here, because both data sources are built from it at
     * once.
     */
    private CameraDetailPresenterImpl(CameraDetailContract.DetailView view) {
        this.view = view;
        this.context = view.getContext();
        this.dataSource = CameraDataSource.newInstance(context);
        this.historyDataSource = HistoryDataSource.newInstance(context);
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadDetail(String api) {
        if (view.isInActive()) {
            return;
        }
        // The loading notice is turned off only on success; on failure, the error notice set
        // through showError takes its place.
        view.showLoading(true);
        Subscription subscription = dataSource
                .getDetail(api)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(false))
                .subscribe(vo -> showDetail(vo), e -> onDetailError(e), () -> onDetailComplete());
        subscriptions.add(subscription);
    }

    private void showDetail(MineCameraVo vo) {
        view.showLoading(false);
        view.showDetail(vo);

    }

    private void onDetailError(Throwable e) {
        YError error = YError.handleError(e);
        view.showError(error);
        timber.log.Timber.d("loadSubjtInfo --%s", error);
    }

    private static void onDetailComplete() {

    }

    @Override
    public void retry() {
        // Drops and unsubscribes every pending request so that no callback reaches the view after
        // it is gone; both activities call this from onDestroy.
        subscriptions.clear();
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * The image screen disables its vote button before calling this. On success, applyVoteResult
     * decides the button state; on failure, onVoteError turns it back on.
     */
    public void addVote(String mediaId, String selectedItemId) {
        if (view.isInActive()) {
            return;
        }

        Subscription subscription = dataSource
                .addVote(mediaId, selectedItemId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(false))
                .subscribe(r -> onVoteSuccess(selectedItemId, r), e -> onVoteError(e), () -> onVoteComplete());
        subscriptions.add(subscription);
    }

    private void onVoteSuccess(String selectedItemId, BaseResponse response) {
        view.applyVoteResult(selectedItemId, true);
    }

    private static void onVoteComplete() {

    }

    private void onVoteError(Throwable e) {
        view.setVoteEnabled(true);
        YError error = YError.handleError(e);
        ToastUtil.showError(context, error);
        timber.log.Timber.d("loadSubjtInfo --%s", error);
    }

    /**
     * Reacts only to the sign-in preference key, and only when a member is signed in now, so a
     * sign-in made elsewhere makes the view fetch the user's existing vote.
     */
    public void onPreferenceChanged(String key) {
        if (view.isInActive()) {
            return;
        }

        if (StringUtils.isSameText(key, context.getString(R.string.prefer_p_sigin))) {
            if (MemberUtil.isSignedIn(context)) {
                view.updateVoteStatus();
            }
        }
    }

    /**
     * The stream yields the id of the item this user already chose. applyVoteResult then gets
     * justVoted false, so the item is marked but its counts stay as loaded.
     */
    public void updateVoteStatus(String mediaId) {
        if (view.isInActive()) {
            return;
        }
        Subscription subscription = dataSource
                .updateVoteStatue(mediaId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ResponseTransformer<>(false))
                .subscribe(id -> applyVoteStatus(id), e -> onUpdateError(e), () -> onUpdateComplete());
        subscriptions.add(subscription);
    }

    private void applyVoteStatus(String id) {
        view.applyVoteResult(id, false);
    }

    private void onUpdateError(Throwable e) {
        YError error = YError.handleError(e);
        ToastUtil.showError(context, error);
        timber.log.Timber.d("loadSubjtInfo --%s", error);
    }

    private static void onUpdateComplete() {

    }
}
