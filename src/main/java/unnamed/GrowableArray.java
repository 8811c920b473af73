/*
 * Index-addressed slots backed by an AtomicReferenceArray that is replaced by a larger copy when
 * set goes past its end. get past the end returns null instead of throwing.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class GrowableArray {

    private volatile AtomicReferenceArray<Object> array;

    public GrowableArray(int capacity) {
        this.array = new AtomicReferenceArray<>(capacity);
    }

    public final Object get(int index) {
        AtomicReferenceArray<Object> current = this.array;
        return index < current.length() ? current.get(index) : null;
    }

    public final void set(int index, Object value) {
        AtomicReferenceArray<Object> current = this.array;
        int length = current.length();
        if (index < length) {
            current.set(index, value);
        } else {
            // Grow to at least twice the current size, large enough for the index
            AtomicReferenceArray<Object> grown = new AtomicReferenceArray<>(MathUtils.max(index + 1, length * 2));

            for(int i = 0; i < length; ++i) {
                grown.set(i, current.get(i));
            }

            grown.set(index, value);
            // The new array is published only after the old entries and the new value are in it.
            this.array = grown;
        }

    }

    public final int size() {
        // Reports capacity, not the number of non-null slots.
        return this.array.length();
    }
}
