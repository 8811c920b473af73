package unnamed

import com.daltanor.common.entity.NotifyEntity

/**
 * View of the notification centre list.
 */
interface NotificationView : BaseView {
    fun renderList(list: List<NotifyEntity>)
}
