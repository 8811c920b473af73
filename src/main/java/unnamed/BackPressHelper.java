package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Gives the visible fragments of an activity the first chance at the back key: a fragment that implements
 * {@link Handler} and answers true has consumed it.
 */
public final class BackPressHelper {
    public interface Handler {
        boolean onBackPressed();
    }

    private BackPressHelper() {
    }

    public static boolean tryHandle(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment instanceof Handler && ((Handler) fragment).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
