/*
 * Builds the network calls for the account screens and returns each one as a cold Observable.
 * Relative paths go through buildUrl, which prefixes ApiConfig.baseUrl(), and then to getClient()
 * for unauthenticated calls or getAuthClient() for calls made as the current user. Both WeChat
 * OAuth calls go through getExternal with absolute URLs instead. Profile updates turn the response
 * body into a typed value with private static parsers, and JSON parse failures surface as
 * unchecked exceptions through rethrowUnchecked. updateNickname is the exception: it builds its
 * own device parameters and headers and calls the network holder's client directly.
 */
package unnamed;

import io.reactivex.Observable;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.daltanor.common.account.Account;
import com.daltanor.common.account.AccountManager;
import com.daltanor.common.api.UploadApi;
import com.daltanor.common.entity.MediaEntity;
import com.daltanor.common.event.ExceptionEvent;
import com.daltanor.common.tools.AppTools;
import com.daltanor.lib.http.BizException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class builds requests for sign-in, sign-out, account release and cancellation, phone and
 * WeChat binding, and profile updates. Each method returns an Observable and does not subscribe
 * it. Paths are relative to the network holder's base URL, except the two WeChat URLs, which are
 * absolute.
 */
public class AccountApi extends UploadApi {

    /**
     * Each relative path is joined to the base URL by buildUrl at call time, so changing the base
     * URL needs no edits here.
     */
    public final String signByWxPath = "/account.SignApi/ByWx";
    public final String signByPhonePath = "/account.SignApi/ByPhone";
    public final String sendSmsCodePath = "/account.SignApi/SendSmsCode";
    public final String changePhonePath = "/account.UserApi/ChangePhone";
    public final String signByTokenPath = "/account.SignApi/ByToken";
    public final String signOutPath = "/account.SignApi/Out";
    /**
     * The {userId} placeholder is filled in by cancelAccountPrecheck with the current uid before
     * the path reaches buildUrl.
     */
    public final String beforeCancelAccountPath = "/ownerApp/owner-user/beforeCancelAccount/{userId}";
    public final String cancelAccountPath = "/ownerApp/owner-user/cancelAccount";
    /**
     * Both WeChat URLs are resolved once, when the instance is created, from WxConfig.apiHost(),
     * and they are never passed through buildUrl.
     */
    public final String wxAccessTokenUrl = WxConfig.apiHost() + "/sns/oauth2/access_token";
    public final String wxUserInfoUrl = WxConfig.apiHost() + "/sns/userinfo";
    public final String checkBindStateByPhonePath = "/user.AppLogin/CheckBindStateByPhone";
    public final String deviceIndexListPath = "/smart.DeviceApi/GetIndexList";
    public final String updateUserInfoPath = "/account.UserApi/UpdateInfo";
    public final String bindPhonePath = "/account.UserApi/BindPhone";
    public final String bindWxAppPath = "/account.UserApi/BindWxApp";
    public final String unbindWxAppPath = "/account.UserApi/UnbindWxApp";
    public final String checkBindStatusByPhonePath = "/user.SignApi/CheckBindStatusByPhoneV2";
    public final String nextSendTypePath = "/sms.Api/GetNextSendTypeV2";
    public final String releaseUserDetailPath = "/user.SignApi/ReleaseUserDetail";
    public final String confirmCleanUserDataPath = "/account.UserApi/ConfirmCleanUserData";
    public final String cancelReleaseAccountPath = "/user.SignApi/CancelReleaseAccount";
    public final String releaseStatusPath = "/user.SignApi/GetReleaseStatus";

    /**
     * Collects the eight device and app fields that updateNickname sends along with its own
     * fields.
     */
    @NonNull
    public HashMap<String, Object> buildDeviceParams(int expectSize) {
        // The initial capacity leaves room for the eight entries below plus the expectSize entries
        // the caller adds, for example 2 for nickName and userId in updateNickname.
        HashMap<String, Object> params = new HashMap<>(8 + expectSize);
        String deviceModel = AppTools.getAppInfo().model;
        // The null check comes first so length() is never called on null. A 70-character model is
        // cut to its first 64 characters, and a value that StringUtils2.isEmpty reports as empty
        // is sent as "unknown".
        if (deviceModel != null && deviceModel.length() > 64) {
            deviceModel = deviceModel.substring(0, 64);
        } else if (StringUtils2.isEmpty(deviceModel)) {
            deviceModel = "unknown";
        }
        params.put("deviceModel_", deviceModel);
        params.put("platform_", AppTools.getAppInfo().getPlatform());
        params.put("deviceVer_", AppTools.getAppInfo().getOsVersion());
        String appVer;
        String mAppVer = AppTools.getAppVersion();
        // Only the part before the first hyphen is kept before the version code is appended:
        // "2.3.1-beta" with code 45 becomes "2.3.1-45", and "2.3.1" becomes "2.3.1-45" too.
        if (!kotlin.text.StringsKt.contains(mAppVer, "-", false)) {
            appVer = AppTools.getAppVersion();
        } else {
            String appVer1 = AppTools.getAppVersion();
            appVer = (String) kotlin.text.StringsKt.split(appVer1, new String[]{"-"}, false, 0).get(0);
        }
        params.put("appVer_", appVer + "-" + AppTools.getAppVersionCode());
        params.put("appChannel_", AppTools.getChannel());
        params.put("net_", NetUtils.getNetworkType());
        params.put("lang_", AppTools.getAppInfo().getLanguage());
        // The timestamp is in seconds, taken from TimeUtils.adjustedTimeSeconds rather than the
        // raw device clock.
        params.put("ts_", TimeUtils.adjustedTimeSeconds());
        return params;
    }

    @NonNull
    public HashMap<String, String> buildHeaders(boolean auth, boolean form) {
        HashMap<String, String> headers = new HashMap<>(4);
        String contentType = form ? "application/x-www-form-urlencoded; charset=UTF-8" : "application/json; charset=UTF-8";
        headers.put("Content-Type", contentType);
        headers.put("x-terminal-type", "Android");
        if (auth) {
            headers.put("Authorization", AccountManager.getOldToken());
        }
        if (AppTools.getAppVersionCode() != 0) {
            String featureKey = "v-feature".toLowerCase(Locale.getDefault());
            headers.put(featureKey, "search");
        }
        return headers;
    }

    @NonNull
    public HashMap<String, String> authHeaders() {
        return buildHeaders(true, false);
    }

    public String getNextSendTypePath() {
        return nextSendTypePath;
    }

    public String getReleaseUserDetailPath() {
        return releaseUserDetailPath;
    }

    public String getReleaseStatusPath() {
        return releaseStatusPath;
    }

    public Observable getDeviceList() {
        Logger.debug("getDeviceList");
        // The body is requested as String.class, so subscribers receive the raw response text
        // rather than a parsed entity.
        return getClient().get(buildUrl(deviceIndexListPath), null, null, String.class, false, false);
    }

    public Observable signInByWx(@NonNull String wxJson, boolean showError) {
        Logger.info(wxJson);
        HashMap<String, String> params = new HashMap<>(1);
        params.put("wxJson", wxJson);
        return getClient().post(buildUrl(signByWxPath), null, params, Account.class, true, showError);
    }

    /**
     * Posts to the same endpoint as signInByWx, but splits the WeChat JSON into token, openid and
     * unionid and adds the phone, code and device id.
     */
    public Observable signInByWxPhone(@NonNull String wxJson, @NonNull String phoneNumber, @NonNull String vCode, boolean showError) {
        JSONObject wxJsonMap = null;
        try {
            // Malformed wxJson is thrown here, at call time, before any Observable exists, so
            // callers see it as an exception and not as an onError.
            wxJsonMap = new JSONObject(wxJson);
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
        HashMap<String, String> params = new HashMap<>(6);
        params.put("deviceId", AppTools.getDeviceId());
        // optString with a default of "" means a missing key is sent as an empty string, never as
        // null.
        String wxAccessToken = wxJsonMap.optString("access_token", "");
        String openId = wxJsonMap.optString("openid", "");
        String unionId = wxJsonMap.optString("unionid", "");
        params.put("wxAccessToken", wxAccessToken);
        params.put("openid", openId);
        params.put("unionid", unionId);
        params.put("phoneNumber", phoneNumber);
        params.put("verifyCode", vCode);
        params.put("countryCode", "86");
        return getClient().post(buildUrl(signByWxPath), null, params, Account.class, true, showError);
    }

    /**
     * Builds the same headers as buildHeaders(true, true), but inline.
     */
    public Observable cancelAccountPrecheck(boolean showError) {

        Map<String, String> header = new HashMap<>(4);
        header.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        header.put("x-terminal-type", "Android");
        header.put("Authorization", AccountManager.getOldToken());
        if (AppTools.getAppVersionCode() != 0) {
            String featureKey = "v-feature".toLowerCase(Locale.getDefault());
            header.put(featureKey, "search");
        }
        // With uid 1024 the path becomes "/ownerApp/owner-user/beforeCancelAccount/1024".
        String url = beforeCancelAccountPath.replace("{userId}", String.valueOf(AccountManager.getUid()));
        return getClient().get(buildUrl(url), header, null, Void.class, false, showError);
    }

    /**
     * @param phone 手机号
     * @param vCode 验证码
     */
    public Observable confirmCancelAccount(@NonNull String phone, @NonNull String vCode, boolean showDlg) {
        // The form headers are passed explicitly even though getAuthClient is used, so the token
        // and content type come from this map.
        Map<String, String> header = new HashMap<>(4);
        header.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        header.put("x-terminal-type", "Android");
        header.put("Authorization", AccountManager.getOldToken());
        if (AppTools.getAppVersionCode() != 0) {
            String featureKey = "v-feature".toLowerCase(Locale.getDefault());
            header.put(featureKey, "search");
        }
        // Follows cancelAccountPrecheck in the cancellation flow. phone and vCode are sent as form
        // fields under exactly these keys.
        Map<String, String> data = new HashMap<>(2);
        data.put("phone", phone);
        data.put("vCode", vCode);
        return getAuthClient().post(buildUrl(cancelAccountPath), header, data, Void.class, false, showDlg);

    }

    public Observable changePhone(@NonNull String newPhone, @NonNull String vCode) {
        Map<String, String> data = new HashMap<>(2);
        data.put("newPhone", newPhone);
        data.put("vCode", vCode);
        return getAuthClient().post(buildUrl(changePhonePath), null, data, Void.class, true, true);
    }

    public Observable bindPhone(@NonNull String countryCode, @NonNull String phoneNumber, @NonNull String verifyCode) {
        Map<String, String> data = new HashMap<>(3);
        data.put("countryCode", countryCode);
        data.put("phoneNumber", phoneNumber);
        data.put("verifyCode", verifyCode);
        return getAuthClient().post(buildUrl(bindPhonePath), null, data, Void.class, true, true);
    }

    public Observable bindWxApp(@NonNull String wxAccessToken, @NonNull String openid, @NonNull String unionid) {
        Map<String, String> data = new HashMap<>(3);
        data.put("wxAccessToken", wxAccessToken);
        data.put("openid", openid);
        data.put("unionid", unionid);
        return getAuthClient().post(buildUrl(bindWxAppPath), null, data, Void.class, false, true);
    }

    public Observable cancelReleaseAccount(boolean showDlg) {
        return getAuthClient().post(buildUrl(cancelReleaseAccountPath), null, null, Void.class, true, showDlg);
    }

    public Observable confirmCleanUserData(int type) {
        Map<String, Object> data = new HashMap<>(1);
        // The value is sent as an int under the key "typ".
        data.put("typ", type);
        return getAuthClient().post(buildUrl(confirmCleanUserDataPath), null, data, Void.class, true, false);
    }

    public Observable sendSmsCode(@NonNull String countryCode, @NonNull String phoneNumber, int isRegister, boolean showDlg) {
        int region;
        Map<String, Object> data = new HashMap<>(3);
        // Only the exact strings "+86", "+852" and "+853" map to regions 0, 1 and 2. Anything
        // else, including "86" without the plus sign, falls through to region 3.
        if (StringUtils2.areEqual(countryCode, "+86")) {
            region = 0;
        } else if (StringUtils2.areEqual(countryCode, "+852")) {
            region = 1;
        } else if (StringUtils2.areEqual(countryCode, "+853")) {
            region = 2;
        } else {
            region = 3;
        }
        data.put("region", region);
        data.put("phone", phoneNumber);
        // The isRegister flag is sent unchanged under the key "type".
        data.put("type", isRegister);
        return getClient().post(buildUrl(sendSmsCodePath), null, data, Void.class, true, showDlg);
    }

    public Observable checkBindStatusByPhone(@NonNull String account, boolean showDlg) {
        Map<String, String> unbindData = new HashMap<>(4);
        // The country code and platform are fixed, so this check always concerns a mainland number
        // and the WeChat binding.
        unbindData.put("countryCode", "86");
        unbindData.put("phoneNumber", account);
        unbindData.put("platform", "wx");
        unbindData.put("deviceId", AppTools.getDeviceId());
        return getAuthClient().post(buildUrl(checkBindStatusByPhonePath), null, unbindData, Void.class, true, showDlg);
    }

    public Observable signInByPhone(@NonNull String countryCode, @NonNull String phoneNumber, @NonNull String vCode, @NonNull String wxJson, boolean showDlg) {
        Map<String, String> data = new HashMap<>(2);
        data.put("phoneNumber", phoneNumber);
        data.put("verifyCode", vCode);
        // wxJson is attached only when it is non-empty, so a plain phone sign-in sends just the
        // number and code.
        if (!StringUtils2.isEmpty(wxJson)) {
            data.put("wxJson", wxJson);
        }
        return getClient().post(buildUrl(signByPhonePath), null, data, Account.class, true, showDlg);
    }

    public Observable signInByToken(boolean showDlg) {
        // Exchanges the stored old token for a fresh Account. The token travels in the body, which
        // is why the unauthenticated client is used.
        String token = AccountManager.getOldToken();
        Map<String, String> data = new HashMap<>(1);
        data.put("oldToken", token);
        return getClient().post(buildUrl(signByTokenPath), null, data, Account.class, true, showDlg);
    }

    public Observable signOut() {
        return getAuthClient().post(buildUrl(signOutPath), null, null, Void.class, false, false);
    }

    /**
     * Standard OAuth authorization-code exchange against the absolute WeChat URL. The response
     * carries the access_token and openid fields that signInByWxPhone also reads from its JSON.
     */
    public Observable requestWxAccessToken(@NonNull String code) {
        Map<String, String> data = new HashMap<>(4);
        data.put("appid", WxConfig.APP_ID);
        data.put("secret", WxConfig.APP_SECRET);
        data.put("code", code);
        data.put("grant_type", "authorization_code");
        return getClient().getExternal(wxAccessTokenUrl, null, data);
    }

    public Observable requestWxUserInfo(@NonNull String accessToken, @NonNull String openid) {
        Map<String, String> data = new HashMap<>(3);
        data.put("access_token", accessToken);
        data.put("openid", openid);
        // Asks for the user info in Simplified Chinese.
        data.put("lang", "zh_CN");
        return getClient().getExternal(wxUserInfoUrl, null, data);
    }

    public Observable unbindWxApp() {
        return getAuthClient().post(buildUrl(unbindWxAppPath), null, null, Void.class, false, true);
    }

    /**
     * Sends the device parameters plus nickName and userId as a form post, then checks the body's
     * code field in createNicknameUpdate.
     */
    public Observable updateNickname(@NonNull String nickName) {
        HashMap<String, Object> data = buildDeviceParams(2);
        data.put("nickName", nickName);
        data.put("userId", String.valueOf(AccountManager.getUid()));
        return AppTools.getNetworkHolder().getClient().postForm(buildUrl("/ownerApp/owner-user"), authHeaders(), data, false)

                .flatMap(body ->

                        createNicknameUpdate(nickName, (String) body))
                .doOnError(error -> ((ExceptionEvent) ServiceLocator.get(ExceptionEvent.class)).onHttpException("/ownerApp/owner-user", true, (Throwable) error));

    }

    /**
     * Emits the nickname and completes when the body's code is 200. Any other code, including a
     * missing one read as 0, becomes a BizException carrying the msg and code.
     */
    private static Observable createNicknameUpdate(String nickName, String body) {
        Logger.debug("updateNickname:{} name:{}", body, nickName);
        return Observable.create(emitter -> {
            // A malformed body throws JSONException inside the create callback, which RxJava
            // delivers to the subscriber as onError.
            JSONObject orgJObj = new JSONObject(body);
            if (orgJObj.optInt("code") == 200) {
                emitter.onNext(nickName);
                emitter.onComplete();
            } else {
                ApiErrorInfo mis = new ApiErrorInfo();
                mis.setMessage(orgJObj.optString("msg", ""));
                mis.setCode(orgJObj.optInt("code", 0));
                emitter.onError(new BizException(mis));
            }
        });
    }

    public Observable updateSex(int sex) {
        HashMap<String, Object> data = new HashMap<>(2);

        // updateFields names which fields the shared UpdateInfo endpoint should apply. Here that
        // is only "sex", so other profile fields are left alone.
        JsonArray jsonArray = new JsonArray();
        jsonArray.add("sex");

        data.put("updateFields", jsonArray);
        data.put("sex", sex);
        return getAuthClient().post(buildUrl(updateUserInfoPath), null, data, String.class, false, true)
                .map(body ->

                        parseSex((String) body));

    }

    /**
     * Returns the response's sex field, or 0 when the field is absent.
     */
    private static Integer parseSex(String body) {
        JSONObject orgJObj = null;
        try {
            orgJObj = new JSONObject(body);
            int sex = orgJObj.optInt("sex", 0);
            return sex;
        } catch (JSONException e) {
            // The JSONException is thrown unchecked inside map, so RxJava turns it into onError
            // instead of the code having to declare it.
            throw rethrowUnchecked(e);
        }
    }

    public Observable updateAvatar(@NonNull MediaEntity entity) {
        HashMap<String, Object> data = new HashMap<>(2);
        JsonArray updateFiled = new JsonArray();
        updateFiled.add("avatar");
        data.put("updateFields", updateFiled);
        // The MediaEntity is placed in the map as an object, so its serialization is left to the
        // client.
        data.put("avatar", entity);
        return getAuthClient().post(buildUrl(updateUserInfoPath), null, data, String.class, false, true)
                .map(body ->

                        parseAvatar((String) body));

    }

    private static MediaEntity parseAvatar(String body) {
        JSONObject orgJObj = null;
        try {
            orgJObj = new JSONObject(body);
            // optString also returns the text of a nested JSON object, so the avatar can arrive
            // either as an embedded object or as a JSON-encoded string before Gson parses it.
            String avatarJson = orgJObj.optString("avatar", "");
            MediaEntity mediaEntity = AppTools.getGson().fromJson(avatarJson, MediaEntity.class);
            return mediaEntity;
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
    }


    public Observable createAvatarUpload() {
        // Requests an action token from UploadApi under the "upload_user_avatar" key.
        return super.getActionToken("upload_user_avatar");
    }

    @Override
    public String buildUrl(String path) {
        // Plain concatenation with no slash handling, which is why every path constant starts with
        // "/".
        return ApiConfig.baseUrl() + path;
    }

    // Throws the given checked exception unwrapped, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Because of erasure, the cast to T is never checked at run time, so the original checked
        // exception is thrown as is. Callers write "throw rethrowUnchecked(e)" so the compiler
        // sees the branch end, and the RuntimeException return value is never actually produced.
        throw (T) thrown;
    }
}
