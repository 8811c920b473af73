/*
 * Reads the processor count from the runtime and the density factor from system resources, for
 * example 3.0 on an xxhdpi screen.
 */
package unnamed;

import android.content.res.Resources;

/** CPU core count and screen density. */
public final class HardwareInfo {

    private HardwareInfo() {
    }

    public static int getCpuCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static float getScreenScale() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
