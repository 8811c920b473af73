/*
 * Copies nine drawable ids from R into static fields when the class is first loaded, so callers
 * read them through this class. The fields are not final, so any code can reassign them.
 */
package unnamed;

/**
 * Drawable resource ids the code reads by name, set from the generated R.
 */
public final class DrawableRes {
    public static int bg_button_disabled = R.drawable.bg_button_disabled;
    public static int bg_button_enabled = R.drawable.bg_button_enabled;
    public static int ic_confirmed = R.drawable.ic_confirmed;
    public static int ic_mine_cat = R.drawable.ic_mine_cat;
    public static int ic_unconfirmed = R.drawable.ic_unconfirmed;
    public static int img_doom_gif = R.drawable.img_doom_gif;
    /**
     * The last three fields use camel-case names while their R entries use underscores; for
     * example, seekBarThumb reads R.drawable.seek_bar_thumb.
     */
    public static int loginBackdrop = R.drawable.login_backdrop;
    public static int seekBarLabelIcon = R.drawable.seek_bar_label_icon;
    public static int seekBarThumb = R.drawable.seek_bar_thumb;

    private DrawableRes() {
    }
}
