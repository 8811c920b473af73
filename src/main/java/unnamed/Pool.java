/*
 * Object pool contract: sized acquire and obtain by class, release by size, clear, and put.
 */
package unnamed;

public interface Pool {
  Object acquire(int size, Class clazz);

  void release(int size);

  Object obtain(int size, Class clazz);

  void clear();

  void put(Object o);
}
