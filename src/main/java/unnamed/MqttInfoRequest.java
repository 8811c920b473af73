/*
 * Builds the session metadata requests. Each method posts to the configured base URL plus one
 * fixed path, with no body or parameters, and returns the network client's Observable parsed into
 * the given type (a raw String for the broker list).
 */
package unnamed;

import com.daltanor.common.account.AuthInfo;
import com.daltanor.common.entity.AppUpgradeEntity;
import com.daltanor.common.entity.TimestampEntity;
import com.daltanor.common.tools.AppTools;

import io.reactivex.Observable;

/**
 * Session metadata calls: broker list, MQTT credentials, server time and the app version check.
 */
public class MqttInfoRequest {

    public final String brokersPath = "/meta/getMQTTBrokers";
    public final String mqttInfoPath = "/meta/getMQTTInfo";
    public final String timePath = "/time/GetSyncInfo";
    public final String upgradePath = "/ota.VersionApi/CheckAppNew";

    /**
     * Looked up on every call, so each request uses whatever client the network holder has at that
     * moment.
     */
    public HttpService client() {
        return AppTools.getNetworkHolder().getClient();
    }

    /** The broker list JSON {"list":[{ip,ports{ssl,tcp,ws,wss}}]}. */
    public Observable<String> requestBrokers() {
        return client().post(ApiConfig.baseUrl() + brokersPath, null, null, String.class, false, false);
    }

    public Observable<AuthInfo> requestMqttInfo() {
        return client().post(ApiConfig.baseUrl() + mqttInfoPath, null, null, AuthInfo.class, false, false);
    }

    public Observable<TimestampEntity> getTimestamp() {
        return client().post(ApiConfig.baseUrl() + timePath, null, null, TimestampEntity.class, false, false);
    }

    public Observable<AppUpgradeEntity> requestUpgradeInfo() {
        // Differs from the other calls only in the last flag passed to post.
        return client().post(ApiConfig.baseUrl() + upgradePath, null, null, AppUpgradeEntity.class, false, true);
    }
}
