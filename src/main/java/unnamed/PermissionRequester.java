/*
 * Requests groups of Android runtime permissions for a BaseCompatActivity and reports the outcome
 * through the activity's per-group callbacks. Each request method checks the whole group first and
 * calls the allow callback at once when it is held; otherwise it asks the system with a fixed
 * request code. The activity must pass its results to onRequestPermissionsResult, which maps the
 * same codes back to the group and picks the allow, denied or denied-and-never-ask callback. The
 * codes are album 0, bluetooth 1, calendar 2, camera 3, location 4 and notification 5, and each
 * must match in both places.
 */
package unnamed;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import com.daltanor.common.app.BaseCompatActivity;

/**
 * 一些常见权限的快捷调用
 */
public final class PermissionRequester {
    private PermissionRequester() {
    }

    /**
     * Bluetooth permission
     */
    public static final String[] BLUETOOTH_PERMISSIONS = new String[]{
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
    };

    public static void requestBluetoothPermission(BaseCompatActivity activity) {
        // When the group is already held, the allow callback runs synchronously and no system
        // request or result dispatch follows.
        if (PermissionUtils.hasPermissions(activity, BLUETOOTH_PERMISSIONS)) {
            activity.onPermissionAllowWithBluetooth();
            return;
        }
        // Code 1 must match case 1 in onRequestPermissionsResult, or the result reaches no
        // callback.
        ActivityCompat.requestPermissions(activity, BLUETOOTH_PERMISSIONS, 1);
    }

    /**
     * Notification permission
     */
    public static final String[] NOTIFICATION_PERMISSIONS = new String[]{
            Manifest.permission.POST_NOTIFICATIONS,
    };

    public static void requestNotificationPermission(BaseCompatActivity activity) {
        if (PermissionUtils.hasPermissions(activity, NOTIFICATION_PERMISSIONS)) {
            activity.onPermissionAllowWithNotification();
            return;
        }
        // Code 5 pairs with case 5 in the dispatch below.
        ActivityCompat.requestPermissions(activity, NOTIFICATION_PERMISSIONS, 5);
    }

    /**
     * Calendar permission
     */
    public static final String[] CALENDAR_PERMISSIONS = new String[]{
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };

    public static void requestCalendarPermission(BaseCompatActivity activity) {
        if (PermissionUtils.hasPermissions(activity, CALENDAR_PERMISSIONS)) {
            activity.onPermissionAllowWithCalendar();
            return;
        }
        // Code 2 pairs with case 2 in the dispatch below.
        ActivityCompat.requestPermissions(activity, CALENDAR_PERMISSIONS, 2);
    }

    /**
     * The camera group uses request code 3 in both the request and the dispatch.
     */
    public static final String[] CAMERA_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
    };

    public static void requestCameraPermission(BaseCompatActivity activity) {
        if (PermissionUtils.hasPermissions(activity, CAMERA_PERMISSIONS)) {
            activity.onPermissionAllowWithCamera();
            return;
        }
        ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 3);
    }

    /**
     * The album group checks only the media-images permission, and it uses request code 0.
     */
    public static final String[] ALBUM_PERMISSIONS = new String[]{
            Manifest.permission.READ_MEDIA_IMAGES,
    };

    public static void requestAlbumPermission(BaseCompatActivity activity) {
        if (PermissionUtils.hasPermissions(activity, ALBUM_PERMISSIONS)) {
            activity.onPermissionAllowWithAlbum();
            return;
        }
        ActivityCompat.requestPermissions(activity, ALBUM_PERMISSIONS, 0);
    }

    /**
     * Location permission
     */
    public static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static void requestLocationPermission(BaseCompatActivity activity) {
        if (PermissionUtils.hasPermissions(activity, LOCATION_PERMISSIONS)) {
            activity.onPermissionAllowWithLocation();
            return;
        }
        // Code 4 pairs with case 4 in the dispatch below; fine and coarse location are requested
        // together.
        ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, 4);
    }

    /**
     * Dispatches a permission result to the matching activity callback.
     *
     * @param activity     activity
     * @param requestCode  requestCode
     * @param grantResults grantResults
     */
    public static void onRequestPermissionsResult(BaseCompatActivity activity, int requestCode, int[] grantResults) {
        // Codes outside 0..5 match no case and trigger no callback. Within a group, a full grant
        // calls the allow callback; otherwise shouldShowRationale chooses between the plain denied
        // callback (true) and the never-ask callback (false).
        switch (requestCode) {
            case 0:
                if (PermissionUtils.isAllGranted(grantResults)) {
                    activity.onPermissionAllowWithAlbum();
                } else {
                    // A false answer from shouldShowRationale is routed to the never-ask callback
                    // rather than the plain denied one.
                    if (!PermissionUtils.shouldShowRationale(activity, ALBUM_PERMISSIONS)) {
                        activity.onPermissionDeniedAndNeverAskWithAlbum();
                    } else {
                        activity.onPermissionDeniedWithAlbum();
                    }
                }
                break;
            case 1:
                if (PermissionUtils.isAllGranted(grantResults)) {
                    activity.onPermissionAllowWithBluetooth();
                } else {
                    if (!PermissionUtils.shouldShowRationale(activity, BLUETOOTH_PERMISSIONS)) {
                        activity.onPermissionDeniedAndNeverAskWithBluetooth();
                    } else {
                        activity.onPermissionDeniedWithBluetooth();
                    }
                }
                break;
            case 2:
                if (PermissionUtils.isAllGranted(grantResults)) {
                    activity.onPermissionAllowWithCalendar();
                } else {
                    if (!PermissionUtils.shouldShowRationale(activity, CALENDAR_PERMISSIONS)) {
                        activity.onPermissionDeniedAndNeverAskWithCalendar();
                    } else {
                        activity.onPermissionDeniedWithCalendar();
                    }
                }
                break;
            case 3:
                if (PermissionUtils.isAllGranted(grantResults)) {
                    activity.onPermissionAllowWithCamera();
                } else {
                    if (!PermissionUtils.shouldShowRationale(activity, CAMERA_PERMISSIONS)) {
                        activity.onPermissionDeniedAndNeverAskWithCamera();
                    } else {
                        activity.onPermissionDeniedWithCamera();
                    }
                }
                break;
            case 4:
                if (PermissionUtils.isAllGranted(grantResults)) {
                    activity.onPermissionAllowWithLocation();
                } else {
                    if (!PermissionUtils.shouldShowRationale(activity, LOCATION_PERMISSIONS)) {
                        activity.onPermissionDeniedAndNeverAskWithLocation();
                    } else {
                        activity.onPermissionDeniedWithLocation();
                    }
                }
                break;
            case 5:
                if (PermissionUtils.isAllGranted(grantResults)) {
                    activity.onPermissionAllowWithNotification();
                } else {
                    if (!PermissionUtils.shouldShowRationale(activity, NOTIFICATION_PERMISSIONS)) {
                        activity.onPermissionDeniedAndNeverAskWithNotification();
                    } else {
                        activity.onPermissionDeniedWithNotification();
                    }
                }
        }

    }
}
