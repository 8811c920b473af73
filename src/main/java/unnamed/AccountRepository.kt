/*
 * Wraps the account backend calls exposed by PersonModel's api, plus two raw POSTs built here, as
 * Observables for the screens. Most methods forward straight to one api call, and typed() only
 * changes an Observable's declared element type. sendCode chains a second request after the SMS
 * send, and verifyPhone chooses between binding and changing based on the phone number stored
 * locally. The release methods read the release status and user details.
 */
package unnamed

import com.daltanor.common.account.Account
import com.daltanor.common.entity.MediaEntity
import com.daltanor.feature.account.repository.entity.ReleaseStatusEntity
import com.daltanor.feature.account.repository.entity.ReleaseUserEntity
import com.daltanor.common.tools.AppTools
import io.reactivex.Observable
import org.json.JSONObject

/**
 * The cast is unchecked and converts nothing: if the stream emits another type, the
 * ClassCastException appears where a subscriber uses the item, not here.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Observable<*>.typed() = this as Observable<T>

/**
 * Account requests for the login, phone, profile and release screens, over [AccountApi].
 */
class AccountRepository(val model: PersonModel, val local: PersonLocal) : BaseModel() {
    private val api = model.api

    /** A request made for this repository is still open. */
    fun isBusy() = disposables.size() > 0

    val devices get() = api.deviceList

    val uploadToken get() = api.createAvatarUpload()

    fun fetchDeviceInfo(): Observable<String> = api.deviceList.typed()

    fun requestWeChatAccessToken(code: String): Observable<String> = api.requestWxAccessToken(code).typed()

    fun getWeChatUserInfo(accessToken: String, openid: String) = api.requestWxUserInfo(accessToken, openid).typed<String>()

    fun weChatLogin(wxJson: String, showError: Boolean): Observable<Account> = api.signInByWx(wxJson, showError).typed()

    /** Sends a code, then asks which kind of send comes next; [AccountConstants.codeSentResult] means sent. */
    fun sendCode(areaCode: String, phoneNumber: String, type: Int, showDlg: Boolean): Observable<Int> =
        api.sendSmsCode(areaCode, phoneNumber, type, showDlg).flatMap { nextSendType(areaCode, phoneNumber) }.typed()

    // Same request and same result as sendCode.
    fun sendVerifyCode(areaCode: String, phoneNumber: String, type: Int, showDlg: Boolean) = sendCode(areaCode, phoneNumber, type, showDlg)

    // Sends the code with the dialog flag set, without the follow-up type request that sendCode
    // makes.
    fun resendCode(areaCode: String, phoneNumber: String, type: Int): Observable<Void> = api.sendSmsCode(areaCode, phoneNumber, type, true).typed()

    fun sendBindCode(areaCode: String, phoneNumber: String, type: Int) = api.sendSmsCode(areaCode, phoneNumber, type, true)

    // Posts the area code without a leading plus ("+1" becomes "1") along with the phone number,
    // then reads the answer's "type" field, falling back to codeSentResult (0): {"type":2} gives 2
    // and {} gives 0. sendCode runs this once for each item the SMS send emits. An answer that is
    // not a JSON object makes JSONObject throw, which ends the stream with an error.
    private fun nextSendType(areaCode: String, phoneNumber: String) =
        api.client.post(api.buildUrl(api.nextSendTypePath), null, mapOf("countryCode" to areaCode.removePrefix("+"), "phoneNumber" to phoneNumber), String::class.java, false, false)
            .map { JSONObject(it as String).optInt("type", AccountConstants.codeSentResult()) }

    /** Phone sign-in; with a WeChat payload the new WeChat account is tied to the phone. */
    fun registerAccount(wechatToken: String?, phoneNumber: String?, verifyCode: String?, showDlg: Boolean) =
        api.signInByPhone(AccountConstants.areaCode(), phoneNumber ?: "", verifyCode ?: "", wechatToken ?: "", showDlg)

    /** Binds the phone, or changes it when the account already has one. */
    fun verifyPhone(areaCode: String, phoneNumber: String, verifyCode: String): Observable<Void> =
        (if (StringUtils2.isEmpty(local.phoneNumber())) api.bindPhone(areaCode, phoneNumber, verifyCode) else api.changePhone(phoneNumber, verifyCode)).typed()

    // Unlike verifyPhone, this always binds, whatever number is stored locally.
    fun bindPhone(areaCode: String, phoneNumber: String, verifyCode: String) = api.bindPhone(areaCode, phoneNumber, verifyCode)

    fun checkPhoneRegistered(phoneNumber: String, showDlg: Boolean): Observable<Void> = api.checkBindStatusByPhone(phoneNumber, showDlg).typed()

    fun fetchAccountStatus(): Observable<Void> = api.signOut().typed()

    fun logout() = api.signOut()

    fun bindWeChat(wxAccessToken: String, openid: String, unionid: String) = api.bindWxApp(wxAccessToken, openid, unionid)

    fun unbindWeChat() = api.unbindWxApp()

    fun updateNickname(nickname: String) = api.updateNickname(nickname)

    fun updateGender(sex: Int) = api.updateSex(sex)

    fun updateAvatar(avatar: MediaEntity) = api.updateAvatar(avatar)

    // Parses the body with the app's Gson into ReleaseStatusEntity and emits only its status
    // field.
    fun fetchReleaseStatus() =
        api.authClient.post(api.buildUrl(api.releaseStatusPath), null, null, String::class.java, true, false)
            .map { AppTools.getGson().fromJson(it as String, ReleaseStatusEntity::class.java).status }

    fun fetchReleaseUser(showError: Boolean) =
        api.authClient.post(api.buildUrl(api.releaseUserDetailPath), null, null, ReleaseUserEntity::class.java, true, showError)

    fun releaseAccount(type: Int) = api.confirmCleanUserData(type)

    fun revokeRelease(showError: Boolean) = api.cancelReleaseAccount(showError)
}
