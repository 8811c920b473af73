/*
 * Runtime permission helpers for a fragment: fixed permission groups, request methods for
 * Bluetooth and location, and one dispatcher for the results. A request method calls the
 * fragment's allowed callback directly when all permissions in the group are held; otherwise it
 * asks the system with a request code. The fragment must pass that code and the grant results to
 * handlePermissionResult, which calls the allowed, denied or never-ask callback. Codes 6 to 11
 * pair with images, Bluetooth, calendar, camera, location and notifications, in that order.
 */
package unnamed;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import com.daltanor.common.app.BaseCompatFragment;

public final class PermissionRequests {
    private PermissionRequests() {
    }

    public static final String[] imagePermissions = {Manifest.permission.READ_MEDIA_IMAGES};

    public static final String[] bluetoothPermissions = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};

    public static final String[] calendarPermissions = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    public static final String[] cameraPermissions = {Manifest.permission.CAMERA};

    public static final String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public static final String[] notificationPermissions = {Manifest.permission.POST_NOTIFICATIONS};

    public static void requestBluetoothPermissions(BaseCompatFragment fragment) {
        FragmentActivity activity = fragment.requireActivity();
        // When every Bluetooth permission is already held, the callback fires synchronously and no
        // prompt appears. Otherwise code 7 routes the later result to the case 7 branch.
        if (PermissionUtils.hasPermissions(activity, bluetoothPermissions)) {
            fragment.onBluetoothPermissionAllowed();
        } else {
            fragment.requestPermissions(bluetoothPermissions, 7);
        }
    }

    public static void requestLocationPermissions(BaseCompatFragment fragment) {
        FragmentActivity activity = fragment.requireActivity();
        if (PermissionUtils.hasPermissions(activity, locationPermissions)) {
            fragment.onLocationPermissionAllowed();
        } else {
            // Code 10 has to match the case 10 branch, or the result reaches no callback.
            fragment.requestPermissions(locationPermissions, 10);
        }
    }

    /**
     * Codes outside 6 to 11 match no case, and no callback runs. A denial is split by
     * shouldShowRationale for the group: false gives the never-ask callback and true gives the
     * plain denied one.
     */
    public static void handlePermissionResult(BaseCompatFragment fragment, int requestCode, int[] results) {
        switch (requestCode) {
            // No method in this class requests with codes 6, 8, 9 or 11, yet their results are
            // dispatched here.
            case 6:
                if (PermissionUtils.allGranted(results)) {
                    fragment.onAlbumPermissionAllowed();
                } else {
                    if (!PermissionUtils.shouldShowRationale(fragment, imagePermissions)) {
                        fragment.onAlbumPermissionDeniedNeverAsk();
                    } else {
                        fragment.onAlbumPermissionDenied();
                    }
                }
                break;
            case 7:
                if (PermissionUtils.allGranted(results)) {
                    fragment.onBluetoothPermissionAllowed();
                } else {
                    if (!PermissionUtils.shouldShowRationale(fragment, bluetoothPermissions)) {
                        fragment.onBluetoothPermissionDeniedNeverAsk();
                    } else {
                        fragment.onBluetoothPermissionDenied();
                    }
                }
                break;
            case 8:
                if (PermissionUtils.allGranted(results)) {
                    fragment.onCalendarPermissionAllowed();
                } else {
                    if (!PermissionUtils.shouldShowRationale(fragment, calendarPermissions)) {
                        fragment.onCalendarPermissionDeniedNeverAsk();
                    } else {
                        fragment.onCalendarPermissionDenied();
                    }
                }
                break;
            case 9:
                if (PermissionUtils.allGranted(results)) {
                    fragment.onCameraPermissionAllowed();
                } else {
                    if (!PermissionUtils.shouldShowRationale(fragment, cameraPermissions)) {
                        fragment.onCameraPermissionDeniedNeverAsk();
                    } else {
                        fragment.onCameraPermissionDenied();
                    }
                }
                break;
            case 10:
                if (PermissionUtils.allGranted(results)) {
                    fragment.onLocationPermissionAllowed();
                } else {
                    if (!PermissionUtils.shouldShowRationale(fragment, locationPermissions)) {
                        fragment.onLocationPermissionDeniedNeverAsk();
                    } else {
                        fragment.onLocationPermissionDenied();
                    }
                }
                break;
            // Code 11 is the POST_NOTIFICATIONS group and uses the same allowed, never-ask or
            // denied split as the other branches.
            case 11:
                if (PermissionUtils.allGranted(results)) {
                    fragment.onNotificationPermissionAllowed();
                } else {
                    if (!PermissionUtils.shouldShowRationale(fragment, notificationPermissions)) {
                        fragment.onNotificationPermissionDeniedNeverAsk();
                    } else {
                        fragment.onNotificationPermissionDenied();
                    }
                }
                break;
        }
    }
}
