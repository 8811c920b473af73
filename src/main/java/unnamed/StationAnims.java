/*
 * These are plain int constants read in enter/exit pairs. The none pair is 0, and the others are
 * animation resource ids from the app or the platform.
 */
package unnamed;

/**
 * Enter/exit animations of com.daltanor.common.router.AnimalStation, one pair per ANIMAL_* kind (0 = none).
 */
public final class StationAnims {
    public static final int noneEnter = 0;
    public static final int noneExit = 0;
    public static final int top2downEnter = R.anim.station_top_in;
    public static final int top2downExit = R.anim.station_bottom_out;
    /**
     * Only the left-to-right pair and the fade pair use platform animations; the other pairs come
     * from the app's own resources.
     */
    public static final int left2rightEnter = android.R.anim.slide_in_left;
    public static final int left2rightExit = android.R.anim.slide_out_right;
    public static final int down2topEnter = R.anim.station_bottom_in;
    public static final int down2topExit = R.anim.station_top_out;
    public static final int right2leftEnter = R.anim.station_right_in;
    public static final int right2leftExit = R.anim.station_left_out;
    public static final int scaleOpenFastEnter = R.anim.station_scale_in;
    public static final int scaleOpenFastExit = R.anim.station_scale_out;
    /**
     * The close-fast pair reuses the same scale-in and scale-out resources as open-fast, so the
     * two kinds look alike.
     */
    public static final int scaleCloseFastEnter = R.anim.station_scale_in;
    public static final int scaleCloseFastExit = R.anim.station_scale_out;
    public static final int fadeEnter = android.R.anim.fade_in;
    public static final int fadeExit = android.R.anim.fade_out;

    private StationAnims() {
    }
}
