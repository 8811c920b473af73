/*
 * d, e and f hand off to a, b and c, which ignore their argument: a returns rr5.f(), while b and c
 * return null.
 */
package unnamed;

import androidx.compose.ui.platform.InspectableValue;

public abstract class fx2 {
    public static lr5 d(InspectableValue inspectableValue) {
        return a(inspectableValue);
    }

    public static String e(InspectableValue inspectableValue) {
        return b(inspectableValue);
    }

    public static Object f(InspectableValue inspectableValue) {
        return c(inspectableValue);
    }

    public static lr5 a(InspectableValue inspectableValue) {
        return rr5.f();
    }

    public static String b(InspectableValue inspectableValue) {
        return null;
    }

    public static Object c(InspectableValue inspectableValue) {
        return null;
    }
}
