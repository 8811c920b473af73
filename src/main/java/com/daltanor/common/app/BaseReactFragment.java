/*
 * Fragment counterpart of the React host. It forwards result, resume, pause and destroy to the
 * public reactDelegate, which this class reads but never assigns. It implements the permission
 * callbacks by keeping a single pending listener. It also reports each visibility change to the
 * FragmentEvent service from ServiceLocator.
 */
package com.daltanor.common.app;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.daltanor.common.event.FragmentEvent;

import unnamed.Logger;
import unnamed.ReactFragmentDelegate;
import unnamed.ServiceLocator;
import unnamed.ReactSplashHost;

public abstract class BaseReactFragment extends BaseCompatFragment implements PermissionAwareActivity, ReactSplashHost {
    public ReactFragmentDelegate reactDelegate;

    public PermissionListener permissionListener;

    public void callReactMethod(String event, String str) {
        // no host when the JS engine's native libraries did not load
        if (reactDelegate != null && reactDelegate.getReactInstanceManager() != null) {
            ReactContext currentReactContext = reactDelegate.getReactInstanceManager().getCurrentReactContext();
            if (currentReactContext != null && currentReactContext.getCurrentActivity() != null && !currentReactContext.getCurrentActivity().isFinishing() && currentReactContext.getCatalystInstance() != null) {
                currentReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event, str);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass receives null instead of the saved state, so whatever it would restore
        // from that bundle is skipped.
        super.onCreate(null);
    }


    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser) {
        super.onVisibleToUserChanged(isVisibleToUser);
        // Becoming visible is reported as a resume and becoming hidden as a pause, each with the
        // host activity.
        if (isVisibleToUser) {
            ServiceLocator.get(FragmentEvent.class).onFragmentResumed(getActivity(), this);
        } else {
            ServiceLocator.get(FragmentEvent.class).onFragmentPaused(getActivity(), this);
        }
    }

    @Override
    public void requestPermissions(final String[] permissions, final int requestCode, final PermissionListener listener) {
        // Only one listener is kept, so a new request replaces one still pending. The two-argument
        // fragment call routes the result back to this fragment's onRequestPermissionsResult.
        permissionListener = listener;
        this.requestPermissions(permissions, requestCode);
    }

    @Override
    public int checkPermission(String permission, int pid, int uid) {
        // Both checks go through the host activity, so the fragment must be attached; getActivity
        // returns null otherwise.
        return getActivity().checkPermission(permission, pid, uid);
    }

    @Override
    public int checkSelfPermission(String permission) {
        return getActivity().checkSelfPermission(permission);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The listener is cleared only when it returns true; one that returns false stays and also
        // receives later results.
        if (permissionListener != null && permissionListener.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults)) {
            permissionListener = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (reactDelegate != null) {
            reactDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (reactDelegate != null) {
            reactDelegate.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (reactDelegate != null) {
            reactDelegate.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (reactDelegate != null) {
            reactDelegate.onDestroy();
        }
    }

    @Override
    public void showSplashView() {
        Logger.info("showSplashView");
    }

    @Override
    public void hideSplashView() {
        Logger.info("hideSplashView");
    }
}
