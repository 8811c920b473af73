/*
 * Shared event stream that passes every subscriber to EmptyHandle.complete and reports null as its
 * constant value.
 */
package unnamed;

public final class EmptyFlow extends EventStream implements ConstantSource {
    public static final EventStream INSTANCE = new EmptyFlow();

    private EmptyFlow() {
    }

    @Override
    public void subscribeActual(StreamObserver observer) {
        EmptyHandle.complete(observer);
    }

    @Override
    public Object call() {
        return null;
    }
}
