/*
 * Read-only indexed access: an item by int position, plus the count.
 */
package unnamed;

public interface IndexedItems {
  Object getItem(int i);

  int size();
}
