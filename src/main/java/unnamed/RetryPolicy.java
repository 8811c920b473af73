/*
 * Decides for each error in a stream of failures whether to retry after a delay or give up.
 * Retryable RetryThrowable errors and BizException responses with code 10000 return a delayMillis
 * timer while a shared counter stays within maxRetries. Everything else is logged and re-emitted
 * as an error. The counter lives on the instance and is never reset, so its budget covers every
 * error this object handles.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import com.daltanor.common.executor.net.RetryThrowable;
import com.daltanor.lib.http.BizException;

import java.util.concurrent.TimeUnit;

public class RetryPolicy implements Function<Observable<Throwable>, ObservableSource<?>> {
    public final int delayMillis;
    public final int maxRetries;
    public int retryCount;

    public RetryPolicy(int maxRetries) {
        this.maxRetries = maxRetries;
        // Retries made through this constructor wait zero milliseconds.
        this.delayMillis = 0;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> obj) {
        return attachRetry(obj);
    }

    public final Observable<?> attachRetry(final Observable<Throwable> observable) {
        Logger.debug("RetryWithDelay apply");
        return observable.flatMap(new Function<Throwable, ObservableSource<?>>() {

            public ObservableSource<?> retryOnError(Throwable e) {
                // A maxRetries of zero or less disables retrying. With maxRetries 2, the first two
                // qualifying errors each get a timer, and the third raises the counter to 3 and
                // falls through to the error path.
                if ((e instanceof RetryThrowable) && maxRetries > 0) {
                    RetryThrowable retryThrowable = (RetryThrowable) e;
                    if (retryThrowable.isRetryable()) {
                        retryCount++;
                        if (retryCount <= maxRetries) {
                            Logger.debug("retry try after {} millisecond, retry count {} isNeedContinue:{}", Integer.valueOf(RetryPolicy.this.delayMillis), Integer.valueOf(RetryPolicy.this.retryCount), Boolean.valueOf(retryThrowable.isRetryable()));
                            return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
                        }
                    }
                }

                // Server code 10000 is also retried
                if ((e instanceof BizException) && maxRetries > 0) {
                    BizException bizException = (BizException) e;
                    if (bizException.getResponse().getCode() == 10000) {
                        retryCount++;
                        if (retryCount <= maxRetries) {
                            Logger.debug("retry try after {} millisecond, retry count {} code:{}", Integer.valueOf(RetryPolicy.this.delayMillis), Integer.valueOf(RetryPolicy.this.retryCount), Integer.valueOf(bizException.getResponse().getCode()));
                            return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
                        }
                    }
                }
                Logger.error(e);
                // Returning an error ends retrying and passes e downstream.
                return Observable.error(e);
            }

            @Override
            public ObservableSource<?> apply(Throwable obj) {
                return retryOnError(obj);
            }
        });

    }

    public RetryPolicy(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }
}
