/*
 * Draws randomness from the calling thread's ThreadLocalRandom, so each thread uses its own
 * generator instead of a shared one.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends RandomSourceBase {
    public ThreadLocalRandomSource() {
        super();
    }

    @Override
    public Random getRandom() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        return current;
    }

    @Override
    public int nextIntInRange(int i, int i2) {
        // The lower bound is inclusive and the upper exclusive; i not below i2 throws
        // IllegalArgumentException.
        return ThreadLocalRandom.current().nextInt(i, i2);
    }
}
