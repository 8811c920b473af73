package unnamed;

import java.util.Map;

/**
 * Default listener: fetch completion is ignored, no extra map is supplied and events always propagate.
 */
public abstract class ProducerListenerAdapter implements Clock {
    @Override
    public void onFetchCompletion(ProducerRequestState producerRequestState, int i) {
    }

    /**
     * Returns null rather than an empty map, so callers must handle null.
     */
    @Override
    public Map getExtraMap(ProducerRequestState producerRequestState, int i) {
        return null;
    }

    @Override
    public boolean shouldPropagate(ProducerRequestState producerRequestState) {
        return true;
    }
}
