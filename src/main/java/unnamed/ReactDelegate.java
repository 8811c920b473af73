/*
 * Per-screen wrapper around the shared React Native host from ReactNativeManager. The screen calls
 * loadBundle, loadDebug or runApplication to mount a component into a new root view, which reaches
 * the activity through ReactViewCallback when the activity implements it. After that the screen
 * forwards its lifecycle, intent, result, focus, back, key and permission events, and each forward
 * does nothing while no host exists.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionListener;

/**
 * Runs one React Native component in a screen: loads it from a bundle file (or the debug server),
 * hands the root view to the screen and forwards the screen's lifecycle to the host.
 */
public class ReactDelegate {

    private final Activity activity;
    private final String mainComponentName;
    private Bundle launchOptions;
    private ReactRootView reactRootView;
    private ReactInstanceManager reactInstanceManager;
    private PermissionListener permissionListener;

    public ReactDelegate(Activity activity, String mainComponentName) {
        this(activity, mainComponentName, null);
    }

    public ReactDelegate(Activity activity, String mainComponentName, Bundle launchOptions) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
        this.launchOptions = launchOptions;
        // Takes whatever host exists or can be built now. It is null if the manager has no factory
        // yet or building failed, and loadBundle replaces it.
        this.reactInstanceManager = ReactNativeManager.getInstance().getReactInstanceManager();
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    public ReactRootView getReactRootView() {
        return reactRootView;
    }

    public void onCreate(Bundle savedInstanceState) {
        Logger.info("onCreate component:{}", mainComponentName);
    }

    public void loadBundle(String component, String bundlePath) {
        Logger.info("loadBundle component:{} path:{}", component, bundlePath);
        // A bundle path that differs from the one the manager last used destroys the shared host
        // and builds another.
        reactInstanceManager = ReactNativeManager.getInstance().getReactInstanceManager(bundlePath);
        reactRootView = new ReactRootView(activity);
        // With no host, the empty root view is still handed to the activity below.
        if (reactInstanceManager != null) {
            try {
                reactRootView.startReactApplication(reactInstanceManager, component, launchOptions);
                // Start and resume share one try, so a start failure skips the resume. Any
                // Throwable, including a native library load error, is only logged, and the view
                // is still attached.
                reactInstanceManager.onHostResume(activity, activity instanceof DefaultHardwareBackBtnHandler ? (DefaultHardwareBackBtnHandler) activity : null);
            } catch (Throwable e) {
                Logger.error("react native start error:{}", e);
            }
        }
        if (activity instanceof ReactViewCallback) {
            ((ReactViewCallback) activity).onReactViewAttach(reactRootView);
        }
    }

    public void loadDebug(String component) {
        // A null path lets the manager build from the debug server or the packaged asset.
        loadBundle(component, null);
    }

    public void runApplication(String component, String launchOptions) {
        if (this.launchOptions == null) {
            this.launchOptions = new Bundle();
        }
        // The string goes into the launch options under the key data, replacing any earlier value,
        // and the component then loads with a null bundle path.
        this.launchOptions.putString("data", launchOptions);
        loadBundle(component, null);
    }

    public void handleDoubleClick() {
        // Reloads the JavaScript only when the manager was initialised in debug mode.
        if (reactInstanceManager != null && ReactNativeManager.getInstance().isDebug()) {
            reactInstanceManager.getDevSupportManager().handleReloadJS();
        }
    }

    public void onResume() {
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostResume(activity, activity instanceof DefaultHardwareBackBtnHandler ? (DefaultHardwareBackBtnHandler) activity : null);
        }
    }

    public void onPause() {
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause(activity);
        }
    }

    public void onDestroy() {
        if (reactRootView != null) {
            // Unmounts only this screen's view; the shared host is not destroyed here and stays
            // with the manager until its reset.
            reactRootView.unmountReactApplication();
            reactRootView = null;
        }
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostDestroy(activity);
        }
    }

    public boolean onNewIntent(Intent intent) {
        if (reactInstanceManager != null) {
            reactInstanceManager.onNewIntent(intent);
            return true;
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (reactInstanceManager != null) {
            reactInstanceManager.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (reactInstanceManager != null) {
            reactInstanceManager.onWindowFocusChange(hasFocus);
        }
    }

    public boolean onBackPressed() {
        // Returns false until a React context exists, so the caller can handle back itself.
        if (reactInstanceManager != null && reactInstanceManager.getCurrentReactContext() != null) {
            reactInstanceManager.onBackPressed();
            return true;
        }
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the menu key in debug mode is consumed, to open the developer options.
        if (keyCode == KeyEvent.KEYCODE_MENU && reactInstanceManager != null && ReactNativeManager.getInstance().isDebug()) {
            reactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return false;
    }

    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        permissionListener = listener;
        activity.requestPermissions(permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The listener is kept until it returns true to report a result handled, so a result it
        // ignores leaves it waiting for the next one.
        if (permissionListener != null && permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            permissionListener = null;
        }
    }
}
