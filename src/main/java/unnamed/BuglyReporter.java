/*
 * Sets up Bugly crash reporting when constructed and tags later reports with the account uid once
 * the first-account-created event arrives.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.crashreport.CrashReport;
import com.daltanor.common.account.AccountManager;
import com.daltanor.common.event.account.AccountFirstCreateEvent;
import com.daltanor.lib.utils.Utils;

public class BuglyReporter implements CrashReporting.Reporter, AccountFirstCreateEvent {

    public BuglyReporter() {
        BuglyStrategy strategy = new CrashReport.UserStrategy(Utils.getApp());
        // Native crash monitoring is off, so only crashes that Bugly catches on the Java side are
        // reported.
        strategy.setEnableNativeCrashMonitor(false);
        // 20 * 1000 = 20000 milliseconds, so reporting starts 20 seconds after launch.
        strategy.setAppReportDelay(20 * 1000);
        Context context = Utils.getApp().getApplicationContext();
        // The false argument is Bugly's debug-mode flag.
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, (CrashReport.UserStrategy) strategy);
    }

    @Override
    public void putData(String key, String value) {

    }

    @Override
    public void reportException(Throwable throwable) {

    }

    @Override
    public void onAccountCreate() {
        String uid = String.valueOf(AccountManager.getUid());
        if (!TextUtils.isEmpty(uid)) {
            // The uid is lowercased before it is attached to reports.
            CrashReport.setUserId(uid.toLowerCase());
        }
        CrashReport.setBuglyDbName("vc_bugly");
    }
}
