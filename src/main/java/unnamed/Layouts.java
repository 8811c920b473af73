/*
 * Gives the layout resource ids other code reads by these names, each field copied from the
 * generated R class once, when Layouts is first initialised. The fields are static and not final,
 * so a value written to one at run time is what every later reader gets.
 */
package unnamed;

/**
 * Layout resource ids the code reads by name, set from the generated R.
 */
public final class Layouts {
    public static int activityMoreFragment = R.layout.activity_more_fragment;
    public static int activity_notification = R.layout.activity_notification;
    public static int confirmDialog = R.layout.confirm_dialog;
    public static int fragmentMine = R.layout.fragment_mine;
    public static int item_cat_header = R.layout.item_cat_header;
    public static int item_cat_info = R.layout.item_cat_info;
    public static int item_cat_track = R.layout.item_cat_track;
    public static int item_mine_activity = R.layout.item_mine_activity;
    public static int item_mine_banners = R.layout.item_mine_banners;
    public static int item_mine_group = R.layout.item_mine_group;
    public static int item_mine_header = R.layout.item_mine_header;
    public static int item_mine_item = R.layout.item_mine_item;
    public static int item_mine_pet = R.layout.item_mine_pet;
    public static int item_mine_settings = R.layout.item_mine_settings;
    public static int item_notification = R.layout.item_notification;
    public static int layout_cat_empty = R.layout.layout_cat_empty;

    /**
     * Private so the class stays a holder of static ids and is never instantiated.
     */
    private Layouts() {
    }
}
