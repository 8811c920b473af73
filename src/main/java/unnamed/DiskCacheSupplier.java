/*
 * Declares one no-argument getter for an object from the Facebook disk cache package.
 */
package unnamed;

public interface DiskCacheSupplier {
  com.facebook.cache.disk.e get();
}
