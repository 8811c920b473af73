package unnamed;

import com.daltanor.common.tools.AppTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Repository of the "/ownerApp" family: the account's headers, the common device params, and
 * {@link #getBase()} for the "/pkg.Service/Method" calls.
 */
public class BaseRemoteRepository extends BaseRepository {

    public final AccountApi accountApi = new AccountApi();

    public BaseHttpClient getBase() {
        return client();
    }

    public String getUrl(String path) {
        return buildUrl(path);
    }

    public String getPath(String path) {
        return buildUrl(path);
    }

    public HashMap<String, Object> getParams(int expectSize) {
        return accountApi.buildDeviceParams(expectSize);
    }

    public Map<String, String> getHeaders() {
        return accountApi.authHeaders();
    }

    public Map<String, String> getJsonHeaders() {
        return accountApi.buildHeaders(true, false);
    }

    public BleConnector getBleExecutor() {
        return AppTools.getNetworkHolder().getBleExecutor();
    }

    public Gson getGson() {
        return AppTools.getGson();
    }

    /** A JSON object's fields as a mutable map (the params of a device call). */
    public HashMap<String, Object> toMap(String json) {
        return getGson().fromJson(json, new TypeToken<HashMap<String, Object>>() { }.getType());
    }
}
