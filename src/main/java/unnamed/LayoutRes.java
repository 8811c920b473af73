/*
 * Copies R.layout ids into static fields named either as in R or in camel case, set once when the
 * class is first used. The fields are not final, so any assignment would change the layout every
 * later reader inflates.
 */
package unnamed;

/**
 * Layout resource ids the code reads by name, set from the generated R.
 */
public final class LayoutRes {
    /**
     * The upper-case names map to lower-case R layouts of the same words.
     */
    public static int ACTIVITY_PERSON = R.layout.activity_person;
    public static int ITEM_ACTION_BUTTON = R.layout.item_action_button;
    public static int ITEM_PERSON_SETTINGS = R.layout.item_person_settings;
    /**
     * Camel-case names map to snake-case resources, e.g. activityBindPhone to activity_bind_phone.
     */
    public static int activityBindPhone = R.layout.activity_bind_phone;
    public static int activityBindWechat = R.layout.activity_bind_wechat;
    public static int activityLogin = R.layout.activity_login;
    public static int activity_add_device_guide = R.layout.activity_add_device_guide;
    public static int bottomSheetActionDialog = R.layout.bottom_sheet_action_dialog;
    public static int dialogPrivacy = R.layout.dialog_privacy;
    public static int fragmentBindPhone = R.layout.fragment_bind_phone;
    public static int fragmentInputPhone = R.layout.fragment_input_phone;
    public static int fragmentLoginInput = R.layout.fragment_login_input;
    public static int fragment_release_confirm = R.layout.fragment_release_confirm;
    public static int fragment_release_revoke = R.layout.fragment_release_revoke;
    public static int help_dialog_layout = R.layout.help_dialog_layout;
    /**
     * Three separate layouts: item_cancel_confirm and its header and footer variants, each with
     * its own id.
     */
    public static int item_cancel_confirm = R.layout.item_cancel_confirm;
    public static int item_cancel_confirm_footer = R.layout.item_cancel_confirm_footer;
    public static int item_cancel_confirm_header = R.layout.item_cancel_confirm_header;
    public static int item_mine_cat_info = R.layout.item_mine_cat_info;
    public static int loadingDialog = R.layout.loading_dialog;
    public static int t = R.layout.t;
    public static int u = R.layout.u;
    public static int verify_phone_layout = R.layout.verify_phone_layout;

    private LayoutRes() {
    }
}
