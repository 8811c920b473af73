package unnamed;

/**
 * One listener held by an EventProxy. A task posted for it checks that it is still registered
 * when it runs, so a listener removed in between is skipped.
 */
public class Registration<T> implements EventHolder, EventRegister {

    private final T listener;
    private volatile boolean active = true;

    public Registration(T listener) {
        this.listener = listener;
    }

    public T getListener() {
        return listener;
    }

    @Override
    public T getTarget() {
        return listener;
    }

    @Override
    public T getEvent() {
        return listener;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public boolean isValid() {
        return active;
    }

    public boolean isEnabled() {
        return active;
    }

    public boolean isRegistered() {
        return active;
    }

    public void cancel() {
        active = false;
    }
}
