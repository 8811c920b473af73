package unnamed

import com.daltanor.common.database.UserDatabase
import com.daltanor.common.entity.MessageEntity
import com.daltanor.common.entity.NotifyEntity
import com.daltanor.common.event.NotifyUpdateReceiveEvent
import com.daltanor.common.event.PushMessageEvent
import com.daltanor.common.tools.AppTools
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import com.daltanor.lib.utils.Utils
import java.util.LinkedList

/**
 * Notification centre data. Messages arrive as MQTT pushes with uri [NOTIFY_URI] and are kept in
 * the user database by [NotifyRepository]; this class reads them back, marks them read and gives
 * the unread count and tips shown on the device list.
 */
class NotificationRepository(val remoteDatasource: RemoteDatasource, val localDatasource: LocalDatasource) :
    BaseRepository(remoteDatasource, localDatasource) {
    private val store = NotifyRepository()

    init {
        PushReceiver.register()
    }

    /**
     * Emits every stored message; the refresh flag is kept for the callers, the messages only come
     * by push.
     */
    fun fetchNotifications(refresh: Boolean): Observable<List<NotifyEntity>> {
        Logger.info("fetchNotifications refresh:{}", refresh)
        return store.saveNotifications(LinkedList()).map { it as List<NotifyEntity> }
    }

    fun markAsRead(primaryKey: Long): Observable<NotifyEntity> {
        return store.getNotifyById(primaryKey)
    }

    fun markAllAsRead(): Observable<Boolean> {
        return onIo {
            UserDatabase.getInstance().messageDao.markAllAsRead()
            true
        }
    }

    fun getUnreadCount(): Observable<Long> {
        return store.getUnreadCount()
    }

    /**
     * The titles of the unread messages.
     */
    fun getNotifyTips(): Observable<List<String>> {
        return onIo { UserDatabase.getInstance().messageDao.getUnreadEntities().map { it.title ?: "" } }
    }

    private fun <T : Any> onIo(block: () -> T): Observable<T> {
        return Observable.fromCallable(block)
            .subscribeOn(Schedulers.from(AppTools.getExecutors().getThreadPoolExecutor()))
            .observeOn(Schedulers.from(AppTools.getExecutors().getMainThreadExecutor()))
    }

    /**
     * Stores each pushed notification and tells the NotifyUpdateReceiveEvent listeners.
     */
    object PushReceiver : PushMessageEvent {
        // the Application whose bus holds this receiver (the bus starts empty with a new one)
        private var registered: Any? = null

        @Synchronized
        fun register() {
            if (registered !== Utils.getApp()) {
                registered = Utils.getApp()
                ServiceLocator.register(this)
            }
        }

        override fun onMessagePush(message: MessageEntity) {
            if (!StringUtils.isEqual(message.payload.uri, NOTIFY_URI)) {
                return
            }
            val notify = AppTools.getGson().fromJson(String(message.payload.body, Charsets.UTF_8), NotifyEntity::class.java)
            Logger.info("onMessagePush notify:{}", notify)
            NotifyRepository().saveNotifications(listOf(notify)).subscribe({
                ServiceLocator.get(NotifyUpdateReceiveEvent::class.java).onNotifyUpdate()
            }, { Logger.error(it) })
        }
    }

    companion object {
        const val NOTIFY_URI = "/action/notify"
    }
}
