/*
 * Checked exception carrying one flag for whether the failed operation may be retried; the
 * no-argument constructor marks it not retryable.
 */
package com.daltanor.common.executor.net;

public final class RetryThrowable extends Exception {


    public final boolean retryable;


    public RetryThrowable() {
        super();
        this.retryable = false;
    }


    public RetryThrowable(boolean retryable) {
        super();
        this.retryable = retryable;
    }

    public boolean isRetryable() {
        return retryable;
    }
}
