/*
 * Receives the results the WeChat SDK sends to the app and turns sign-in results into WeChatEvent
 * calls. Each incoming intent goes to handle, whose handleIntent call dispatches to onReq or
 * onResp. An intent the SDK does not take closes the screen at once, and every path through onReq
 * or onResp also ends in finish.
 */
package com.daltanor.pet.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.daltanor.feature.account.event.WeChatEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.Logger;
import unnamed.ServiceLocator;
import unnamed.WxConfig;

/**
 * The activity the WeChat SDK delivers sign-in answers to; passes them on as {@link WeChatEvent}s.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest answer when the activity is reused.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (!WXAPIFactory.createWXAPI(this, WxConfig.APP_ID, false).handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.info("onResp type:{} errCode:{}", resp.getType(), resp.errCode);
        if (resp instanceof SendAuth.Resp) {
            WeChatEvent event = ServiceLocator.get(WeChatEvent.class);
            // Only a successful answer carries the auth code; any other errCode goes to
            // onWeChatLoginError without a code.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                event.onWeChatLoginSuccess(((SendAuth.Resp) resp).code);
            } else {
                event.onWeChatLoginError();
            }
        }
        finish();
    }
}
