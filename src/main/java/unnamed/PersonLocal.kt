package unnamed

import com.daltanor.common.account.AccountManager

/**
 * Local side of the account repository: the stored account.
 */
class PersonLocal {
    fun phoneNumber(): String = AccountManager.getPhoneNumber()
}
