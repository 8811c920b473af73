/*
 * Sets a view's alpha to 0.5 while it is pressed or disabled, and back to 1 otherwise. Callers
 * report press and enable changes through changeAlphaForPressed and changeAlphaForEnabled.
 */
package unnamed;

import android.view.View;

/** Dims a view while it is pressed or disabled (each can be turned off). */
public class AlphaViewHelper {

    private static final float PRESSED_ALPHA = 0.5f;
    private static final float DISABLED_ALPHA = 0.5f;

    private final View target;
    private boolean changeAlphaWhenPress = true;
    private boolean changeAlphaWhenDisable = true;

    public AlphaViewHelper(View target) {
        this.target = target;
    }

    public void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {
        this.changeAlphaWhenPress = changeAlphaWhenPress;
    }

    public void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable) {
        this.changeAlphaWhenDisable = changeAlphaWhenDisable;
        // Reapplies at once, so turning the flag off on a disabled view restores alpha 1.
        changeAlphaForEnabled(target, target.isEnabled());
    }

    public void changeAlphaForPressed(View view, boolean pressed) {
        // A disabled view is skipped, so a release does not undo its disabled dimming.
        if (view.isEnabled()) {
            view.setAlpha(changeAlphaWhenPress && pressed ? PRESSED_ALPHA : 1f);
        }
    }

    public void changeAlphaForEnabled(View view, boolean enabled) {
        view.setAlpha(changeAlphaWhenDisable && !enabled ? DISABLED_ALPHA : 1f);
    }
}
