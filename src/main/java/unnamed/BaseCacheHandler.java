/*
 * Base cache listener whose item-removal callback does nothing; subclasses implement handleItem.
 */
package unnamed;

public abstract class BaseCacheHandler implements CacheListener {
   public void onItemRemoved(Object item) {
   }

   public abstract boolean handleItem(Object ctx, Object item, CacheKey key, CacheValue value, boolean firstFlag, boolean secondFlag);
}
