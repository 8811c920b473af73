/*
 * Static helpers on a pointer-input modifier node. Both cancel methods call the node's
 * onCancelPointerInput, and both can-cancel queries return false for any node.
 */
package unnamed;

import androidx.compose.ui.node.PointerInputModifierNode;

public abstract class PointerCancelHelper {
    public static void cancelPointerInput$ui_release(PointerInputModifierNode $this$canCancelPointerInput) {
        $this$canCancelPointerInput.onCancelPointerInput();
    }

    /**
     * Ignores the node and answers false.
     */
    public static boolean canCancelPointerInput$ui_release(PointerInputModifierNode $this$canCancelPointerInput) {
        return false;
    }

    public static void cancelPointerInputOnReset$ui_release(PointerInputModifierNode $this$canCancelPointerInputOnReset) {
        $this$canCancelPointerInputOnReset.onCancelPointerInput();
    }

    public static boolean canCancelPointerInputOnReset$ui_release(PointerInputModifierNode $this$canCancelPointerInputOnReset) {
        return false;
    }
}
