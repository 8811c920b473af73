/*
 * Carries the state for one image-pipeline producer request. The consumer and request context are
 * fixed at construction, while the level, timestamp and result are set afterwards through the
 * setters. The getters for the listener and the source Uri read through the request context.
 */
package unnamed;

import android.net.Uri;

import com.facebook.imagepipeline.producers.Consumer;

public class ProducerRequestState {
    public int level;
    public long timestamp;
    public final Consumer consumer;
    public final ImageFetchRequest producerContext;
    public ProducerResult result;

    public ProducerRequestState(final Consumer consumer, final ImageFetchRequest producerContext) {
        this.consumer = consumer;
        this.producerContext = producerContext;
        // Level also starts at 0, and the result stays null until setResult is called.
        timestamp = 0;
    }

    public Consumer getConsumer() {
        return consumer;
    }

    public ImageFetchRequest getProducerContext() {
        return producerContext;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns the request context's listener.
     */
    public EventTracker getRequestConfig() {
        return producerContext.getListener();
    }

    public int getLevel() {
        return level;
    }

    public ProducerResult getResult() {
        return result;
    }

    /**
     * Reads the source Uri from the image request held by the context.
     */
    public Uri getSourceUri2() {
        return producerContext.getImageRequest().getSourceUri();
    }

    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLevel(final int level) {
        this.level = level;
    }

    public void setResult(final ProducerResult result) {
        this.result = result;
    }
}
