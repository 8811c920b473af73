package unnamed;

/**
 * String ids of the built-in home tab labels, set from the generated R.
 */
public final class IconTints {
    public static int tab1Tint = R.string.home_tab_home;
    public static int tab2Tint = R.string.home_tab_mall;
    public static int tab3Tint = R.string.home_tab_mine;

    private IconTints() {
    }
}
