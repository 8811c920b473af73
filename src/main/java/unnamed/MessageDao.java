package unnamed;

import com.daltanor.common.database.entity.MessageEntity;

import java.util.List;

/**
 * Access to the stored notification messages of the user database.
 */
public interface MessageDao {
    /** Number of all stored messages. */
    long getAllMessages();

    long countUnread();

    boolean hasUnread();

    List<MessageEntity> getAllEntities();

    List<MessageEntity> getUnreadEntities();

    MessageEntity findById(long id);

    void markAsRead(long id);

    void markAllAsRead();

    /** Messages already stored (same msgType and msgId) are skipped. */
    void insertAll(List<MessageEntity> messages);

    void deleteAll();
}
