package com.daltanor.pet.react;

import android.app.Activity;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.daltanor.pet.AppDriver;
import com.daltanor.pet.TestBackend;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.daltanor.lib.react.module.JsBridgeModule;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.PaymentHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Does the JS side's part: the real React context and VCJSBridge module, called as the JS would. */
@RunWith(RobolectricTestRunner.class)
public class ReactNativeBridgeTest {
    static TestBackend backend;

    @BeforeClass
    public static void startBackend() {
        backend = new TestBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private final List<Object> answers = new ArrayList<>();
    private final AppDriver driver = new AppDriver();

    private JsBridgeModule bridge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(activity);
        List<NativeModule> modules = new ReactNativeBridgePackage().createNativeModules(context);
        assertEquals("VCJSBridge", modules.get(0).getName());
        return (JsBridgeModule) modules.get(0);
    }

    private String call(JsBridgeModule bridge, String api, String params) {
        answers.clear();
        bridge.call("daltanor://api/" + api + "?params=" + Uri.encode(params),
                new PromiseImpl(args -> answers.add(args[0]), args -> answers.add(args[0])));
        driver.settle(Duration.ofMillis(200));
        assertEquals(1, answers.size());
        return Uri.decode(String.valueOf(answers.get(0)));
    }

    @Test
    public void storageKeepsWhatTheJsSetsAndGivesItBack() {
        JsBridgeModule bridge = bridge();
        assertEquals("{\"success\":true,\"data\":{}}", call(bridge, "setStorage", "{\"key\":\"cart\",\"value\":\"{\\\"n\\\":2}\"}"));
        assertEquals("{\"success\":true,\"data\":{\"n\":2}}", call(bridge, "getStorage", "{\"key\":\"cart\"}"));
    }

    @Test
    public void paymentAnswersUnpaid() {
        String answer = call(bridge(), "pay/simplepay", "{\"channel\":\"wx\",\"source\":\"charge-1\",\"token\":\"order-1\"}");
        assertTrue(answer, answer.startsWith("{\"success\":false") && answer.contains("unpaid"));
    }

    @Test
    public void aChannelSuccessStillNeedsTheServersConfirmation() {
        // only a test may make the channel stand-in answer paid; the server has no such payment
        PaymentHelper.setPaid(true);
        try {
            String answer = call(bridge(), "pay/simplepay", "{\"channel\":\"wx\",\"source\":\"charge-2\",\"token\":\"order-2\"}");
            assertTrue(answer, answer.startsWith("{\"success\":false") && answer.contains("未支付"));
        } finally {
            PaymentHelper.setPaid(false);
        }
    }
}
