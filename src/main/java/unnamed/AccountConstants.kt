/*
 * Holds the integer types, argument keys and countdown length used by the account screens, most
 * reachable through @JvmStatic functions so Java can call AccountConstants.x() directly. Many
 * functions return the same constant under different names: phoneKey and keyPhoneNumber both give
 * "phone_number", and verifyType, codeType and getLoginVerifyType all give 1. Values also repeat
 * across groups (DEFAULT_TYPE and CODE_SENT are both 0; VERIFY_TYPE and PHONE_NEW_TYPE are both
 * 1), so a number only means something together with the key or call it came from.
 */
package unnamed

import com.daltanor.common.account.AccountManager

/**
 * Keys, send types and timings shared by the login, phone and release screens.
 */
object AccountConstants {
    const val DEFAULT_TYPE = 0
    const val VERIFY_TYPE = 1
    const val REGISTER_TYPE = 2
    const val BIND_TYPE = 3
    // PhoneStation's type: 1 (its default) enters a new number, 2 changes the account's number (PersonActivity)
    const val PHONE_NEW_TYPE = 1
    const val PHONE_BOUND_TYPE = 2
    const val CODE_SENT = 0
    /**
     * In seconds; defaultCountdown gives the same 60 as an Int for callers that need one.
     */
    const val COUNTDOWN_SECONDS = 60L
    const val PHONE_ARG_KEY = "phone_number"
    const val TYPE_ARG_KEY = "verify_type"
    const val LOGIN_TYPE_ARG_KEY = "login_type"
    const val COUNTDOWN_ARG_KEY = "countdown"
    const val SEND_TYPE_SUFFIX = "send_type"
    const val RELEASE_CHECK_PHASE_ONE = 1
    const val RELEASE_CHECK_PHASE_TWO = 2

    val instance get() = this

    /**
     * Read from AccountManager on every call and not cached, so a changed area code shows at once.
     */
    @JvmStatic fun areaCode(): String = AccountManager.getAreaCode()
    @JvmStatic fun getAppId(): String = areaCode()
    @JvmStatic fun getLoginVerifyType() = VERIFY_TYPE
    @JvmStatic fun getBindVerifyType() = BIND_TYPE
    @JvmStatic fun getExistCode() = CODE_SENT
    @JvmStatic fun codeSentResult() = CODE_SENT
    @JvmStatic fun bindSendType() = BIND_TYPE
    @JvmStatic fun registerSendType() = REGISTER_TYPE
    @JvmStatic fun defaultSendType() = DEFAULT_TYPE
    @JvmStatic fun codeType() = VERIFY_TYPE
    @JvmStatic fun verifyType() = VERIFY_TYPE
    @JvmStatic fun codeIntervalSeconds() = COUNTDOWN_SECONDS
    @JvmStatic fun resendInterval() = COUNTDOWN_SECONDS
    @JvmStatic fun countdownSeconds() = COUNTDOWN_SECONDS
    @JvmStatic fun defaultCountdown() = COUNTDOWN_SECONDS.toInt()
    @JvmStatic fun phoneKey() = PHONE_ARG_KEY
    @JvmStatic fun keyPhoneNumber() = PHONE_ARG_KEY
    @JvmStatic fun sendTypeKey() = TYPE_ARG_KEY
    @JvmStatic fun verifyTypeKey() = TYPE_ARG_KEY
    @JvmStatic fun keyVerifyType() = TYPE_ARG_KEY
    @JvmStatic fun keyLoginType() = LOGIN_TYPE_ARG_KEY
    @JvmStatic fun countdownKey() = COUNTDOWN_ARG_KEY
    @JvmStatic fun sendTypeCacheSuffix() = SEND_TYPE_SUFFIX
    @JvmStatic fun codeKeySuffix() = BIND_TYPE.toString()
    @JvmStatic fun verifyTypeDefault() = VERIFY_TYPE
    @JvmStatic fun verifyTypeAlternate() = PHONE_BOUND_TYPE
    @JvmStatic fun loginTypeDefault() = DEFAULT_TYPE
    @JvmStatic fun loginTypeAlternate() = VERIFY_TYPE
    @JvmStatic fun verifyNew() = PHONE_NEW_TYPE
    @JvmStatic fun verifyBound() = PHONE_BOUND_TYPE
    @JvmStatic fun verifyForce() = VERIFY_TYPE

    fun requestNickname() = 101
    fun requestPhone() = 102
    fun requestWeChat() = 103
    fun extraNickname() = "nickname"
    fun genderMale() = 1
    fun genderFemale() = 2
}
