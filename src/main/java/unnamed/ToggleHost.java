/*
 * Extends ToggleBase and nests a listener that is given the new toggled value.
 */
package unnamed;

public interface ToggleHost extends ToggleBase {

    public interface ToggleListener {
        void onToggled(boolean toggled);
    }
}
