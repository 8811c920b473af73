package unnamed

/**
 * State of the current sign-in session: whether it registered a new user, whose phone is then verified.
 */
class SessionHelper private constructor() {
    var isVerified = false
        private set

    fun onNewUser() {
        isVerified = true
    }

    companion object {
        private val instance = SessionHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
