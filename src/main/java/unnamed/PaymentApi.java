/*
 * Asks the payment backend whether an order is paid, sending the order number as the single
 * "token" parameter to a path under ApiConfig.baseUrl() and passing the cache flag through.
 */
package unnamed;

import io.reactivex.Observable;

import com.daltanor.common.tools.AppTools;

import java.util.HashMap;
import java.util.Map;

public class PaymentApi extends BaseRepository {


    public String buildUrl(String url) {
        return ApiConfig.baseUrl() + url;
    }



    public Observable queryPaid(String orderNo, boolean useCache) {
        Map params = new HashMap<>(1);
        params.put("token", orderNo);
        return client()
                .request(buildUrl("/pay.Api/QueryPaid"), null, params, String.class, false, useCache);
    }
}
