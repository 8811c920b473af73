/*
 * Lazily creates one shared MemoryCache, sized by cacheSize and by a budget taken from the JVM
 * heap limit. It uses double-checked locking on the volatile instance field.
 */
package unnamed;

public final class CacheSingleton {

    public static volatile MemoryCache instance;

    /**
     * INSTANCE must be initialized before budget, because budget's initializer calls a method on
     * it. Swapping these fields would throw a NullPointerException during class initialization.
     */
    public static final CacheSingleton INSTANCE = new CacheSingleton();

    /**
     * 内存预算
     */
    public static final int budget = CacheSingleton.INSTANCE.computeMemoryBudget();

    /**
     * Read only when getCache first creates the cache, so later changes have no effect.
     */
    public static int cacheSize = 384;

    private CacheSingleton(){
    }

    /**
     * 获取缓存实例
     */
    public static final MemoryCache getCache() {
        {
            if (CacheSingleton.instance == null) {
                synchronized (CacheSingleton.class) {
                    if (CacheSingleton.instance == null) {
                        CacheSingleton.instance = new MemoryCache(cacheSize, budget);
                    }
                    Unit result = Unit.INSTANCE;

                }
            }

            MemoryCache it = CacheSingleton.instance;
            return it;
        }
    }

    /**
     * 计算内存预算
     */
    public final int computeMemoryBudget() {
        // The heap limit is clamped to int range. Above 16 MiB the budget is three quarters,
        // dividing before multiplying so the result cannot overflow; for example 268435456 becomes
        // 201326592. Otherwise the budget is half.
        int maxBytes = (int) Math.min(Runtime.getRuntime().maxMemory(), 2147483647L);
        if (maxBytes > 16777216L) {

            return maxBytes / 4 * 3;
        }
        return maxBytes / 2;
    }
}
