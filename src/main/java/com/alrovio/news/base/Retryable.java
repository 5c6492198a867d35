/*
 * Single callback for a component that can run a failed operation again.
 */
package com.alrovio.news.base;

public interface Retryable {
    void retry();
}
