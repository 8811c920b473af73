// Stand-ins for the React Native library bundles that ReactNativeFactory registers (vendor, community,
// extension, plugin and add-on modules, outside code that is not served): packages that add no
// native modules or views (their screens need the JS engine, which does not run here).
package unnamed

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

open class VendorReactPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = emptyList()

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}

class CommunityReactPackage : VendorReactPackage()

class ExtensionReactPackage : VendorReactPackage()

class PluginReactPackage : VendorReactPackage()

class AddonReactPackage : VendorReactPackage()
