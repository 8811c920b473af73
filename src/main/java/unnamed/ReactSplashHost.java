package unnamed;

/**
 * A React Native screen (activity or fragment) that can show and hide its splash view on request from JS.
 */
public interface ReactSplashHost {
    void showSplashView();

    void hideSplashView();
}
