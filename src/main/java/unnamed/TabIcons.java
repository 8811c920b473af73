package unnamed;

/**
 * Drawable ids of the built-in home tab icons (selected / unselected), set from the generated R.
 */
public final class TabIcons {
    public static int tab1SelectedIcon = R.drawable.ic_home_tab1_selected;
    public static int tab1UnselectedIcon = R.drawable.ic_home_tab1_unselected;
    public static int tab2SelectedIcon = R.drawable.ic_home_tab2_selected;
    public static int tab2UnselectedIcon = R.drawable.ic_home_tab2_unselected;
    public static int tab3SelectedIcon = R.drawable.ic_home_tab3_selected;
    public static int tab3UnselectedIcon = R.drawable.ic_home_tab3_unselected;

    private TabIcons() {
    }
}
