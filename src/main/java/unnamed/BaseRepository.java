package unnamed;

import com.daltanor.common.tools.AppTools;

/**
 * Model of a presenter that reaches the backend: the shared HTTP client and the base URL.
 */
public class BaseRepository extends BaseModel {

    public BaseRepository() {
    }

    public BaseRepository(Object remote, Object local) {
    }

    public HttpService client() {
        return AppTools.getNetworkHolder().getClient();
    }

    public String buildUrl(String path) {
        return ApiConfig.baseUrl() + path;
    }
}
