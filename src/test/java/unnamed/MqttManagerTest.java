/*
 * Runs the app's MQTT client against a broker and a BackendServer. Login connects the client, and
 * an RPC publish is answered through the broker and changes the user's record. Logout disconnects
 * it, and a hand-built version 3 push frame is decoded and delivered to a registered
 * PushMessageEvent. Paho's MqttService is bound in-process, and the process-wide MqttManager is
 * registered in ServiceLocator again before each test, because each test gets a new Application.
 */
package unnamed;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.entity.MessageEntity;
import com.daltanor.common.event.PushMessageEvent;
import com.daltanor.common.tools.AppTools;
import com.daltanor.feature.account.view.activity.LoginActivity;
import com.daltanor.pet.AppDriver;
import com.google.gson.JsonObject;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MQTT through the broker (mosquitto on -Dmqtt.port, default 1883): connecting on login, an RPC call and its reply; an encrypted (version 3) push frame. */
@RunWith(RobolectricTestRunner.class)
public class MqttManagerTest {
    private BackendServer backend;
    private MqttManager mqtt;

    @Before
    public void setUp() {
        backend = BackendServer.start(0);
        System.setProperty("api.base.url", backend.baseUrl());
        // Paho's service runs in-process, as on a device
        Application app = RuntimeEnvironment.getApplication();
        // Binding to MqttService returns the binder of a service that Robolectric sets up, so the
        // client runs inside this test process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                Robolectric.setupService(MqttService.class).onBind(new Intent()));
        // the MQTT client lives as long as the process, which here outlasts each test's Application: it joins the new bus
        mqtt = AppTools.getNetworkHolder().getMqttManager();
        ServiceLocator.register(mqtt);
        // Each test starts logged out with the login screen open; a later login is what connects
        // the client.
        AccountManager.logout();
        AppTools.resetPrivacyState();
        new AppDriver().start(new Intent(app, LoginActivity.class));
    }

    @After
    public void tearDown() throws InterruptedException {
        AccountManager.logout();
        // Waits for the disconnect that logout triggers before the server stops, so no connection
        // is left up for the next test.
        await(() -> !mqtt.isClientConnected());
        backend.stop();
    }

    /**
     * Runs the main looper until the condition holds. The broker answers on Paho's threads in real time, so the
     * looper's clock follows the real one (the app's 30 s call timeout must not run out before the answer).
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 s of real time; each pass advances the looper 10 ms and sleeps 10 ms,
        // keeping both clocks in step, and the assertion fails if the condition never held.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void rpcCallIsAnsweredThroughTheBroker() throws InterruptedException {
        AccountManager.login(backend.login("13800000071").toString());
        await(mqtt::isReadyToPublish);
        AtomicReference<Object> reply = new AtomicReference<>();
        // Sends an update of sex to 2 over MQTT; the check reads the backend record, so the reply
        // only marks the end of the round trip.
        mqtt.postWithObservable("/account.UserApi/UpdateInfo", null, Map.of("updateFields", "[\"sex\"]", "sex", 2), JsonObject.class, false, false)
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        reply.set(result);
                    }
                });
        await(() -> reply.get() != null);
        assertEquals(2, backend.user("13800000071").info.get("sex").getAsInt());
    }

    @Test
    public void reconnectsAfterLogoutAndLogin() throws InterruptedException {
        AccountManager.login(backend.login("13800000072").toString());
        await(mqtt::isReadyToPublish);
        AccountManager.logout();
        // The second login uses another number, so the reconnect must follow a change of account.
        await(() -> !mqtt.isClientConnected());
        AccountManager.login(backend.login("13800000073").toString());
        await(mqtt::isReadyToPublish);
    }

    @Test
    public void encryptedPushReachesTheListeners() {
        AtomicReference<MessageEntity> pushed = new AtomicReference<>();
        // The assertions follow handleMessage with no wait, so delivery to this listener must
        // happen before handleMessage returns.
        ServiceLocator.register(new PushMessageEvent() {
            @Override
            public void onMessagePush(MessageEntity message) {
                pushed.set(message);
            }
        });
        // version 3: [3][action][length:4][cipher of action, header length, header and body]
        byte[] header = "uri:/action/device/update\nidentifier:server_1\ncontent-type:json".getBytes(StandardCharsets.UTF_8);
        byte[] body = "{\"deviceId\":7}".getBytes(StandardCharsets.UTF_8);
        // Plaintext: action byte, 4-byte header length, header, body; 5 covers the action byte and
        // the int. The header here is 63 bytes and the body 14, so inner is 5 + 63 + 14 = 82
        // bytes.
        byte[] inner = ByteBuffer.allocate(5 + header.length + body.length).put(MessageEntity.ACTION_PUSH).putInt(header.length).put(header).put(body).array();
        // The inner bytes pass through Encoder.encode as a UTF-8 string, and the result is turned
        // back into UTF-8 bytes to form the cipher.
        byte[] cipher = Encoder.encode(new String(inner, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
        // Outer frame: version byte, action byte, 4-byte cipher length, then the cipher, with 6
        // covering the two bytes and the int; handleMessage is called directly, without the
        // broker.
        mqtt.handleMessage(new MqttMessage(ByteBuffer.allocate(6 + cipher.length).put(MessageEntity.VERSION_3).put(MessageEntity.ACTION_PUSH).putInt(cipher.length).put(cipher).array()));
        assertEquals("/action/device/update", pushed.get().getPayload().getUri());
        assertEquals("{\"deviceId\":7}", new String(pushed.get().getPayload().getBody(), StandardCharsets.UTF_8));
    }
}
