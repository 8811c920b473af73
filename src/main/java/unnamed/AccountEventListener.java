/*
 * Reacts to account lifecycle callbacks. Most handlers only log; logout wipes cached state and
 * resets the React Native manager, and account creation initialises that manager. On logout the
 * last phone and the privacy consent are read before any cache is cleared and written back
 * afterwards, so those reads must stay ahead of the clears.
 */
package unnamed;

import com.daltanor.common.event.account.AccountAuthFailedEvent;
import com.daltanor.common.event.account.AccountFirstCreateEvent;
import com.daltanor.common.event.account.AccountLoginEvent;
import com.daltanor.common.event.account.AccountLogoutEvent;
import com.daltanor.common.event.account.AccountRegisterEvent;
import com.daltanor.common.event.account.AccountUpdateEvent;
import com.daltanor.common.tools.AppTools;
import com.daltanor.pet.react.ReactNativeFactory;

public class AccountEventListener implements AccountLoginEvent, AccountLogoutEvent, AccountFirstCreateEvent, AccountAuthFailedEvent, AccountRegisterEvent, AccountUpdateEvent {

    @Override
    public void onAccountLogin() {
        Logger.log("onAccountLogin");
    }

    @Override
    public void onAccountLogout() {
        Logger.log("onLogout");
        // keep the last used phone across the cache wipe
        String str = CacheManager.getDefault().getString("app_last_phone", "");
        // the privacy consent is the device's, not the account's: it survives the wipe too
        boolean agreed = AppTools.isPrivacyAgreed();
        AppTools.clearCaches();
        InstanceRegistry2.getInstance().clear();
        InstanceRegistry2.getInstance().clear();
        CacheManager.getDefault().clear();
        CacheManager.getDefault().putString("app_last_phone", str);
        if (agreed) {
            // The consent flag is written back only when it was granted; otherwise it is simply
            // absent after the clear.
            CacheManager.getDefault().putBoolean("key_agreement_apply", true, true);
        }
        ReactNativeManager.getInstance().reset();
    }

    @Override
    public void onAccountAuthFailed() {
        Logger.log("onAccountAuthFailed");
    }

    @Override
    public void onAccountRegister() {
        Logger.log("onAccountRegister");
    }

    @Override
    public void onAccountCreate() {
        Logger.log("onAccountCreate");
        // Debug mode is on only when the build type is not "release" and the cached
        // react_native_debug flag is true, so a release build always gets false whatever the flag
        // holds.
        ReactNativeManager.getInstance().init(!AppTools.getBuildType().equals("release") && CacheManager.getDefault().getBoolean("react_native_debug", false),
                new ReactNativeFactory());
    }

    @Override
    public void onAccountUpdate() {
        Logger.log("onAccountUpdate");
    }
}
