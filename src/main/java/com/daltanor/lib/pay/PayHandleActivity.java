/*
 * Shows a transparent, empty screen that takes a charge string from its launching intent and
 * forwards it to the host app's WXPayEntryActivity. It then passes the returned result back to its
 * own caller. The charge and requestCode fields are filled in onCreate and read again in
 * onActivityResult, which matches results by that code. When a result reports "invalid" on the
 * upacp channel, the same charge is relaunched once if the package com.unionpay.uppay is
 * installed. Every other handled outcome finishes with RESULT_OK and the returned intent.
 */
package com.daltanor.lib.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.daltanor.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;

public class PayHandleActivity extends Activity {
  /** 银联渠道支付无效时只重新发起一次支付 */
  public boolean upPayFlag = true;

  /**
   * Kept on the instance because onActivityResult receives no charge, yet needs it to read the
   * channel and to relaunch.
   */
  public String charge = "";
  /**
   * Falls back to 16 when the launch intent carries no code; onActivityResult handles only results
   * whose code equals this value.
   */
  public int requestCode = 16;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A full-screen transparent view keeps the activity visually empty while the pay screen runs
    // on top.
    View view = new View(this);
    ViewGroup.LayoutParams params =
        new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    view.setBackgroundResource(android.R.color.transparent);
    view.setLayoutParams(params);
    setContentView(view);

    Intent intent = getIntent();
    charge = intent.getStringExtra("com.daltanor.lib.pay.PayHandleActivity.CHARGE");
    // The request code is read under its own key, separate from the charge key, so callers must
    // set both extras.
    requestCode =
        intent.getIntExtra(
            "com.xiaoenai.app.pay.request_code", 16);
    Logger.debug("charge = {} request code = {}", charge, requestCode);

    // A missing or empty charge launches nothing and returns RESULT_CANCELED at once.
    if (!TextUtils.isEmpty(charge)) {
      launchPay(charge, requestCode);
    } else {
      setResult(Activity.RESULT_CANCELED);
      finish();
    }
  }

  public final void launchPay(String charge, int requestCode) {
    Logger.debug("toPay charge:{} code:{}", charge, requestCode);
    Intent intent = new Intent();
    String packageName = getPackageName();
    // The target is built from the running app's package name, e.g. package a.b gives
    // a.b.wxapi.WXPayEntryActivity, so the host app has to declare that activity.
    ComponentName componentName =
        new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
    intent.setComponent(componentName);
    intent.putExtra("com.daltanor.lib.pay.PayHandleActivity.CHARGE", charge);
    startActivityForResult(intent, requestCode);
  }

  /**
   * Collects the name of every installed package and tests membership; if the package manager
   * returns null, the list stays empty and the result is false.
   */
  public final boolean isPackageInstalled(Context context, String packageName) {
    PackageManager pm = context.getPackageManager();
    List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
    List<String> packageNames = new ArrayList<String>();

    if (packageInfos != null) {
      for (int i = 0; i < packageInfos.size(); i++) {
        String packName = packageInfos.get(i).packageName;
        packageNames.add(packName);
      }
    }

    return packageNames.contains(packageName);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Logger.debug(
        "pay finish requestCode = {} resultCode = {} data = {}", requestCode, resultCode, data);
    // Only the request code that was launched is handled; any other code gets a plain finish with
    // no result set.
    if (requestCode == this.requestCode) {
      // Cleared only when a retry is launched, which keeps this activity open to receive the
      // retry's result.
      boolean isPayFinish = true;

      // Any other result code, or missing extras, skips parsing and falls through to finishing
      // with the returned data.
      if (resultCode == RESULT_OK
              && data.getExtras() != null) {
        String result = data.getExtras().getString("pay_result");
        Logger.debug("pay finish result = {}", result);
        if (result != null) {
          if ("success".equals(result)) {
            // 支付成功，此处不做处理
          } else if ("invalid".equals(result)) {
            String channel = "";
            try {
              // A charge that isn't valid JSON leaves the channel empty, so neither the retry nor
              // the toast happens.
              channel = new JSONObject(charge).optString("channel");
            } catch (JSONException e) {
              e.printStackTrace();
            }

            if (!TextUtils.isEmpty(channel)) {
              if (channel.equalsIgnoreCase("upacp")) {
                /** 检查银联app是否安装 */
                if (upPayFlag && isPackageInstalled(this, "com.unionpay.uppay")) {
                  // Clearing the flag before relaunching allows at most one retry per activity
                  // instance.
                  upPayFlag = false;
                  isPayFinish = false;
                  launchPay(charge, this.requestCode);
                }
              } else if (channel.equalsIgnoreCase("wechat")) {
                // The wechat case only shows a toast; isPayFinish stays true, so the result is
                // still returned.
                ToastUtils.show(com.daltanor.pet.R.string.wx_not_install);
              }
            }
          }
        }
      }
      Logger.error("isPayFinish {}", isPayFinish);
      if (isPayFinish) {
        // The result code set here is always RESULT_OK, even for an invalid payment, so callers
        // must read pay_result from the data.
        finishWithResult(data);
      }
    } else {
      Logger.error("error");
      finish();
    }
  }

  public final void finishWithResult(Intent data) {
    setResult(Activity.RESULT_OK, data);
    finish();
  }
}
