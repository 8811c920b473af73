package com.daltanor.feature.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.daltanor.common.account.AccountManager;
import com.daltanor.feature.home.view.activity.HomeActivity;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.R;
import com.daltanor.pet.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stub.backend.BackendServer;
import unnamed.CacheManager;
import unnamed.WxConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Login by phone and SMS code, WeChat login, logout: from the login screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static BackendServer backend;
    private AppDriver driver;

    @BeforeClass
    public static void startBackend() {
        backend = BackendServer.start(0);
        System.setProperty("api.base.url", backend.baseUrl());
        System.setProperty("wx.api.host", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void agreePrivacy() {
        CacheManager.getInstance().putBoolean("key_agreement_apply", true, true);
        driver = new AppDriver();
    }

    private Activity openLogin() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        return driver.settle(Duration.ofMillis(500));
    }

    private Activity enterPhone(Activity login, String phone) {
        ((CheckBox) login.findViewById(R.id.agreementCheckBox)).setChecked(true);
        ((EditText) login.findViewById(R.id.phoneInput)).setText(phone);
        login.findViewById(R.id.nextButton).performClick();
        return driver.settle(Duration.ofMillis(500));
    }

    private Activity enterCode(Activity login, String code) {
        int[] boxes = {R.id.et_code_1, R.id.et_code_2, R.id.et_code_3, R.id.et_code_4};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) login.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        login.findViewById(R.id.btn_next).performClick();
        return driver.settle(Duration.ofSeconds(1));
    }

    @Test
    public void phoneLoginRegistersAndGoesHome() {
        Activity login = enterPhone(openLogin(), "13800000001");
        String code = backend.lastSmsCode("13800000001");
        Activity top = enterCode(login, code);
        assertTrue(AccountManager.isLogin());
        assertEquals("13800000001", AccountManager.getPhoneNumber());
        assertTrue(top instanceof HomeActivity);
    }

    @Test
    public void wrongCodeKeepsLoginScreen() {
        Activity login = enterPhone(openLogin(), "13800000002");
        String code = backend.lastSmsCode("13800000002");
        String wrong = code.equals("0000") ? "1111" : "0000";
        Activity top = enterCode(login, wrong);
        assertFalse(AccountManager.isLogin());
        assertTrue(top instanceof LoginActivity);
    }

    @Test
    public void weChatLoginOfBoundAccountGoesHome() {
        backend.login("13800000003");
        backend.user("13800000003").openid = "openid_wxcode3";
        Activity login = openLogin();
        ((CheckBox) login.findViewById(R.id.agreementCheckBox)).setChecked(true);
        login.findViewById(R.id.weChatLogin).performClick();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wxcode3";
        android.os.Bundle bundle = new android.os.Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // the WeChat app's part: deliver the answer to the entry activity the SDK expects
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = login.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + WxConfig.APP_ID;
        args.bundle = bundle;
        MMessageActV2.send(login, args);
        Activity top = driver.settle(Duration.ofSeconds(1));
        assertTrue(AccountManager.isLogin());
        assertTrue(top instanceof HomeActivity);
    }
}
