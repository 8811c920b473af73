/*
 * Wraps a LongCallback as a ThrowableFunction. Each throwable passed to invoke goes to the
 * callback, and invoke returns the unit value.
 */
package unnamed;

public final class ThrowableHandler extends ThrowableFunction {

    public final LongCallback handler;

    public ThrowableHandler(LongCallback handler) {
        this.handler = handler;
    }

    @Override
    public Object invoke(Object o) {
        // A non-Throwable argument fails here with ClassCastException; null is passed on.
        handle((Throwable) o);
        return UnitValue.INSTANCE;
    }

    @Override
    public void handle(Throwable throwable) {
        this.handler.invoke(throwable);
    }
}
