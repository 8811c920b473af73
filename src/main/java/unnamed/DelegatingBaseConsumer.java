/*
 * Base consumer that passes cancellation, failure and progress events straight through to a
 * wrapped image-pipeline Consumer.
 */
package unnamed;

import com.facebook.imagepipeline.producers.Consumer;

public abstract class DelegatingBaseConsumer extends BaseConsumer {
    public final Consumer consumer;

    public DelegatingBaseConsumer(Consumer consumer) {
        // Calling getClass() throws NullPointerException at construction when consumer is null.
        consumer.getClass();
        this.consumer = consumer;
    }

    @Override
    public void doCancel() {
        this.consumer.onCancellation();
    }

    @Override
    public void doFailure(Throwable th) {
        th.getClass();
        this.consumer.onFailure(th);
    }

    public final Consumer getConsumer() {
        return this.consumer;
    }

    @Override
    public void handleProgress(float f) {
        this.consumer.onProgressUpdate(f);
    }
}
