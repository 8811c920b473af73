package unnamed;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JSIModulePackage;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.devsupport.interfaces.RedBoxHandler;
import com.facebook.react.shell.MainPackageConfig;

import java.util.List;

/** What ReactNativeManager needs to build the React Native host: entry module, bundle, packages. */
public interface ReactInstanceDelegate {
    String getJSMainModuleName();

    String getBundleAssetName();

    List<ReactPackage> getPackages();

    RedBoxHandler getRedBoxHandler();

    JSIModulePackage getJSModulePackage();

    MainPackageConfig getMainPackageConfig(ReactContext reactContext);
}
