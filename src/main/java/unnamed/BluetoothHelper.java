/*
 * Asks the user to turn Bluetooth on and routes the answer back to a callback. requestEnable
 * stores the activity, held weakly, with its callback in a shared static map, then launches the
 * system enable request under request code 21. The host activity or fragment must forward its
 * results to handleActivityResult or handleFragmentResult, which pass code-21 results on to
 * dispatchResult. dispatchResult finds the entry whose referent is the caller, calls onAllowed or
 * onDenied, and drops that entry along with any entry whose referent has been collected.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;

import androidx.collection.ArrayMap;

import com.daltanor.common.app.BaseCompatActivity;
import com.daltanor.common.app.BaseCompatFragment;
import com.daltanor.lib.utils.Utils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

public final class BluetoothHelper {
   public final BluetoothAdapter adapter;
   /**
    * Static, so pending requests outlive any one helper instance; weak keys do not keep a finished
    * activity reachable.
    */
   public static ArrayMap<WeakReference<Object>, BluetoothHelper.CallbackHolder> activityCallbacks = new ArrayMap();

   public BluetoothHelper() {
      BluetoothManager manager = (BluetoothManager)Utils.getApp().getSystemService("bluetooth");
      // The adapter stays null when the bluetooth service is unavailable, and isBluetoothEnabled
      // then reports false.
      this.adapter = manager == null ? null : manager.getAdapter();
   }

   public static boolean handleActivityResult(BaseCompatActivity activity, int requestCode, int resultCode, Intent data) {
      // Returns false for other request codes, or when nothing is pending, so the caller can
      // handle the result itself.
      if (21 == requestCode && !activityCallbacks.isEmpty()) {
         dispatchResult(activity, requestCode, resultCode, data);
         return true;
      } else {
         return false;
      }
   }

   public static boolean handleFragmentResult(BaseCompatFragment fragment, int requestCode, int resultCode, Intent data) {
      if (21 == requestCode && !activityCallbacks.isEmpty()) {
         dispatchResult(fragment, requestCode, resultCode, data);
         return true;
      } else {
         return false;
      }
   }

   public static void dispatchResult(Object callerInstance, int requestCode, int resultCode, Intent data) {
      Iterator<Map.Entry<WeakReference<Object>, BluetoothHelper.CallbackHolder>> it = activityCallbacks.entrySet().iterator();

      while (it.hasNext()) {
         Map.Entry<WeakReference<Object>, BluetoothHelper.CallbackHolder> entry = it.next();
         Reference<Object> ref = (Reference)entry.getKey();
         Object instance = ref != null ? ref.get() : null;
         BluetoothHelper.CallbackHolder holder = (BluetoothHelper.CallbackHolder)entry.getValue();
         if (instance != null) {
            // Matched by identity, so an entry answers only the exact object stored by
            // requestEnable.
            if (callerInstance == instance) {
               if (holder != null) {
                  // -1 is Activity.RESULT_OK; any other code, including a cancel, counts as
                  // denied.
                  if (-1 == resultCode) {
               Logger.i("允许蓝牙");
                     holder.callback.onAllowed();
                  } else {
               Logger.i("禁止蓝牙");
                     holder.callback.onDenied();
                  }
               }

               it.remove();
            }
         } else {
            // Entries whose activity was garbage collected are purged on every dispatch.
            it.remove();
         }
      }
   }

   public boolean isBluetoothEnabled() {
      if (this.adapter == null) {
         return false;
      } else {
         boolean enabled;
         try {
            enabled = this.adapter.isEnabled();
         } catch (SecurityException e) {
            // Without the Bluetooth permission isEnabled throws, which is reported as disabled
            // instead of propagating.
            Logger.w("checkBluetooth missing permission: {}", e.getMessage());
            return false;
         }

         Logger.i("checkBluetooth isEnabled:{}", enabled);
         return enabled;
      }
   }

   public void requestEnable(BaseCompatActivity activity, BluetoothHelper.EnableCallback callback) {
      // A null activity or callback makes this a no-op: nothing is registered and no intent is
      // started.
      if (activity != null && callback != null) {
         activityCallbacks.put(new WeakReference(activity), new BluetoothHelper.CallbackHolder(callback));
         Intent enableIntent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
         activity.startActivityForResult(enableIntent, 21);
      }
   }

   public interface EnableCallback {
      void onAllowed();

      void onDenied();
   }

   public class CallbackHolder {
      public final BluetoothHelper.EnableCallback callback;

      public CallbackHolder(BluetoothHelper.EnableCallback callback) {
         this.callback = callback;
      }
   }
}
