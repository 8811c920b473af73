package unnamed;

/**
 * The launcher screen (SplashActivity) as the launcher presenter sees it.
 */
public interface SplashView extends LauncherView {
}
