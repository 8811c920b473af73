/*
 * Calls the bridge module that ReactNativeBridgePackage creates the way script code would: a URI
 * naming the API, with URL-encoded JSON params, answered through a promise. Each send clears the
 * answers, runs the looper for 200 ms, and leaves the resolved or rejected value in answers, which
 * call expects to hold exactly one value and returns URL-decoded. Storage, routing, the user's pet
 * list and payment outcomes are checked this way. A share is also checked, which is answered only
 * after the host window gets focus again.
 */
package com.daltanor.pet.react;

import android.app.Activity;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.daltanor.common.router.Router;
import com.daltanor.pet.AppDriver;
import com.daltanor.pet.TestBackend;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.daltanor.lib.react.module.JsBridgeModule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.daltanor.common.event.ActivityEvent;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.google.gson.JsonParser;
import unnamed.ServiceLocator;

import unnamed.PaymentHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Does the JS side's part: the real React context and VCJSBridge module, called as the JS would. */
@RunWith(RobolectricTestRunner.class)
public class ReactNativeBridgeTest {
    @ClassRule
    public static final TestBackend backend = new TestBackend();

    /**
     * Both promise callbacks add to this list, so the tests tell success from failure only by the
     * success flag in the text.
     */
    private final List<Object> answers = new ArrayList<>();
    private final AppDriver driver = new AppDriver();

    /** A React screen (back presses go through React). */
    public static class Host extends Activity implements DefaultHardwareBackBtnHandler {
        @Override
        public void invokeDefaultOnBackPressed() {
            finish();
        }
    }

    /**
     * The Host of the latest bridge() call, kept so that finish and focus changes can be checked
     * on it.
     */
    private Activity host;

    /**
     * Each call builds a new Host and React context and resumes the context with that activity, so
     * the module has a current activity; the first module the package creates must be VCJSBridge.
     */
    private JsBridgeModule bridge() {
        Activity activity = host = Robolectric.buildActivity(Host.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(activity);
        List<NativeModule> modules = new ReactNativeBridgePackage().createNativeModules(context);
        assertEquals("VCJSBridge", modules.get(0).getName());
        return (JsBridgeModule) modules.get(0);
    }

    /**
     * Exactly one answer is expected per call; a call that answers twice, or not within the
     * settle, fails here.
     */
    private String call(JsBridgeModule bridge, String api, String params) {
        send(bridge, api, params);
        assertEquals(1, answers.size());
        return Uri.decode(String.valueOf(answers.get(0)));
    }

    private void send(JsBridgeModule bridge, String api, String params) {
        answers.clear();
        // The params are URI-encoded into a single query value; resolve and reject both record
        // their first argument.
        bridge.call("daltanor://api/" + api + "?params=" + Uri.encode(params),
                new PromiseImpl(args -> answers.add(args[0]), args -> answers.add(args[0])));
        // Runs 200 ms of the main looper so that work the bridge posts there finishes before
        // answers is read.
        driver.settle(Duration.ofMillis(200));
    }

    @Test
    public void storageKeepsWhatTheJsSetsAndGivesItBack() {
        JsBridgeModule bridge = bridge();
        // The value goes in as a JSON string on set but comes back as an object under data on get.
        assertEquals("{\"success\":true,\"data\":{}}", call(bridge, "setStorage", "{\"key\":\"cart\",\"value\":\"{\\\"n\\\":2}\"}"));
        assertEquals("{\"success\":true,\"data\":{\"n\":2}}", call(bridge, "getStorage", "{\"key\":\"cart\"}"));
    }

    @Test
    public void routerOpensTheScreenAndFinishClosesTheReactOne() {
        JsBridgeModule bridge = bridge();
        assertEquals("{\"success\":true,\"data\":{}}", call(bridge, "router", "{\"uri\":\"daltanor://router/settings/about\"}"));
        assertEquals(Router.Settings.ACTIVITY_ABOUT, driver.top().getClass().getName());
        call(bridge, "finish", "{}");
        // finish must close the React host itself, not the About screen that routing opened on top
        // of it.
        assertTrue(host.isFinishing());
    }

    @Test
    public void aRequestOfTheUsersPetListAnswersThePets() {
        AppDriver.login(backend.server, "13800000301");
        // Seeds the backend pet list under the user's id, so the request must return this pet.
        backend.server.list("pets/" + backend.server.user("13800000301").id).add(JsonParser.parseString("{\"id\":1,\"petName\":\"豆豆\"}").getAsJsonObject());
        String answer = call(bridge(), "request", "{\"path\":\"/ownerApp/pets/list\",\"method\":\"GET\"}");
        assertTrue(answer, answer.startsWith("{\"success\":true") && answer.contains("\"petName\":\"豆豆\""));
    }

    @Test
    public void paymentAnswersUnpaid() {
        // With the paid flag left at its default, the payment answer must be a failure containing
        // "unpaid".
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
            // Resetting in finally keeps the paid flag from leaking into other tests even when the
            // assertion fails.
            PaymentHelper.setPaid(false);
        }
    }

    @Test
    public void aPaymentTheServerStillHasPendingIsAnsweredNotCompleted() {
        // the channel reports success, the server has not settled the order yet
        backend.server.on("/pay.Api/QueryPaid", false, r -> JsonParser.parseString("{\"code\":0}").getAsJsonObject());
        PaymentHelper.setPaid(true);
        try {
            String answer = call(bridge(), "pay/simplepay", "{\"channel\":\"wx\",\"source\":\"charge-3\",\"token\":\"order-3\"}");
            assertTrue(answer, answer.startsWith("{\"success\":false") && answer.contains("支付未已完成"));
        } finally {
            PaymentHelper.setPaid(false);
            // Puts back the handler the other payment tests rely on: code 2 with an unpaid error.
            backend.server.on("/pay.Api/QueryPaid", false, r -> JsonParser.parseString("{\"code\":2,\"error\":\"未支付\"}").getAsJsonObject());
        }
    }

    @Test
    public void shareToWeChatWithoutTheAppIsAnsweredWhenTheUserComesBack() {
        JsBridgeModule bridge = bridge();
        send(bridge, "share", "{\"platform\":\"wxs\",\"shareType\":\"text\",\"title\":\"t\",\"content\":\"c\"}");
        // the WeChat SDK took no request (no WeChat app here): no answer until the screen has focus again
        assertTrue(answers.isEmpty());
        // The focus change goes through the ActivityEvent registered in ServiceLocator, as the
        // activity would send it; within 200 ms the bridge must answer once with a "share unknown"
        // result.
        ServiceLocator.get(ActivityEvent.class).onWindowFocusChanged(host, true);
        driver.settle(Duration.ofMillis(200));
        assertEquals(1, answers.size());
        assertTrue(Uri.decode(String.valueOf(answers.get(0))).contains("share unknown"));
    }
}
