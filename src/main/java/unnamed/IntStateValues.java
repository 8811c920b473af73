/*
 * Reads an IntState's current value, either boxed as an Integer or unboxed as an int.
 */
package unnamed;

import androidx.compose.runtime.IntState;

public abstract class IntStateValues {
    public static Integer boxedValue(IntState intState) {
        return intState.getIntValue();
    }

    public static int intValue(IntState intState) {
        return boxedValue(intState).intValue();
    }
}
