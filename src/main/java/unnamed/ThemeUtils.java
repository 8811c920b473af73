/*
 * Resolves single theme attributes against a context's theme, each through a one-element
 * TypedArray that is recycled in finally, so it returns to the pool even if the read throws.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;

/** Values of theme attributes. */
public class ThemeUtils {

    public static int getDimension(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            // Index 0 is the only attribute requested; an attribute the theme leaves unset yields
            // the default 0.
            return array.getDimensionPixelSize(0, 0);
        } finally {
            array.recycle();
        }
    }

    public static int getColor(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            // An unset colour comes back as 0, which as a colour int is fully transparent.
            return array.getColor(0, 0);
        } finally {
            array.recycle();
        }
    }
}
