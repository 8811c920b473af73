/*
 * Base for queues that keep their state in the inherited AtomicInteger and never accept items
 * through offer. The final override always throws, so subclasses must enqueue by other means.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class NonOfferingQueue extends AtomicInteger implements Queue {
    private static final long serialVersionUID = -1001730202384742097L;

    @Override
    public final boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
