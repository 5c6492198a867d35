package com.alrovio.news.net.api;

import com.alrovio.news.data.vo.AdToMainError;
import com.alrovio.news.data.vo.YError;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The compose step of the data-source chains: the request runs on the io scheduler, results and
 * failures arrive on the main thread, and every failure arrives as a YError. The data sources have
 * already turned an unsuccessful BaseResponse into a YError inside map; that one passes unchanged
 * (its server code, e.g. 102001, stays readable), anything else goes through YError.handleError.
 *
 * The flag is true on the one-shot requests (writes, sign-in, the splash's config, update and ad
 * requests) and false on the page and list loads, which show their own retry notice. A failure of
 * a one-shot request comes out as AdToMainError, with the same code and message: only the splash's
 * ad callback tells it apart, and leaves for the main screen on it rather than waiting on the ad;
 * every other caller reads it as a plain YError.
 */
public class ResponseTransformer<T> implements Observable.Transformer<T, T> {

    private final boolean moveOnError;

    public ResponseTransformer(boolean moveOnError) {
        this.moveOnError = moveOnError;
    }

    @Override
    public Observable<T> call(Observable<T> upstream) {
        return upstream
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(throwable -> Observable.<T>error(toYError(throwable)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    private YError toYError(Throwable throwable) {
        YError error = throwable instanceof YError ? (YError) throwable : YError.handleError(throwable);
        if (moveOnError && !(error instanceof AdToMainError)) {
            String message = error.getMessage();
            return new AdToMainError(error.getErrorStatue().code(error.getCode()), message == null ? "" : message);
        }
        return error;
    }
}
