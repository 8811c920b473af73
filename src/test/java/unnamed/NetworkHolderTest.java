/*
 * Sends real requests through the app's network client to an in-process BackendServer and checks
 * what reaches the caller: a parsed answer on success, and a business error at the registered
 * ExceptionEvent. Each test starts its own server on a free port and publishes its address in a
 * system property before initialising Utils. The answer comes back off the test thread, so results
 * are caught in AtomicReferences, and await pumps the main looper until they arrive.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.daltanor.common.entity.TimestampEntity;
import com.daltanor.common.event.ExceptionEvent;
import com.daltanor.common.tools.AppTools;
import com.daltanor.lib.http.BizException;
import com.daltanor.lib.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import stub.backend.BackendServer;

/** Requests through AppTools.getNetworkHolder() against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkHolderTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        // Port 0 lets the system pick a free port, so the base URL is only known after start
        // returns.
        backend = BackendServer.start(0);
        System.setProperty("api.base.url", backend.baseUrl());
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void requestGivesParsedData() {
        AtomicReference<TimestampEntity> result = new AtomicReference<>();
        AppTools.getNetworkHolder().getClient()
                .post(ApiConfig.baseUrl() + "/time/GetSyncInfo", null, null, TimestampEntity.class, false, false)
                .subscribe(new BaseObserver<TimestampEntity>() {
                    @Override
                    public void onSuccess(TimestampEntity entity) {
                        result.set(entity);
                    }
                });
        // The server's open GetSyncInfo route answers with the fixed location Asia/Shanghai and
        // needs no login.
        assertEquals("Asia/Shanghai", await(result::get).getLocation());
    }

    @Test
    public void expiredSessionReachesAuthFailurePath() {
        AtomicReference<Throwable> failure = new AtomicReference<>();
        ServiceLocator.register(new ExceptionEvent() {
            @Override
            public void onHttpException(String method, boolean isCrash, Throwable exception) {
                failure.set(exception);
            }

            @Override
            public void onMqttException(String method, boolean isCrash, Throwable exception) {
            }

            @Override
            public void onBleException(String method, boolean isCrash, Throwable exception) {
            }
        });
        // No one is signed in, so BackendServer rejects this auth route with code 1001 in its
        // status-299 error envelope. The test expects that to arrive as a BizException at
        // onHttpException.
        AppTools.getNetworkHolder().getClient()
                .post(ApiConfig.baseUrl() + "/device.UserDeviceApi/List", null, null, Object.class, true, true)
                .subscribe(new BaseObserver<Object>() {
                });
        assertEquals(1001, ((BizException) await(failure::get)).getError().getCode());
    }

    /** Runs the main looper until the background request has delivered its answer. */
    static <T> T await(Supplier<T> value) {
        // Gives up after 10 seconds, and assertNotNull then fails the test instead of returning
        // null.
        long end = System.currentTimeMillis() + 10_000;
        while (value.get() == null && System.currentTimeMillis() < end) {
            // Advancing the main looper's clock runs callbacks that were posted there, and yield
            // lets the request thread make progress between passes.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.yield();
        }
        assertNotNull(value.get());
        return value.get();
    }
}
