package unnamed;

public final class SubscribeOperator extends UpstreamObservable {
    public final Consumer2 handler;
    public final Task errorHandler;

    public SubscribeOperator(Observable source, Consumer2 handler, Task errorHandler) {
        super(source);
        this.handler = handler;
        this.errorHandler = errorHandler;
    }

    /**
     * Wraps each subscriber so that the handler and errorHandler run around it before the upstream
     * source is subscribed to.
     */
    @Override
    public void I(Observer observer) {
        source.a(new DisposableLambdaObserver(observer, this.handler, this.errorHandler));
    }
}
