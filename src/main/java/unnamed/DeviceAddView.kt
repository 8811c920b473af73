package unnamed

/**
 * View that shows the unread badge and the nickname next to the add-device entry.
 */
interface DeviceAddView : BaseView {
    fun renderUnreadBadge(count: Long)

    fun renderNickname(s: String)
}
