/*
 * Adds common client query parameters, a timestamp and, for logged-in users, an auth token and a
 * signature to outgoing requests, and rewrites their headers. processParams and addCommonParams
 * build the same parameter set, one into a MultiValueMap and one into a plain Map. Both append
 * sign_ last, so the signature covers every earlier parameter, authToken_ and the body bytes.
 * processHeaders prefixes most header names with x-, keeps one content type and adds a matching
 * Accept-Type, relying on the lowercase names collected in signedHeaderNames by the constructor.
 */
package unnamed;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.tools.AppTools;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class SignedHeadersInterceptor implements RequestInterceptor {
    public final String contentEncodingKey = "content-encoding";
    public final String contentLengthKey = "content-length";
    public final String contentTypeKey = "content-type";
    public final String uriKey = "uri";
    /**
     * Lowercased header names that processHeaders never copies under an x- prefix.
     */
    public final Set<String> signedHeaderNames = new HashSet();

    public SignedHeadersInterceptor() {
        this.signedHeaderNames.add(this.uriKey.toLowerCase());
        this.signedHeaderNames.add(this.contentTypeKey.toLowerCase());
        this.signedHeaderNames.add(this.contentEncodingKey.toLowerCase());
        this.signedHeaderNames.add(this.contentLengthKey.toLowerCase());
    }

    /**
     * True only when the privacy terms are agreed, the user is logged in and the URL contains none
     * of the listed paths; requests to those paths, such as the sign-in, SMS code and time sync
     * calls, go out unsigned.
     */
    public static boolean needsSignature(String url) {
        boolean z = !url.contains("/ota.VersionApi/CheckAppNew") && !url.contains("/meta/getMQTTBrokers") && !url.contains("/account.SignApi/ByWx") && !url.contains("/account.SignApi/ByPhone") && !url.contains("/account.SignApi/SendSmsCode") && !url.contains("/account.SignApi/ByToken") && !url.contains("/time/GetSyncInfo");
        return AppTools.isPrivacyAgreed() && AccountManager.isLogin() && z;
    }


    public static Map addCommonParams(String url, Map params, byte[] body) {
        Logger.verbose("processParams url:{} params:{} body:{}", url, params, body);

        // A null map is replaced with a new one, so callers must use the returned map; a non-null
        // map is filled in place.
        if (params == null) {
            params = new HashMap();
        }
        boolean isPrivacyAgreed = AppTools.isPrivacyAgreed();
        AppTools.AppInfo appInfo = AppTools.getAppInfo();
        params.put("platform_", appInfo.getPlatform());
        String versionName = appInfo.getVersionName();
        if (versionName.contains("-")) {
            versionName = versionName.split("-")[0];
        }
        // appVer_ joins the version name up to the first dash, the version code and the segment
        // after that dash: name 2.3.1-beta with code 45 gives 2.3.1-45-beta, plain 2.3.1 gives
        // 2.3.1-45, and segments after a second dash are dropped.
        params.put("appVer_", versionName + "-" + appInfo.getVersionCode() + (appInfo.getVersionName().contains("-") ? "-" + appInfo.getVersionName().split("-")[1] : ""));
        params.put("appChannel_", appInfo.getChannel());
        params.put("lang_", appInfo.getLanguage());

        if (isPrivacyAgreed) {
            String deviceName = appInfo.getDeviceName();
            // Device names longer than 64 characters are cut to 64, and null or empty names become
            // unknown.
            if (deviceName == null || deviceName.length() <= 64) {
                if (StringUtils2.isEmpty(deviceName)) {
                    deviceName = "unknown";
                }
            } else {
                deviceName = deviceName.substring(0, 64);
            }
            params.put("deviceModel_", deviceName);
            params.put("deviceVer_", appInfo.getOsVersion());
            params.put("net_", NetUtils.getNetworkType());
            params.put("authType_", appInfo.getAuthType());

            if (!StringUtils2.isEmpty(appInfo.getRnSdkVersion())) {
                params.put("rnSdkVer_", appInfo.getRnSdkVersion());
            }
            if (!StringUtils2.isEmpty(appInfo.getRnBundleVersion())) {
                params.put("rnBundleVer_", appInfo.getRnBundleVersion());
            }
            String androidOldToken = AccountManager.getOldToken();
            if (!StringUtils2.isEmpty(androidOldToken)) {
                params.put("otoken_", androidOldToken);
            }
        }

        // Every request except the time sync call carries ts_, the adjusted clock in seconds.
        if (!url.contains("/time/GetSyncInfo")) {
            params.put("ts_", String.valueOf(TimeUtils.adjustedTimeSeconds()));
        }

        // authToken_ is added before signing so it is part of the signed map, and sign_ is added
        // afterwards so it is not; reordering these lines changes the signature.
        if (isPrivacyAgreed && needsSignature(url)) {
            params.put("authToken_", AccountManager.getAccount().getAuthInfo().getAuthToken());
            String sign = SignUtils.signMap(params, AccountManager.getAccount().getAuthInfo().getAuthSecret(), body);
            params.put("sign_", sign);
            Logger.debug("sign:{} url:{}", sign, url);
        }
        return params;
    }

    /**
     * Converts the body with String.getBytes, which uses the platform default charset; a null body
     * throws NullPointerException.
     */
    public static Map processParamsText(String url, Map params, String body) {
        Logger.verbose("processParams url:{} params:{} body:{}", url, params, body);
        return addCommonParams(url, params, body.getBytes());
    }

    /**
     * A null entry or a value of exactly json selects application/json, anything else text/plain;
     * Accept-Type always mirrors the chosen type.
     */
    public final void setContentType(Map.Entry entry, Map map) {
        String str = "application/json";
        if (entry == null || "json".equals(entry.getValue())) {
            map.put(this.contentTypeKey, str);
        } else {
            str = "text/plain";
            map.put(this.contentTypeKey, "text/plain");
        }
        map.put("Accept-Type", str);
        if (AppTools.getAppVersionCode() != 0) {
            map.put("v-feature".toLowerCase(), "search");
        }
    }

    /**
     * Same steps as addCommonParams, but values are added to the given MultiValueMap, which must
     * be non-null, and the signature comes from signParams.
     */
    @Override
    public MultiValueMap processParams(String url, String method, MultiValueMap params, byte[] body) {
        Logger.verbose("processParams url:{} method:{} params:{} body size:{}", url, method, params, body != null ? body.length : 0);

        boolean isPrivacyAgreed = AppTools.isPrivacyAgreed();
        AppTools.AppInfo appInfo = AppTools.getAppInfo();
        params.addValue("platform_", appInfo.getPlatform());
        String versionName = appInfo.getVersionName();
        if (versionName.contains("-")) {
            versionName = versionName.split("-")[0];
        }
        // Unlike addCommonParams, a version name without a dash gets a -release suffix: 2.3.1 with
        // code 45 gives 2.3.1-45-release.
        params.addValue("appVer_", versionName + "-" + appInfo.getVersionCode() + (appInfo.getVersionName().contains("-") ? "-" + appInfo.getVersionName().split("-")[1] : "-release"));
        params.addValue("appChannel_", appInfo.getChannel());
        params.addValue("lang_", appInfo.getLanguage());

        if (isPrivacyAgreed) {
            String deviceName = appInfo.getDeviceName();
            if (deviceName == null || deviceName.length() <= 64) {
                if (StringUtils2.isEmpty(deviceName)) {
                    deviceName = "unknown";
                }
            } else {
                deviceName = deviceName.substring(0, 64);
            }
            params.addValue("deviceModel_", deviceName);
            params.addValue("deviceVer_", appInfo.getOsVersion());
            params.addValue("net_", NetUtils.getNetworkType());
            params.addValue("authType_", appInfo.getAuthType());

            if (!StringUtils2.isEmpty(appInfo.getRnSdkVersion())) {
                params.addValue("rnSdkVer_", appInfo.getRnSdkVersion());
            }
            if (!StringUtils2.isEmpty(appInfo.getRnBundleVersion())) {
                params.addValue("rnBundleVer_", appInfo.getRnBundleVersion());
            }
            String androidOldToken = AccountManager.getOldToken();
            if (!StringUtils2.isEmpty(androidOldToken)) {
                params.addValue("otoken_", androidOldToken);
            }
        }

        if (!url.contains("/time/GetSyncInfo")) {
            params.addValue("ts_", String.valueOf(TimeUtils.adjustedTimeSeconds()));
        }

        if (isPrivacyAgreed && needsSignature(url)) {
            params.addValue("authToken_", AccountManager.getAccount().getAuthInfo().getAuthToken());
            String sign = SignUtils.signParams(params, AccountManager.getAccount().getAuthInfo().getAuthSecret(), body);
            params.addValue("sign_", sign);
            Logger.debug("sign:{} url:{}", sign, url);
        }
        return params;
    }

    /**
     * Builds a fresh map: null or empty input yields only a random x-identifier plus the default
     * content type, while otherwise each header outside signedHeaderNames is copied as x- plus its
     * original key.
     */
    @Override
    public Map processHeaders(String url, String method, Map headers) {
        HashMap result = new HashMap();
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                // Names are matched case-insensitively, but only the exact key content-type
                // reaches setContentType; uri, content-length, content-encoding and differently
                // cased content-type entries are left out.
                if (!signedHeaderNames.contains(((String) entry.getKey()).toLowerCase())) {
                    result.put("x-" + ((String) entry.getKey()), (String) entry.getValue());
                } else {
                    String key = (String) entry.getKey();
                    if (key.equals("content-type")) {
                        setContentType(entry, result);
                    }
                }
            }
        } else {
            // The identifier is android_ followed by the 32 hex digits of a random UUID with its
            // dashes removed.
            result.put("x-identifier", "android_" + UUID.randomUUID().toString().replaceAll("-", ""));

        }
        // Ensures a content-type and Accept-Type even when no header supplied one, defaulting to
        // application/json.
        if (!result.containsKey(this.contentTypeKey)) {
            setContentType(null, result);
        }
        Logger.debug("result:{}", result);
        return result;
    }
}
