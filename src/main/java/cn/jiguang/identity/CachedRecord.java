package cn.jiguang.identity;

import android.os.SystemClock;

/**
 * A {@link ProbeRecordFile} paired with an in-memory copy of one value.
 */
public final class CachedRecord<T> {

    private final ProbeRecordFile store;

    private final Codec<T> codec;

    private final Object lock = new Object();

    private volatile T value;

    /**
     * setValue resets this to null whenever a value is set directly.
     */
    private volatile ProbeRecordFile.FileSignature stamp;

    /**
     * Long.MIN_VALUE marks a value that has never been loaded. Otherwise this holds
     * elapsedRealtime, which keeps running through sleep and is unaffected by wall-clock changes.
     */
    private volatile long loadedAt = Long.MIN_VALUE;

    public CachedRecord(final ProbeRecordFile store, final Codec<T> codec) {
        this.store = store;
        this.codec = codec;
    }

    /**
     * Stores the value, clears the file signature ({@code stamp = null}) and
     * records the load time.
     */
    public void setValue(final T value) {
        // All three fields change under one lock so concurrent setters cannot interleave. getValue
        // reads without the lock and relies on volatile.
        synchronized (lock) {
            this.value = value;
            this.stamp = null;
            this.loadedAt = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Returns the cached value.
     */
    public T getValue() {
        return value;
    }

    public interface Codec<T> {
    }

}
