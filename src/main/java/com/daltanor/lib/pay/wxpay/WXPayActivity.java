/*
 * Receives WeChat Open SDK callbacks. Each launching or new intent is handed to WechatPayManager
 * with this activity as the event handler. Only pay-type responses are forwarded to the manager's
 * handleResponse, after which the activity finishes.
 */
package com.daltanor.lib.pay.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import unnamed.Logger;
import unnamed.WechatPayManager;

public class WXPayActivity extends Activity implements IWXAPIEventHandler {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.debug("WXPayActivity:onCreate");
    WechatPayManager.getInstance().handleIntent(getIntent(), this);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    Logger.debug("WXPayActivity:onNewIntent");
    // setIntent keeps getIntent() current when this instance is reused for a new callback.
    setIntent(intent);
    WechatPayManager.getInstance().handleIntent(intent, this);
  }

  // 微信发送的请求将回调到onReq方法
  @Override
  public void onReq(BaseReq baseReq) {
    Logger.debug("WXPayActivity:onReq:{}", baseReq);
  }

  // 发送到微信请求的响应结果将回调到onResp方法
  @Override
  public void onResp(BaseResp baseResp) {
    Logger.debug("WXPayActivity:onResp:{}", baseResp);

    if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
      Logger.debug("WXPayActivity:type:COMMAND_PAY_BY_WX");
      WechatPayManager.getInstance().handleResponse(baseResp);
      // Finishing happens only for pay responses, so any other response type leaves this activity
      // open.
      finish();
    }
  }
}
