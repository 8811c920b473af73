package com.daltanor.pet.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import unnamed.WxConfig;

/** The WeChat app's part of a sign-in: its answer goes to the entry activity the SDK expects. */
public final class WeChatApp {
    private WeChatApp() {
    }

    public static void answer(Activity from, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // the token the WeChat app adds to each answer; the SDK ignores intents without it
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = from.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + WxConfig.APP_ID;
        args.bundle = bundle;
        MMessageActV2.send(from, args);
    }
}
