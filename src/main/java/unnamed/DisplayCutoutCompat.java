/*
 * Sets a window's display-cutout layout mode, a LayoutParams field that exists from API 28.
 */
package unnamed;

import android.view.WindowManager;

public abstract class DisplayCutoutCompat {
    public static void setCutoutMode(WindowManager.LayoutParams layoutParams, int mode) {
       layoutParams.layoutInDisplayCutoutMode = mode;
    }
}
