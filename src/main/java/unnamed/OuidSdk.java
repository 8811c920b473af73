/*
 * Static entry point where initSdk must run first: it stores the init result and a flag in the
 * shared SdkState, and the other calls check that flag and otherwise call the runtime-error
 * helper.
 */
package unnamed;

import android.content.Context;

public class OuidSdk {


    public static void initSdk(Context context) {
        SdkState.initResult = SdkFactory.Holder.INSTANCE.init(context.getApplicationContext());
        SdkState.initialized = true;
    }


    public static boolean isInitialized() {
        if (SdkState.initialized) {
            return SdkState.initResult;
        } else {
            ExceptionThrower2.throwRuntime("SDK Need Init First!");
            // A return is still needed here for the method to compile after the helper call.
            return false;
        }
    }


    public static String getOuid(Context context) {
        if (SdkState.initialized) {
            return SdkFactory.Holder.INSTANCE.readValue(context.getApplicationContext(), "OUID");
        } else {
            ExceptionThrower2.throwRuntime("SDK Need Init First!");
            return null;
        }
    }
}
