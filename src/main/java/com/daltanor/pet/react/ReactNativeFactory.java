/*
 * Supplies the settings used to start React Native: the JS entry module, the bundle asset name,
 * the ordered package list, and a Fresco image pipeline that loads through the app's OkHttpClient.
 * Release builds always use the index entry, while other builds can pick another module through a
 * cached setting.
 */
package com.daltanor.pet.react;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JSIModulePackage;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.devsupport.interfaces.RedBoxHandler;
import com.facebook.react.modules.fresco.SystraceRequestListener;
import com.facebook.react.modules.fresco.VCReactOkHttpNetworkFetcher;
import com.facebook.react.modules.network.CookieJarContainer;
import com.facebook.react.modules.network.ForwardingCookieHandler;
import com.facebook.react.shell.MainPackageConfig;
import com.horcrux.svg.SvgPackage;
import com.daltanor.common.tools.AppTools;
import com.daltanor.lib.utils.Utils;
import com.daltanor.pet.react.fastimage.FastImageViewPackage;

import java.net.CookieHandler;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import okhttp3.CookieJar;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

import unnamed.AddonReactPackage;
import unnamed.CacheManager;
import unnamed.CommunityReactPackage;
import unnamed.ExtensionReactPackage;
import unnamed.Logger;
import unnamed.PluginReactPackage;
import unnamed.ReactInstanceDelegate;
import unnamed.VendorReactPackage;

public class ReactNativeFactory implements ReactInstanceDelegate {

    @Override
    public String getJSMainModuleName() {
        String main;
        // Release builds ignore the cached choice; other builds read app_key_react_module and fall
        // back to index when it is unset.
        if(AppTools.getBuildType().equals("release")){
            main = "index";
        }else{
            main = CacheManager.getInstance().getString("app_key_react_module", "index");
        }

        Logger.info("ReactNativeFactory getJSMainModuleName:{}", main);
       return main;
    }

    @Override
    public String getBundleAssetName() {
        return "index.android.bundle";
    }

    @Override
    public List<ReactPackage> getPackages() {
        // Packages are listed in a fixed order, with the app's own bridge package first.
        List<ReactPackage> packages = new LinkedList<>();
        packages.add(new ReactNativeBridgePackage());
        packages.add(new VendorReactPackage());
        packages.add(new CommunityReactPackage());
        packages.add(new SvgPackage());
        packages.add(new ExtensionReactPackage());
        packages.add(new FastImageViewPackage());
        packages.add(new PluginReactPackage());
        packages.add(new AddonReactPackage());
        Logger.info("ReactNativeFactory getPackages size:{}", packages.size());
        return packages;
    }

    @Override
    public RedBoxHandler getRedBoxHandler() {
        // Returns null, so no custom red box handler is supplied from here.
        return null;
    }

    @Override
    public JSIModulePackage getJSModulePackage() {
        Logger.info("ReactNativeFactory getJSModulePackage");
        return null;
    }

    @Override
    public MainPackageConfig getMainPackageConfig(ReactContext reactContext) {
        Logger.info("ReactNativeFactory getMainPackageConfig:{}", reactContext);
        // Configure the initialization of Fresco itself, and provide listeners to Systrace as an example.
        final ImagePipelineConfig.Builder config = ImagePipelineConfig.newBuilder(Utils.getContext());
        // The raw set holds only the Systrace listener.
        HashSet requestListeners = new HashSet<>();
        requestListeners.add(new SystraceRequestListener());
        final OkHttpClient okHttpClient = AppTools.getOkHttpClient();
        // When the client's cookie jar is a CookieJarContainer, its inner jar is replaced on every
        // call with one backed by a ForwardingCookieHandler for this context; other jar types are
        // left as they are.
        final CookieJar cookieJar = okHttpClient.cookieJar();
        if (cookieJar instanceof CookieJarContainer) {
            final CookieJarContainer cookieJarContainer = (CookieJarContainer) cookieJar;
            final CookieHandler cookieHandler = new ForwardingCookieHandler(reactContext);
            JavaNetCookieJar jnCookieJar = new JavaNetCookieJar(cookieHandler);
            cookieJarContainer.setCookieJar(jnCookieJar);
        }
        // Images are fetched through the same OkHttpClient and decoded as ARGB_8888 with
        // downsampling off, and each request is reported to the Systrace listener.
        config.setNetworkFetcher(new VCReactOkHttpNetworkFetcher(okHttpClient)).setBitmapsConfig(Bitmap.Config.ARGB_8888).setDownsampleEnabled(false).setRequestListeners(requestListeners);
        Logger.info("ReactNativeFactory getMainPackageConfig:{}", reactContext);
        return new MainPackageConfig.Builder().setFrescoConfig(config.build()).build();
    }
}
