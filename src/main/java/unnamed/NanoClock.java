/*
 * Singleton Clock reading System.nanoTime, which measures elapsed intervals rather than wall-clock
 * time.
 */
package unnamed;

/**
 * <pre>
 * desc   : Nano clock
 * </pre>
 */
public final class NanoClock extends Clock {

    public static final NanoClock INSTANCE = new NanoClock();

    private NanoClock() {
    }

    @Override
    public long nanoTime() {
        return System.nanoTime();
    }
}
