/*
 * Walks a double array from the front, keeping the next position in a mutable index.
 */
package unnamed;

public final class DoubleArrayIterator extends PrimitiveIterator {
    public final double[] values;

    public int index;

    public DoubleArrayIterator(double[] values) {
        this.values = values;
    }

    @Override
    public boolean hasNext() {
        return index < values.length;
    }

    @Override
    public double nextDouble() {
        try {
            return values[index++];
        } catch (ArrayIndexOutOfBoundsException e) {
            // Undoes the post-increment so index stays at the array length after an overrun; the
            // call logs the error and returns 0.
            index--;
            ErrorLog.log(e.getMessage());
            return 0;
        }
    }
}
