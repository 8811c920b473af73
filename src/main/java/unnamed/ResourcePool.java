/*
 * Cache contract keyed by arbitrary objects that hands out CloseableReference values, with
 * per-entry size and reusability checks for managing the pool.
 */
package unnamed;

import com.facebook.common.references.CloseableReference;

public interface ResourcePool extends MemoryCache {
   CloseableReference get(Object key);

   void release(Object key);

   CloseableReference cache(Object key, CloseableReference value);

   boolean isReusable(PoolEntry entry);

   boolean contains(Object key);

   int getSize(PoolEntry entry);

   public interface Observer {
   }
}
