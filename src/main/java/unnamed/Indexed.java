/*
 * Declares access to an int array of indices and a count.
 */
package unnamed;

public interface Indexed {
    int[] getIndices();

    int getCount();
}
