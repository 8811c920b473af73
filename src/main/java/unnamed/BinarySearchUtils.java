/*
 * Finds which segment of a SegmentedBytes holds a byte position by binary-searching its offsets
 * array.
 */
package unnamed;

public abstract class BinarySearchUtils {
    public static final int binarySearch(int[] array, int value, int fromIndex, int toIndex) {
        int high = toIndex - 1;

        int upper = high;

        while(fromIndex <= upper) {
            // The + binds tighter than >>>, so this is (fromIndex + high) >>> 1, and the unsigned
            // shift keeps the midpoint right even if the sum overflows int.
            int mid = fromIndex + high >>> 1;
            int midValue = array[mid];
            if(midValue < value){
                fromIndex = mid + 1;
            }else if (midValue > value){
              high = mid - 1;
              upper = high;
            }else {
              return mid;
            }
        }

        // A miss returns the insertion point ip encoded as -ip - 1, which is always negative.
        return -fromIndex - 1;
    }

    public static final int findIndex(SegmentedBytes bytes, int pos) {
        bytes.getClass();
        // Searching for pos + 1 maps a position to the first offset above it: with offsets {3, 7,
        // 10}, pos 2 finds 3 at index 0, while pos 3 misses with insertion point 1, which ~ turns
        // back into 1.
        pos = binarySearch((int[])bytes.getOffsets() , pos + 1, 0, bytes.getSegments().length);
        return pos >= 0?pos:~pos;
    }
}
