/*
 * Starts a payment from a bridge call and resolves the caller's promise with the outcome.
 * readActionReact parses the channel, source and token, marks a payment as in flight with hasPay
 * and hands off to PaymentHelper. A reported success is confirmed by querying the server with the
 * token before resolving. Every payment callback clears hasPay, and onWindowFocusChanged uses that
 * flag to resolve as not completed when the window regains focus before any callback has fired.
 * Error codes are 1 for cancel; 2 for failure, an invalid payment or a failed query; and 0 for not
 * completed.
 */
package com.daltanor.pet.react.api;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.daltanor.common.tools.AppTools;
import com.daltanor.pet.R;
import com.daltanor.pet.react.entity.JsBridgeEntity;
import com.daltanor.pet.react.entity.PayEntity;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseObserver;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.PaymentApi;
import unnamed.PaymentCallback;
import unnamed.PaymentHelper;
import unnamed.StringUtils2;

public class PayReactJsBridgeApi extends BaseReactJsBridgeApi {
    /**
     * True from the start of readActionReact until a payment callback or the focus check clears
     * it; one flag serves all calls on this instance.
     */
    private boolean hasPay = false;
    private final PaymentApi payApi = new PaymentApi();
    private final PaymentHelper paymentHelper = new PaymentHelper();
    /**
     * Only read by the focus check; the payment callbacks resolve the promise they captured
     * directly.
     */
    private WeakReference<Promise> promiseWeakReference;


    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        super.onWindowFocusChanged(activity, hasFocus);
        Logger.debug("onWindowFocusChanged activity:{} hasFocus:{}", activity, hasFocus);
        //支付失败---用户取消 处理
        if (hasFocus && hasPay) {
            // The 600 ms delay gives a payment callback time to clear hasPay first. The flag is
            // tested again inside the runnable, so a callback that arrives within the delay
            // suppresses this error.
            AppTools.getMainHandler().postDelayed(() -> {
                if (hasPay && !activity.isFinishing()) {
                    // Cleared before resolving so a later focus change cannot resolve the same
                    // payment again.
                    hasPay = false;
                    Promise promise = promiseWeakReference != null ? promiseWeakReference.get() : null;
                    if (promise != null) {
                        promiseResolve(promise, createError(0, StringUtils2.getString(R.string.pay_not_completed)));
                    }
                }
            }, 600);
        }
    }

    @Override
    public void readActionReact(Activity activity, JsBridgeEntity jsBridgeEntity, Promise promise) throws Exception {
        String params = jsBridgeEntity.getParams();
        PayEntity payEntity = (PayEntity) JsonUtils.fromJson(params, PayEntity.class);
        Logger.debug("params:{}", params);
        Logger.debug("channel:{} source:{} token:{}", payEntity.getChannel(), payEntity.getSource(), payEntity.getToken());
        // Set before pay is started so that a focus change during the payment flow is tracked.
        hasPay = true;
        promiseWeakReference = new WeakReference<>(promise);
        paymentHelper.pay(activity, payEntity.getChannel(), payEntity.getSource(), new PaymentCallback() {
            @Override
            public void onPaySuccess(String orderNumber) {
                Logger.debug("onPaySuccess:{}", orderNumber);
                // A success from the payment channel is confirmed with the server before
                // resolving, and hasPay is cleared only when that query answers. Until then, a
                // focus regain can still resolve the promise as not completed.
                payApi.queryPaid(payEntity.getToken(), false).subscribe(new BaseObserver<String>() {

                    @Override
                    public void onFailed(Throwable throwable) {
                        super.onFailed(throwable);
                        hasPay = false;
                        Logger.exception(throwable);
                        promiseResolve(promise, createError(2, StringUtils2.getString(R.string.pay_query_failed)));
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        Logger.debug("queryPaid :{}", result);
                        hasPay = false;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            // Code 1 paid, code 2 failed with an "error" message; any other code
                            // resolves as not completed.
                            if (1 == code) {
                                promiseResolve(promise, createResult(true, result));
                            } else if (2 == code) {
                                promiseResolve(promise, createResult(false, jsonObject.optString("error", "")));
                            } else {
                                promiseResolve(promise, createError(0, StringUtils2.getString(R.string.pay_not_completed)));
                            }
                        } catch (JSONException e) {
                            // A response that is not valid JSON is treated like a failed query,
                            // code 2.
                            Logger.exception(e);
                            promiseResolve(promise, createError(2, StringUtils2.getString(R.string.pay_query_failed)));
                        }
                    }
                });
            }

            @Override
            public void onPayCanceled(String orderNumber) {
                Logger.debug("onPayCanceled:{}", orderNumber);
                hasPay = false;
                promiseResolve(promise, createError(1, StringUtils2.getString(R.string.pay_canceled)));
            }

            @Override
            public void onPayFailure(String orderNumber, String errorInfo) {
                Logger.debug("onPayFailure:{}", orderNumber, errorInfo);
                hasPay = false;
                promiseResolve(promise, createError(2, errorInfo));
            }

            @Override
            public void onPayInvalid(String orderNumber) {
                Logger.debug("onPayInvalid:{}", orderNumber);
                hasPay = false;
                promiseResolve(promise, createError(2, StringUtils2.getString(R.string.pay_invalid)));
            }
        });
    }
}
