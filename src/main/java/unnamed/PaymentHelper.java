package unnamed;

import android.app.Activity;

/**
 * Starts a payment in a payment channel (WeChat Pay, UnionPay...). The channels' SDKs are billing
 * services that are not served: this stand-in answers every payment as not paid; only a test's own
 * call to setPaid may make it answer paid.
 */
public class PaymentHelper {

    private static volatile boolean paid;

    /** For tests only. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public void pay(Activity activity, String channel, String source, PaymentCallback listener) {
        Logger.info("pay channel:{} activity:{}", channel, activity);
        if (paid) {
            listener.onPaySuccess(source);
        } else {
            listener.onPayFailure(channel, "unpaid");
        }
    }
}
