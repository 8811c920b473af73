/*
 * Instance helpers over int arrays: total, exclusive prefix sums, and in-place replacement of
 * small values.
 */
package unnamed;

public class IntArrayUtils {

    public int sum(int[] array) {
        int sum = 0;
        for (int i = 0; i < array.length; i++) {
            sum += array[i];
        }
        return sum;
    }

    public int[] prefixSum(int[] array) {
        int[] res = new int[array.length];
        int sum = 0;
        for (int i = 0; i < array.length; i++) {
            // Each slot holds the sum of the elements before it, so [3,1,4] becomes [0,3,4].
            res[i] = sum;
            sum += array[i];
        }
        return res;
    }

    public void clampAndFixSmallValues(int[] array) {
        for (int i = 0; i < array.length; i++) {
            // For example 10 becomes 100, while 11 stays.
            if (array[i] < 11) {
                array[i] = 100;
            }
        }
    }

}
