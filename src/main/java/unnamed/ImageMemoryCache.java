/*
 * A process-wide memory cache of CloseableReferences keyed by string and sized from a megabyte
 * limit. The Factory returns the instance held in the static field and builds and stores one only
 * when none exists. Sizes passed on later calls are therefore ignored. Each entry is measured with
 * CacheValue.getSizeInBytes, and the cache limits come from createCacheParams.
 */
package unnamed;

import com.facebook.common.references.CloseableReference;

public final class ImageMemoryCache {
  public static ImageMemoryCache instance;
  public static final ImageMemoryCache.Factory FACTORY = new ImageMemoryCache.Factory((DefaultConstructorMarker)null);
  public final int maxSize;
  public final float trimRatio;
  public final int trimThreshold;
  public final BufferSizedProducer memoryCache;

  private ImageMemoryCache(int maxSizeInMB) {
    // Megabytes are converted to bytes, so 64 gives 67108864.
    this.maxSize = maxSizeInMB * 1024 * 1024;
    byte ratioTenths;
    // Below 90 MB the ratio is 0, otherwise 0.3. For example, 100 MB yields 0.3.
    if (maxSizeInMB < 90) {
      ratioTenths = 0;
    } else {
      ratioTenths = 3;
    }

    this.trimRatio = (float)ratioTenths / 10.0F;
    // Ten percent of maxSize in bytes, so 64 MB gives 6710886.
    this.trimThreshold = (int)(this.maxSize * 0.1);
    this.memoryCache = new BufferSizedProducer(value -> sizeOf((CacheValue) value), new CacheEntryFactory(), () -> createCacheParams(this), null, false, false);
  }

  public static boolean isSameKey(String $this$areSameKey, String another) {
    $this$areSameKey.getClass();
    another.getClass();
    return Intrinsics.areEqual($this$areSameKey, another);
  }

  public static int sizeOf(CacheValue $this$sizeOf) {
    return $this$sizeOf.getSizeInBytes();
  }

  public static CacheParams createCacheParams(ImageMemoryCache this$0) {
    this$0.getClass();
    // Builds the params from maxSize, Integer.MAX_VALUE, maxSize times trimRatio, 50,
    // trimThreshold and 5000. For 100 MB the third value is 31457280.
    return new CacheParams(this$0.maxSize, Integer.MAX_VALUE, (int)((float)this$0.maxSize * this$0.trimRatio), 50, this$0.trimThreshold, 5000L);
  }

  public static final ImageMemoryCache getInstance() {
    return instance;
  }

  public static final void setInstance(ImageMemoryCache cache) {
    instance = cache;
  }

  public static final ImageMemoryCache getOrCreate(final int maxSizeInMB) {
    return FACTORY.create(maxSizeInMB);
  }

  public final CloseableReference get(String key) {
    key.getClass();
    return this.memoryCache.get(key);
  }

  public final void remove(final String key) {
    key.getClass();
    // Removal goes through a predicate, so every entry whose key equals key is removed.
    this.memoryCache.removeMatching(other -> isSameKey(key, (String) other));
  }

  public final CloseableReference cache(String key, CacheValue value) {
    key.getClass();
    value.getClass();
    // The value is wrapped in a new CloseableReference, and the reference returned is whatever the
    // cache put gives back.
    return this.memoryCache.put(key, CloseableReference.of(value));
  }

  public ImageMemoryCache(int maxSizeInMB, DefaultConstructorMarker $constructor_marker) {
    this(maxSizeInMB);
  }

  public static final class Factory {
    private Factory() {
    }

    public final ImageMemoryCache create(int maxSizeInMB) {
      ImageMemoryCache existing = ImageMemoryCache.getInstance();
      ImageMemoryCache result;
      // An existing instance is returned whatever maxSizeInMB is passed.
      if (existing != null) {
         result = existing;
      } else {
         result = new ImageMemoryCache(maxSizeInMB, (DefaultConstructorMarker)null);
         ImageMemoryCache.setInstance(result);
      }

      return result;
    }

    public Factory(DefaultConstructorMarker $constructor_marker) {
      this();
    }
  }
}
