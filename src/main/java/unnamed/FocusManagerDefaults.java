package unnamed;

import androidx.compose.ui.focus.FocusManager;

public abstract class FocusManagerDefaults {
    // Default-argument bridge for FocusManager.clearFocus; bit 0 of the mask selects the default value
    public static void clearFocusDefault(FocusManager manager, boolean force, int defaultsMask, Object marker) {
        // Only a null marker is handled; any other marker is reported as unsupported, and
        // clearFocus is not called.
        if (marker == null) {
            // When bit 0 is set, force defaults to false; for example mask 1 calls
            // clearFocus(false).
            manager.clearFocus((defaultsMask & 1) != 0 ? false : force);
            return;
        }
        UnsupportedCalls.report("Super calls with default arguments not supported in this target, function: clearFocus");
    }
}
