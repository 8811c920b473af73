/*
 * Hands out PoolItem slots from a growable array under the pool's lock and counts how many are in
 * use. acquire grows the array when needed, then walks slots round-robin from nextIndex, creating
 * missing items, until one's tryAllocate accepts this pool. release frees the item and resumes the
 * continuations it returns outside the lock. An optional PoolCounter, created lazily by getCounter
 * from the current in-use count, is moved by +1 or -1 after each acquire or release.
 */
package unnamed;

import java.util.Arrays;

public abstract class ObjectPool {
    public PoolItem[] items;
    public int inUseCount;
    public int nextIndex;
    public PoolCounter counter;

    public static final int access$getInUseCount$p(ObjectPool pool) {
        return pool.inUseCount;
    }

    public static final PoolItem[] access$getItems$p(ObjectPool pool) {
        return pool.items;
    }

    public final PoolMonitor getCounter() {
        PoolCounter poolMonitor2;
        synchronized (this) {
            PoolCounter counter = ObjectPool.this.counter;
            if (counter == null) {
                counter = new PoolCounter(ObjectPool.this.inUseCount);
                ObjectPool.this.counter = counter;
            }
            poolMonitor2 = counter;
        }
        return poolMonitor2;
    }

    public final PoolItem acquire() {
        PoolItem[] poolItems;
        PoolCounter poolMonitor;
        PoolItem poolItem;
        synchronized (this) {
            poolItems = ObjectPool.this.items;
            if (poolItems == null) {
                poolItems = ObjectPool.this.createArray(2);
                ObjectPool.this.items = poolItems;
            } else if (ObjectPool.this.inUseCount >= poolItems.length) {
                poolItems = Arrays.copyOf(poolItems, poolItems.length * 2);
                ObjectPool.this.items = poolItems;
            }
            // Walk the slots round-robin until one accepts this pool
            int nextIndex = ObjectPool.this.nextIndex;
            do {
                poolItem = poolItems[nextIndex];
                if (poolItem == null) {
                    poolItem = ObjectPool.this.createItem();
                    poolItems[nextIndex] = poolItem;
                }
                nextIndex++;
                if (nextIndex >= poolItems.length) {
                    nextIndex = 0;
                }
            } while (!poolItem.tryAllocate(ObjectPool.this));
            // Stores the index just after the accepted slot, so the next acquire starts its walk
            // there.
            ObjectPool.this.nextIndex = nextIndex;
            ObjectPool.this.inUseCount++;
            poolMonitor = ObjectPool.this.counter;
        }
        // The counter is read inside the lock but bumped outside it; a counter made concurrently
        // by getCounter already starts from the incremented count.
        if (poolMonitor != null) {
            poolMonitor.increment(1);
        }
        return poolItem;
    }

    public final void release(PoolItem item) {
        PoolCounter counter;
        Resumable[] continuationArr;
        int i;
        synchronized (this) {
            int remaining = --ObjectPool.this.inUseCount;
            counter = ObjectPool.this.counter;
            i = 0;
            // With nothing left in use, the next walk restarts at slot 0.
            if (remaining == 0) {
                ObjectPool.this.nextIndex = 0;
            }
            // The freed item yields waiting continuations; each non-null one is resumed with a
            // Unit success after the lock is released.
            continuationArr = item.free(ObjectPool.this);
        }
        int length = continuationArr.length;
        while (i < length) {
            Resumable continuation = continuationArr[i];
            if (continuation != null) {
                Outcome.Companion companion = Outcome.Companion;
                continuation.resumeWith(Outcome.success(UnitValue.INSTANCE));
            }
            i++;
        }
        if (counter != null) {
            counter.increment(-1);
        }
    }

    public final int getInUseCount() {
        return inUseCount;
    }

    public final PoolItem[] getItems() {
        return items;
    }

    public abstract PoolItem createItem();

    public abstract PoolItem[] createArray(int i);

}
