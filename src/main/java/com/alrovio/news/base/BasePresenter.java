package com.alrovio.news.base;

/**
 * Base of the screens' presenter contracts: the screen calls retry() as it is destroyed, which
 * cancels the presenter's pending requests.
 */
public interface BasePresenter extends Retryable {
}
