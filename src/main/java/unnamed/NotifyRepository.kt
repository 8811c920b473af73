/*
 * Wraps the user database's message table as RxJava streams for notifications. Each public method
 * runs a dao call inside Observable.create on the thread-pool executor and delivers the result on
 * the main-thread executor. Counts fall back to 0, a lookup by id falls back to an empty
 * NotifyEntity, and clearing falls back to false. The unread flag and saving have no fallback, so
 * their errors reach the subscriber. Rows are turned into NotifyEntity by toNotifyEntity, which
 * parses back the message-type JSON that insertNotifications wrote.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.daltanor.common.database.UserDatabase
import com.daltanor.common.database.entity.MessageEntity
import com.daltanor.common.entity.MessageTypeEntry
import com.daltanor.common.entity.NotifyEntity
import com.daltanor.common.tools.AppTools
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import java.util.HashSet
import java.util.LinkedList

class NotifyRepository : LocalDatasource() {

    /**
     * A subclass keeps the generic type at runtime so Gson can rebuild a MessageTypeEntry from the
     * stored JSON.
     */
    private class MessageTypeToken : TypeToken<MessageTypeEntry>() {}

    private val dao: MessageDao

    init {
        // The dao is taken once, at construction, from the UserDatabase singleton.
        dao = UserDatabase.getInstance().messageDao
    }

    /**
     * Emits the Long that dao.getAllMessages() returns. Any error is logged and becomes 0.
     */
    fun countNotifications(): Observable<Long> {
        return Observable.create { e: ObservableEmitter<Long> ->
            fetchAllMessages(e)
        }
            .subscribeOn(Schedulers.from(AppTools.getExecutors().getThreadPoolExecutor()))
            .observeOn(Schedulers.from(AppTools.getExecutors().getMainThreadExecutor()))
            .onErrorReturn { t: Throwable -> returnZeroOnError(t) }
    }

    fun getNotifyById(id: Long): Observable<NotifyEntity> {
        // A fresh default entity is made per call and is emitted in place of any error.
        val defaultNotify = NotifyEntity()
        return Observable.create { e: ObservableEmitter<NotifyEntity> ->
            loadMessageById(id, e)
        }
            .subscribeOn(Schedulers.from(AppTools.getExecutors().getThreadPoolExecutor()))
            .observeOn(Schedulers.from(AppTools.getExecutors().getMainThreadExecutor()))
            .onErrorReturn { throwable: Throwable -> keepEntityOnError(defaultNotify, throwable) }
    }

    fun getUnreadCount(): Observable<Long> {
        return Observable.create { emitter: ObservableEmitter<Long> ->
            queryCount(
                emitter
            )
        }
            .subscribeOn(Schedulers.from(AppTools.getExecutors().getThreadPoolExecutor()))
            .observeOn(Schedulers.from(AppTools.getExecutors().getMainThreadExecutor()))
            .onErrorReturn { t: Throwable -> returnZeroOnReadError(t) }
    }

    /**
     * This has no onErrorReturn, unlike the count methods, so a failing query reaches onError.
     */
    fun getUnreadFlag(): Observable<Boolean> {
        return Observable.create { e: ObservableEmitter<Boolean> ->
            queryUnreadFlag(e)
        }
            .subscribeOn(Schedulers.from(AppTools.getExecutors().getThreadPoolExecutor()))
            .observeOn(Schedulers.from(AppTools.getExecutors().getMainThreadExecutor()))
    }

    /**
     * On success this emits a List<NotifyEntity> of every stored message, not only the ones just
     * saved. Errors are not replaced.
     */
    fun saveNotifications(notifies: List<NotifyEntity>): Observable<Any> {
        return Observable.create { emitter: ObservableEmitter<Any> ->
            insertNotifications(
                notifies,
                emitter
            )
        }
            .subscribeOn(Schedulers.from(AppTools.getExecutors().getThreadPoolExecutor()))
            .observeOn(Schedulers.from(AppTools.getExecutors().getMainThreadExecutor()))
    }

    fun clearAll(): Observable<Boolean> {
        return Observable.create { emitter: ObservableEmitter<Boolean> ->
            clearMessages(
                emitter
            )
        }
            .subscribeOn(Schedulers.from(AppTools.getExecutors().getThreadPoolExecutor()))
            .observeOn(Schedulers.from(AppTools.getExecutors().getMainThreadExecutor()))
            .onErrorReturn { t: Throwable -> returnFalseOnError(t) }
    }

    private fun returnZeroOnError(throwable: Throwable): Long {
        Logger.error("readNotifyList error it:{}", throwable)
        return 0
    }

    private fun queryCount(e: ObservableEmitter<Long>) {
        e.onNext(dao.countUnread())
        e.onComplete()
    }

    private fun loadMessageById(id: Long, e: ObservableEmitter<NotifyEntity>) {
        // The row is marked read before it is loaded, so the emitted entity is the row as it
        // stands after marking.
        dao.markAsRead(id)
        val message: MessageEntity = dao.findById(id)
        e.onNext(toNotifyEntity(message))
        e.onComplete()
    }

    private fun queryUnreadFlag(e: ObservableEmitter<Boolean>) {
        e.onNext(dao.hasUnread())
        e.onComplete()
    }

    private fun keepEntityOnError(
        notify: NotifyEntity?,
        throwable: Throwable
    ): NotifyEntity {
        throwable.printStackTrace()
        Logger.info("插入数据库出错 error:{}", Unit)
        // Every caller passes the non-null default built in getNotifyById.
        return notify!!
    }

    private fun returnZeroOnReadError(throwable: Throwable): Long {
        Logger.error("readNotifyList error it:{}", throwable)
        return 0
    }

    /**
     * Entries with id 0 are skipped. Empty text fields are stored as "". A null messageType is
     * stored as "{}" with type 0. Every saved entry starts unread.
     */
    private fun insertNotifications(notifies: List<NotifyEntity>, emitter: ObservableEmitter<Any>) {
        val entities: MutableList<MessageEntity> = LinkedList()
        val storageKeys = HashSet<String>()
        for (notify in notifies) {
            val entity = MessageEntity()
            if (notify.id == 0L) {
                continue
            }
            entity.msgId = notify.id
            if (!StringUtils.isEmpty(notify.content)) {
                entity.content = notify.content
            } else {
                entity.content = ""
            }
            if (!StringUtils.isEmpty(notify.routeUri)) {
                entity.routeUri = notify.routeUri
            } else {
                entity.routeUri = ""
            }
            if (!StringUtils.isEmpty(notify.routeName)) {
                entity.routeName = notify.routeName
            } else {
                entity.routeName = ""
            }
            if (notify.messageType != null) {
                entity.msgType = AppTools.gson.toJson(notify.messageType)
            } else {
                entity.msgType = "{}"
            }
            if (!StringUtils.isEmpty(notify.title)) {
                entity.title = notify.title
            } else {
                entity.title = ""
            }
            entity.setRead(0)
            entity.ts = notify.ts
            entity.setMessageType(
                notify.messageType?.type ?: 0
            )
            Logger.info("insertNotify message:{}", entity)
            // The key joins the type JSON and the id as strings: "{}" with id 42 gives "{}42".
            // Duplicates are caught only within this batch, where the first copy is kept and later
            // ones are logged and dropped.
            val uniqueKey = entity.getMsgType() + entity.getMsgId()
            if (storageKeys.contains(uniqueKey)) {
                Logger.warn("insertNotify warn message:{}", entity)
                continue
            }
            storageKeys.add(uniqueKey)
            entities.add(entity)
        }
        if (!entities.isEmpty()) {
            Logger.info("insertNotify size:{}", entities.size)
            // A failed insert is logged and swallowed, so the stored messages are still read and
            // emitted afterwards.
            try {
                dao.insertAll(entities)
            } catch (e: Exception) {
                Logger.logException(e)
            }
        }
        val storedMessages: List<MessageEntity> = dao.getAllEntities()
        val converted = LinkedList<NotifyEntity>()
        for (message in storedMessages) {
            converted.add(toNotifyEntity(message))
        }
        emitter.onNext(converted)
        emitter.onComplete()
    }

    private fun fetchAllMessages(emitter: ObservableEmitter<Long>) {
        emitter.onNext(dao.getAllMessages())
        emitter.onComplete()
    }

    private fun clearMessages(emitter: ObservableEmitter<Boolean>) {
        // Emits true once the delete returns. A thrown error turns into false through
        // returnFalseOnError.
        dao.deleteAll()
        emitter.onNext(true)
        emitter.onComplete()
    }

    private fun returnFalseOnError(throwable: Throwable): Boolean {
        throwable.printStackTrace()
        Logger.info("插入数据库出错 error:{}", Unit)
        return false
    }

    private fun toNotifyEntity(message: MessageEntity): NotifyEntity {
        val notify = NotifyEntity()
        notify.primaryKey = message.getId()
        notify.id = message.getMsgId()
        notify.title = message.getTitle()
        notify.content = message.getContent()
        notify.ts = message.ts
        notify.routeUri = message.routeUri
        if (!StringUtils.isEmpty(message.routeName)) {
            notify.routeName = message.routeName
        } else {
            notify.routeName = ""
        }
        // When msgType is null, messageType keeps NotifyEntity's default value.
        if (message.msgType != null) notify.messageType =
            AppTools.gson.fromJson(
                message.msgType,
                MessageTypeToken().type
            )
        notify.read = message.getRead().toInt()
        return notify
    }
}
