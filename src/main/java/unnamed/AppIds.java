/*
 * Gives code named access to view and tag ids by copying each R.id value into a static field of
 * the same name when the class loads.
 */
package unnamed;

/**
 * View and tag ids the code reads by name, set from the generated R.
 */
public final class AppIds {
    /**
     * The fields are not final, so they are not compile-time constants and cannot serve as switch
     * case labels in Java.
     */
    public static int btn_confirm = R.id.btn_confirm;
    public static int btn_skip = R.id.btn_skip;
    public static int cb_food_mode = R.id.cb_food_mode;
    public static int cb_food_slow = R.id.cb_food_slow;
    public static int cb_select = R.id.cb_select;
    public static int iv_wenhao1 = R.id.iv_wenhao1;
    public static int iv_wenhao2 = R.id.iv_wenhao2;
    public static int layout_content = R.id.layout_content;
    public static int layout_guide = R.id.layout_guide;
    public static int layout_match_pet = R.id.layout_match_pet;
    public static int rv_plans = R.id.rv_plans;
    public static int tag_item = R.id.tag_item;
    public static int tag_position = R.id.tag_position;
    public static int tv_delete = R.id.tv_delete;
    public static int tv_diet_time = R.id.tv_diet_time;
    public static int tv_feeding_portions = R.id.tv_feeding_portions;
    public static int tv_food_mode = R.id.tv_food_mode;
    public static int tv_food_mode_new = R.id.tv_food_mode_new;
    public static int tv_mscl = R.id.tv_mscl;
    public static int tv_mscl_new = R.id.tv_mscl_new;
    public static int tv_plan_cycle = R.id.tv_plan_cycle;

    /**
     * Private constructor: the class only holds static fields.
     */
    private AppIds() {
    }
}
