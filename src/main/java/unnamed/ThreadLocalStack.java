/*
 * Records thread context values together with the accessors that set them, so they can be restored
 * later in reverse. push stores a value and its accessor in the next free slot and advances size.
 * restore walks the accessor array from the last index down to 0 and gives each accessor its saved
 * value.
 */
package unnamed;

public final class ThreadLocalStack {
    public final CoroutineContext context;
    public final Object[] values;

    public int size;
    public final ThreadContextAccessor[] accessors;

    public ThreadLocalStack(CoroutineContext coroutineContext, int capacity) {
        this.context = coroutineContext;
        // Both arrays share the capacity, and a push beyond it throws
        // ArrayIndexOutOfBoundsException.
        this.values = new Object[capacity];
        this.accessors = new ThreadContextAccessor[capacity];
    }

    public final void push(ThreadContextAccessor threadContextAccessor, Object t) {
        Object[] values = this.values;
        int i = size;
        values[i] = t;
        ThreadContextAccessor[] accessors = this.accessors;
        size = i + 1;
        // A null accessor throws NullPointerException here.
        threadContextAccessor.getClass();
        accessors[i] = threadContextAccessor;
    }

    public final void restore(CoroutineContext coroutineContext) {
        // Starts at the last index of the array, so capacity 3 restores slots 2, 1 and 0 in that
        // order.
        int i = this.accessors.length - 1;
        if (i >= 0) {
            while (true) {
                int next = i - 1;
                ThreadContextAccessor accessor = accessors[i];
                accessor.getClass();
                accessor.restoreThreadContext(coroutineContext, values[i]);
                if (next < 0) {
                    return;
                }
                i = next;
            }
        }
    }
}
