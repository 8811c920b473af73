/*
 * Reacts to network connectivity changes. On connect it moves work to the shared thread pool. That
 * work stores the current network type in the app info and asks the profile service to refresh
 * public IP information. When conditions hold, it also fires the account login event again. On
 * disconnect the listener only logs.
 */
package unnamed;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.event.NetworkStatsChangeEvent;
import com.daltanor.common.event.ProfileUpdateEvent;
import com.daltanor.common.tools.AppTools;
import com.daltanor.lib.utils.ActivityStack;
import com.daltanor.lib.utils.NetworkUtils;

public final class NetworkChangeListener implements NetworkStatsChangeEvent {
    @Override
    public void onConnected(NetworkUtils.NetworkType networkType) {
        Logger.info("onConnected networkType:{}", networkType);
        AppTools.getExecutors().getThreadPoolExecutor().execute(() -> {
            String netType = NetUtils.getNetworkType();
            Logger.info("networkType:{}", netType);
            AppTools.getAppInfo().setNetworkType(netType);
            ((ProfileUpdateEvent) ServiceLocator.get(ProfileUpdateEvent.class)).onUpdatePublicIpInfo();
            // The login event fires only when privacy is agreed, an activity is in the foreground
            // and a user is logged in.
            if (AppTools.isPrivacyAgreed() && ActivityStack.isForeground() && AccountManager.isLogin()) {
                AppTools.getNetworkHolder()
                        .getAccountEvent()
                        .onAccountLogin();
            }
            // Address details are read and logged only when privacy is agreed and debug mode is
            // on.
            if (AppTools.isPrivacyAgreed() && AppTools.isDebugMode()) {
                Logger.info("ip:{} gateway mac:{}", NetworkUtils.getIpAddress(true), NetUtils.getConnectedBssid());
            }
        });
    }

    @Override
    public void onDisconnected() {
        Logger.info("onDisconnected");
    }
}
