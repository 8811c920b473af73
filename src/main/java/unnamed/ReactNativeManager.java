package unnamed;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.daltanor.lib.utils.Utils;

/**
 * The app's one React Native host: set up at account creation with the factory's packages, built
 * when a screen first loads a bundle, dropped at logout.
 */
public final class ReactNativeManager {

    private static final ReactNativeManager INSTANCE = new ReactNativeManager();

    private boolean debug;
    private ReactInstanceDelegate factory;
    private ReactInstanceManager reactInstanceManager;
    private String bundlePath;

    public static ReactNativeManager getInstance() {
        return INSTANCE;
    }

    public void init(boolean debug, ReactInstanceDelegate factory) {
        Logger.info("init debug:{} factory:{}", debug, factory);
        this.debug = debug;
        this.factory = factory;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * The host, built on first use from the bundle file last loaded (null: the debug server or the
     * packaged asset). The JS engine's native library may not load here; the error is reported.
     */
    public ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null && factory != null) {
            try {
                ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                        .setApplication(Utils.getApp())
                        .setJSMainModulePath(factory.getJSMainModuleName())
                        .setBundleAssetName(factory.getBundleAssetName())
                        .addPackage(new MainReactPackage(factory.getMainPackageConfig(null)))
                        .addPackages(factory.getPackages())
                        .setJSIModulesPackage(factory.getJSModulePackage())
                        .setRedBoxHandler(factory.getRedBoxHandler())
                        .setUseDeveloperSupport(debug)
                        .setInitialLifecycleState(LifecycleState.BEFORE_CREATE);
                if (bundlePath != null) {
                    builder.setJSBundleFile(bundlePath);
                }
                reactInstanceManager = builder.build();
            } catch (Throwable e) {
                Logger.error("react native host error:{}", e);
                ErrorReporter.report(e);
            }
        }
        return reactInstanceManager;
    }

    /** The host for a bundle file; a new bundle file makes a new host. */
    public ReactInstanceManager getReactInstanceManager(String bundlePath) {
        if (reactInstanceManager != null && !ObjectUtils.equalsNullSafe(bundlePath, this.bundlePath)) {
            reset();
        }
        this.bundlePath = bundlePath;
        return getReactInstanceManager();
    }

    public void reset() {
        Logger.info("reset manager:{}", reactInstanceManager);
        if (reactInstanceManager != null) {
            reactInstanceManager.destroy();
            reactInstanceManager = null;
        }
    }
}
