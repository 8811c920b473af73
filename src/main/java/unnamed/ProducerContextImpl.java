/*
 * Wraps a coroutine dispatcher as the source of a producer context; isActive always reports false,
 * and toString falls back to Object's default.
 */
package unnamed;

public final class ProducerContextImpl implements ProducerContext2 {
    public final CoroutineDispatcher dispatcher;

    public ProducerContextImpl(CoroutineDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public CoroutineDispatcher getSource() {
        return this.dispatcher;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
