/*
 * Static helpers for copying or clearing Object arrays and for creating or converting GrowableList
 * and singleton lists.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ListsKt {

    public static final Object[] copyArray(Object[] array, boolean isVarargs) {
        // The array is reused only for varargs whose runtime type is exactly Object[]. A String[],
        // for example, is copied into a new Object[] so that any object can be stored in it.
        if (isVarargs && Intrinsics.areEqual(array.getClass(), Object[].class)) {
            return array;
        } else {
            Object[] copy = Arrays.copyOf(array, array.length, Object[].class);
            return copy;
        }
    }

    public static final Object[] clearAt(int index, Object[] array) {
        // Indices at or past the length are ignored, and the same array is returned either way.
        if (index < array.length) {
            array[index] = null;
        }

        return array;
    }

    public static List toMutable(List list) {
        // The argument must be a GrowableList, otherwise the cast throws.
        return ((GrowableList) list).toMutableList();
    }

    public static List emptyMutableList() {
        return new GrowableList(0, 1, null);
    }

    public static List singletonList(Object element) {
        List list = Collections.singletonList(element);
        return list;
    }

    public static List newList(int capacity) {
        return new GrowableList(capacity);
    }
}
