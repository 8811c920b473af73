package unnamed;

/**
 * Drawable resource ids the code reads by name, set from the generated R.
 */
public final class Res {
    public static int ivSplashBackgroundResourceId = R.drawable.iv_splash_background_resource_id;

    private Res() {
    }
}
