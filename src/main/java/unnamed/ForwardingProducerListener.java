/*
 * Adapts EventTracker calls to a ProducerListener, then passes each call unchanged to a next
 * EventTracker, so two observers can be chained. Each callback first calls the listener method it
 * maps to, passing the request's id instead of the whole request, and only then forwards the
 * original arguments to the next tracker. Either end may be null and is then skipped. isEnabled is
 * the one query: it returns true if the listener's requiresExtraMap says true, and otherwise
 * returns the next tracker's answer, or false when there is none.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

public class ForwardingProducerListener implements EventTracker {

    /**
     * Receives the translated calls keyed by request id; null disables that half of every
     * callback.
     */
    public final ProducerListener listener;

    /**
     * Receives every call after the listener, with the full request; null ends the chain here.
     */
    public final EventTracker nextListener;

    public ForwardingProducerListener(ProducerListener listener, EventTracker nextListener) {
        this.listener = listener;
        this.nextListener = nextListener;
    }

    @Override // unnamed.EventTracker
    public void recordEvent(ImageFetchRequest context, String producerName, Map map) {
        ProducerListener producerListener = this.listener;
        if (producerListener != null) {
            // recordEvent maps to the listener's success-finish callback.
            producerListener.onProducerFinishWithSuccess(context.getId(), producerName, map);
        }
        EventTracker eventTracker = this.nextListener;
        if (eventTracker != null) {
            eventTracker.recordEvent(context, producerName, map);
        }
    }

    @Override // unnamed.EventTracker
    public void recordFlag(ImageFetchRequest context, String eventName, boolean success) {
        ProducerListener producerListener = this.listener;
        if (producerListener != null) {
            // recordFlag maps to onUltimateProducerReached, with the boolean passed straight
            // through.
            producerListener.onUltimateProducerReached(context.getId(), eventName, success);
        }
        EventTracker eventTracker = this.nextListener;
        if (eventTracker != null) {
            eventTracker.recordFlag(context, eventName, success);
        }
    }

    @Override // unnamed.EventTracker
    public void recordError(ImageFetchRequest context, String eventName, Throwable error, Map map) {
        ProducerListener producerListener = this.listener;
        if (producerListener != null) {
            // recordError maps to the failure-finish callback, carrying the Throwable and map
            // along.
            producerListener.onProducerFinishWithFailure(context.getId(), eventName, error, map);
        }
        EventTracker eventTracker = this.nextListener;
        if (eventTracker != null) {
            eventTracker.recordError(context, eventName, error, map);
        }
    }

    @Override // unnamed.EventTracker
    public void recordMetrics(ImageFetchRequest context, String eventName, Map map) {
        ProducerListener producerListener = this.listener;
        if (producerListener != null) {
            // recordMetrics maps to the listener's cancellation callback, not a metrics one.
            producerListener.onProducerFinishWithCancellation(context.getId(), eventName, map);
        }
        EventTracker eventTracker = this.nextListener;
        if (eventTracker != null) {
            eventTracker.recordMetrics(context, eventName, map);
        }
    }

    @Override // unnamed.EventTracker
    public void recordText(ImageFetchRequest context, String key, String value) {
        ProducerListener producerListener = this.listener;
        if (producerListener != null) {
            // recordText maps to onProducerEvent, with the key and value passed as they are.
            producerListener.onProducerEvent(context.getId(), key, value);
        }
        EventTracker eventTracker = this.nextListener;
        if (eventTracker != null) {
            eventTracker.recordText(context, key, value);
        }
    }

    @Override // unnamed.EventTracker
    public boolean isEnabled(ImageFetchRequest context, String producerName) {
        ProducerListener producerListener = this.listener;
        Boolean required = producerListener != null ? producerListener.requiresExtraMap(context.getId()) : null;
        // A TRUE from the listener short-circuits, so the next tracker is not asked. Example:
        // listener false and next tracker true gives true; neither present leaves null.
        if (!Objects.equals(required, Boolean.TRUE)) {
            EventTracker eventTracker = this.nextListener;
            required = eventTracker != null ? Boolean.valueOf(eventTracker.isEnabled(context, producerName)) : null;
        }
        Boolean bool = required;
        // Null means neither source answered, which counts as not enabled.
        if (bool != null) {
            return bool.booleanValue();
        }
        return false;
    }

    @Override // unnamed.EventTracker
    public void flush(ImageFetchRequest context, String producerName) {
        ProducerListener producerListener = this.listener;
        if (producerListener != null) {
            // flush maps to onProducerStart.
            producerListener.onProducerStart(context.getId(), producerName);
        }
        EventTracker eventTracker = this.nextListener;
        if (eventTracker != null) {
            eventTracker.flush(context, producerName);
        }
    }
}
