package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Tab fragments of a host activity: add into a container, show one and hide the others, and drop the fragments a
 * recreated activity got back from its saved state.
 */
public final class FragmentUtils {
    private FragmentUtils() {
    }

    public static void addFragment(FragmentManager manager, Fragment fragment, int containerId) {
        manager.beginTransaction().add(containerId, fragment, fragment.getClass().getName()).commitNowAllowingStateLoss();
    }

    public static void hideOthers(Fragment show, List<Fragment> others) {
        FragmentManager manager = show.getParentFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment other : others) {
            if (other != show && other.isAdded()) {
                transaction.hide(other);
            }
        }
        transaction.show(show).commitNowAllowingStateLoss();
    }

    public static void restoreFragments(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        if (fragments.isEmpty()) return;
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        transaction.commitNowAllowingStateLoss();
    }
}
