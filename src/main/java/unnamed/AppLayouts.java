package unnamed;

/**
 * Layout resource ids the code reads by name, set from the generated R.
 */
public final class AppLayouts {
    public static int activity_video_feeder_plan_list = R.layout.activity_video_feeder_plan_list;
    public static int item_video_feeder_plan = R.layout.item_video_feeder_plan;
    public static int item_video_feeder_plan_add = R.layout.item_video_feeder_plan_add;

    private AppLayouts() {
    }
}
