/*
 * Keeps per-account notification messages in a SQLite file named after the account id. getInstance
 * hands out one shared helper. When the signed-in uid differs from the open one, it closes that
 * helper and opens the new account's file. The inner MessageStore runs every query and update
 * through that helper's connections. The table itself deduplicates rows on (msgType, msgId), and
 * all reads come back newest first.
 */
package com.daltanor.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.database.entity.MessageEntity;
import com.daltanor.lib.utils.Utils;

import java.util.LinkedList;
import java.util.List;

import unnamed.MessageDao;

/**
 * The signed-in user's local database (one file per user id) holding the notification messages.
 */
public final class UserDatabase extends SQLiteOpenHelper {
    private static UserDatabase instance;
    private final long uid;
    /**
     * Created with the helper and bound to it. A dao kept from an earlier getInstance() keeps
     * addressing that earlier account's file, so fetch it again through getInstance() after an
     * account switch.
     */
    public final MessageDao messageDao = new MessageStore();

    private UserDatabase(Context context, long uid) {
        // Each uid gets its own file: uid 1005 opens "user_1005.db".
        super(context, "user_" + uid + ".db", null, 1);
        this.uid = uid;
    }

    /**
     * Opens the database of the current account, reopening it when the account changed.
     */
    public static synchronized UserDatabase getInstance() {
        long uid = AccountManager.getUid();
        // Synchronized, so two threads switching accounts cannot both open a helper. The old
        // helper is closed before the new one replaces it.
        if (instance == null || instance.uid != uid) {
            if (instance != null) {
                instance.close();
            }
            instance = new UserDatabase(Utils.getApp(), uid);
        }
        return instance;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ON CONFLICT IGNORE makes a repeated (msgType, msgId) insert a silent no-op, so insertAll
        // can be given overlapping batches. SQLite treats NULLs in a UNIQUE constraint as
        // distinct, so rows with a null msgType are not deduplicated.
        db.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY AUTOINCREMENT, msgId INTEGER, msgType TEXT,"
                + " messageType INTEGER, title TEXT, content TEXT, routeUri TEXT, routeName TEXT, read INTEGER, ts INTEGER,"
                + " UNIQUE(msgType, msgId) ON CONFLICT IGNORE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private final class MessageStore implements MessageDao {
        /**
         * Reads the first column of the first row, or 0 when the result has no rows.
         * try-with-resources closes the cursor even on error.
         */
        private long count(String sql) {
            try (Cursor c = getReadableDatabase().rawQuery(sql, null)) {
                return c.moveToFirst() ? c.getLong(0) : 0L;
            }
        }

        private List<MessageEntity> query(String selection, String[] args) {
            List<MessageEntity> list = new LinkedList<>();
            // Newest ts first, and rows with equal ts put the later-inserted id first. Columns are
            // looked up by name, so a missing column throws instead of reading a wrong index.
            try (Cursor c = getReadableDatabase().query("message", null, selection, args, null, null, "ts DESC, id DESC")) {
                while (c.moveToNext()) {
                    MessageEntity m = new MessageEntity();
                    m.setId(c.getLong(c.getColumnIndexOrThrow("id")));
                    m.setMsgId(c.getLong(c.getColumnIndexOrThrow("msgId")));
                    m.setMsgType(c.getString(c.getColumnIndexOrThrow("msgType")));
                    m.setMessageType(c.getInt(c.getColumnIndexOrThrow("messageType")));
                    m.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
                    m.setContent(c.getString(c.getColumnIndexOrThrow("content")));
                    m.setRouteUri(c.getString(c.getColumnIndexOrThrow("routeUri")));
                    m.setRouteName(c.getString(c.getColumnIndexOrThrow("routeName")));
                    m.setRead(c.getInt(c.getColumnIndexOrThrow("read")));
                    m.setTs(c.getLong(c.getColumnIndexOrThrow("ts")));
                    list.add(m);
                }
            }
            return list;
        }

        @Override
        public long getAllMessages() {
            // Returns the row count, not the rows.
            return count("SELECT COUNT(*) FROM message");
        }

        @Override
        public long countUnread() {
            // Counts rows whose read flag is exactly 0, so any other value counts as read.
            return count("SELECT COUNT(*) FROM message WHERE read = 0");
        }

        @Override
        public boolean hasUnread() {
            return countUnread() > 0;
        }

        @Override
        public List<MessageEntity> getAllEntities() {
            return query(null, null);
        }

        @Override
        public List<MessageEntity> getUnreadEntities() {
            return query("read = ?", new String[]{"0"});
        }

        @Override
        public MessageEntity findById(long id) {
            // Matches the local autoincrement id, not the server msgId, and returns null when no
            // row matches.
            List<MessageEntity> list = query("id = ?", new String[]{String.valueOf(id)});
            return list.isEmpty() ? null : list.get(0);
        }

        @Override
        public void markAsRead(long id) {
            ContentValues values = new ContentValues();
            values.put("read", 1);
            getWritableDatabase().update("message", values, "id = ?", new String[]{String.valueOf(id)});
        }

        @Override
        public void markAllAsRead() {
            ContentValues values = new ContentValues();
            values.put("read", 1);
            // Only rows still at 0 are updated.
            getWritableDatabase().update("message", values, "read = ?", new String[]{"0"});
        }

        @Override
        public void insertAll(List<MessageEntity> messages) {
            SQLiteDatabase db = getWritableDatabase();
            // All inserts share one transaction. An exception mid-list skips
            // setTransactionSuccessful, so endTransaction rolls back the whole batch. An empty
            // list commits nothing.
            db.beginTransaction();
            try {
                for (MessageEntity m : messages) {
                    ContentValues values = new ContentValues();
                    values.put("msgId", m.getMsgId());
                    values.put("msgType", m.getMsgType());
                    values.put("messageType", m.getMessageType());
                    values.put("title", m.getTitle());
                    values.put("content", m.getContent());
                    values.put("routeUri", m.getRouteUri());
                    values.put("routeName", m.getRouteName());
                    values.put("read", m.getRead());
                    values.put("ts", m.getTs());
                    db.insert("message", null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        @Override
        public void deleteAll() {
            getWritableDatabase().delete("message", null, null);
        }
    }
}
