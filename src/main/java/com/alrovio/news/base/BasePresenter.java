package com.alrovio.news.base;

/**
 * Base of the screens' presenter contracts: a presenter can reload what its view failed to load.
 */
public interface BasePresenter extends Retryable {
}
