/*
 * Checks what the app's HTTP client adds to each request and that encrypted bodies round-trip,
 * against a BackendServer started per test. Handlers registered with backend.on record what the
 * server received. post sends through the client from the NetworkHolder and waits, with
 * NetworkHolderTest.await, for the data the observer receives.
 */
package unnamed;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.tools.AppTools;
import com.daltanor.lib.http.BizException;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static unnamed.NetworkHolderTest.await;

/** What the HTTP client puts on each call, and encrypted bodies both ways, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpServiceTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = BackendServer.start(0);
        System.setProperty("api.base.url", backend.baseUrl());
        AccountManager.logout();
        AppTools.resetPrivacyState();
    }

    @After
    public void tearDown() {
        AccountManager.logout();
        backend.stop();
    }

    /** Posts to the path and waits for the answer's data. */
    private Map<?, ?> post(String path, Map<String, Object> params, boolean encrypt) {
        AtomicReference<Map<?, ?>> answer = new AtomicReference<>();
        AppTools.getNetworkHolder().getClient().post(ApiConfig.baseUrl() + path, null, params, Map.class, encrypt, false)
                .subscribe(new BaseObserver<Map>() {
                    @Override
                    public void onSuccess(Map data) {
                        answer.set(data);
                    }
                });
        return await(answer::get);
    }

    @Test
    public void callsCarryTheCommonParamsAndTheSignOnceLoggedIn() {
        AtomicReference<JsonObject> seen = new AtomicReference<>();
        backend.on("/probe.Api/Seen", false, r -> {
            // Keeps a deep copy of the received params for the checks made after the call returns.
            seen.set(r.p.deepCopy());
            return r.user == null ? Map.of() : Map.of("user", r.user.id);
        });
        assertTrue(post("/probe.Api/Seen", null, false).isEmpty());
        JsonObject before = seen.get();
        // Common params every call must carry, logged in or not.
        for (String key : new String[]{"platform_", "appVer_", "appChannel_", "lang_", "ts_", "deviceModel_", "net_"}) {
            assertTrue(key, before.has(key));
        }
        // Before login, neither the token nor the sign is sent.
        assertFalse(before.has("otoken_") || before.has("sign_"));

        AccountManager.login(backend.login("13800000091").toString());
        Map<?, ?> answer = post("/probe.Api/Seen", null, false);
        JsonObject after = seen.get();
        assertEquals(AccountManager.getOldToken(), after.get("otoken_").getAsString());
        // Only the sign's length, 64 characters, is checked, not its value.
        assertEquals(64, after.get("sign_").getAsString().length());
        // Gson reads a JSON number in an untyped Map as a Double, so the user id is compared as a
        // double.
        assertEquals((double) backend.user("13800000091").id, answer.get("user"));
    }

    @Test
    public void encryptedCallRoundTrips() {
        AtomicReference<Boolean> encrypted = new AtomicReference<>();
        backend.on("/probe.Api/Echo", false, r -> {
            // The server records whether the body came encrypted and echoes the word back; the
            // decrypted reply must hold the same text.
            encrypted.set(r.encrypted);
            return Map.of("word", r.s("word"));
        });
        Map<?, ?> answer = post("/probe.Api/Echo", Map.of("word", "你好"), true);
        assertTrue(encrypted.get());
        assertEquals("你好", answer.get("word"));
    }

    @Test
    public void aPageInsteadOfAnEnvelopeIsAFailure() throws Exception {
        try {
            // An HTML error page in place of the JSON envelope must throw a BizException with code
            // 500.
            HttpService.unwrap("<html><body>502 Bad Gateway</body></html>");
            fail();
        } catch (BizException e) {
            assertEquals(500, e.getError().getCode());
        }
    }
}
