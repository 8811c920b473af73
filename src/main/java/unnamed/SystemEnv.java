package unnamed;

import android.os.Build;

/** Facts about the system the app runs on. */
public final class SystemEnv {

    private SystemEnv() {
    }

    /** Whether this is the remote package; only the AppInfoSource names it, so without one it is not. */
    public static boolean isRemote() {
        return false;
    }

    /** The ROM: maker and build display name. */
    public static String getRom() {
        return Build.MANUFACTURER + " " + Build.DISPLAY;
    }
}
