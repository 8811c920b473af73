package unnamed;

import androidx.fragment.app.Fragment;

/** Page moves of BaseMoreFragmentActivity done on the fragment's own manager. */
public final class FragmentNavigator {
    private FragmentNavigator() {
    }

    /** Puts {@code to} in the container of {@code from} and makes it the primary page. */
    public static void replaceFragment(Fragment from, Fragment to) {
        from.getParentFragmentManager().beginTransaction()
                .replace(from.getId(), to)
                .setPrimaryNavigationFragment(to)
                .commitAllowingStateLoss();
    }

    /** Takes a page that left the stack out of its manager, if it is still there. */
    public static void releaseFragment(Fragment fragment) {
        if (fragment.isAdded()) {
            fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
