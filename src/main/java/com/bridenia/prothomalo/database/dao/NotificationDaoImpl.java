/*
 * Writes BookmarkSyncRecord rows into TABLE_NOTIFICATION, clears that table, and exposes its rows
 * newest-first as LiveData. The constructor compiles an insertion adapter and a DELETE statement
 * once; insert and deleteAll reuse them, each inside its own transaction. The read side asks the
 * invalidation tracker to re-run the query whenever TABLE_NOTIFICATION changes, so inserting or
 * clearing through this class refreshes any observer.
 */
package com.bridenia.prothomalo.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bridenia.prothomalo.database.bookmark.BookmarkSyncRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements StoryDao over TABLE_NOTIFICATION, with BookmarkSyncRecord as the row type for both
 * writing and reading.
 */
public final class NotificationDaoImpl implements StoryDao {
    private final RoomDatabase database;

    /**
     * Uses INSERT OR ABORT, so a row that clashes with a table constraint throws instead of
     * replacing the stored row.
     */
    private final EntityInsertionAdapter<BookmarkSyncRecord> insertionAdapter;

    private final SharedSQLiteStatement deleteAllStatement;

    public NotificationDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<BookmarkSyncRecord>(database) {

            @Override

            public String createQuery() {
                // nullif(?, 0) stores an id of 0 as NULL and any other id unchanged. For example,
                // id 0 binds NULL and id 7 is inserted as 7, which lets a record with no assigned
                // id leave the value to the table's own key handling.
                return "INSERT OR ABORT INTO `TABLE_NOTIFICATION` (`id`,`notification_time`,`notification_title`,`notification_text`,`notification_type`,`story_id`,`story_slug`,`hero_image_url`,`hero_image_s3_key`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override

            public void bind(SupportSQLiteStatement statement, BookmarkSyncRecord value) {
                // getId is bound with no null check, and the read path fetches it with getInt. The
                // time below is a nullable Long and goes through bindNull when absent.
                statement.bindLong(1, value.getId());
                if (value.getNotificationTime() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, value.getNotificationTime());
                }
                // Each text field follows the same pattern: null becomes SQL NULL through
                // bindNull, and anything else is bound as a string at its fixed position, matching
                // the column list.
                if (value.getNotificationTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getNotificationTitle());
                }
                if (value.getNotificationText() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getNotificationText());
                }
                if (value.getNotificationType() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getNotificationType());
                }
                if (value.getStoryId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getStoryId());
                }
                if (value.getStorySlug() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getStorySlug());
                }
                if (value.getHeroImageUrl() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getHeroImageUrl());
                }
                if (value.getHeroImageS3Key() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getHeroImageS3Key());
                }
            }
        };
        // Built but never kept or used.
        new EntityInsertionAdapter<BookmarkSyncRecord>(database) {

            @Override

            public String createQuery() {
                return "INSERT OR REPLACE INTO `TABLE_NOTIFICATION` (`id`,`notification_time`,`notification_title`,`notification_text`,`notification_type`,`story_id`,`story_slug`,`hero_image_url`,`hero_image_s3_key`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override

            public void bind(SupportSQLiteStatement statement, BookmarkSyncRecord value) {
                statement.bindLong(1, value.getId());
                if (value.getNotificationTime() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, value.getNotificationTime());
                }
                if (value.getNotificationTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getNotificationTitle());
                }
                if (value.getNotificationText() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getNotificationText());
                }
                if (value.getNotificationType() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getNotificationType());
                }
                if (value.getStoryId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getStoryId());
                }
                if (value.getStorySlug() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getStorySlug());
                }
                if (value.getHeroImageUrl() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getHeroImageUrl());
                }
                if (value.getHeroImageS3Key() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getHeroImageS3Key());
                }
            }
        };
        // Built but never kept or used.
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM TABLE_NOTIFICATION WHERE id = (SELECT MIN(id) FROM TABLE_NOTIFICATION)";
            }
        };
        // The only delete statement this class keeps. It removes every row in the table with no
        // condition.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM TABLE_NOTIFICATION";
            }
        };
    }

    @Override
    public void insert(BookmarkSyncRecord... data) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(data);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it is returned for reuse even if the delete throws. The row count it
        // reports is discarded.
        final SupportSQLiteStatement stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(stmt);
        }
    }

    @Override
    public LiveData<List<BookmarkSyncRecord>> getNotifications() {
        // Sorted by notification_time descending. SQLite ranks NULL below every value, so records
        // with no time come last.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from TABLE_NOTIFICATION order by notification_time desc", 0);

        // Observing TABLE_NOTIFICATION means that every insert or deleteAll through this class
        // triggers a new run of call. The false argument runs each query outside its own
        // transaction.
        return database.getInvalidationTracker().createLiveData(new String[]{"TABLE_NOTIFICATION"}, false, new Callable<List<BookmarkSyncRecord>>() {

            @Override


            protected void finalize() {
                // The acquired query is kept across all re-runs and returned to Room's pool only
                // when the callable is garbage-collected.
                query.release();
            }

            @Override

            public List<BookmarkSyncRecord> call() throws Exception {
                // The cursor is closed in finally after each run, while the query stays alive for
                // the next one. A missing column makes getColumnIndexOrThrow fail the run.
                final Cursor _cursor = DBUtil.query(database, query, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfNotificationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_time");
                    final int _cursorIndexOfNotificationTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_title");
                    final int _cursorIndexOfNotificationText = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_text");
                    final int _cursorIndexOfNotificationType = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_type");
                    final int _cursorIndexOfStoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "story_id");
                    final int _cursorIndexOfStorySlug = CursorUtil.getColumnIndexOrThrow(_cursor, "story_slug");
                    final int _cursorIndexOfHeroImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "hero_image_url");
                    final int _cursorIndexOfHeroImageS3Key = CursorUtil.getColumnIndexOrThrow(_cursor, "hero_image_s3_key");
                    final List<BookmarkSyncRecord> _result = new ArrayList<BookmarkSyncRecord>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final BookmarkSyncRecord _item;
                        // Unlike the bookmark rows, each record is created empty and filled
                        // through setters, so the order of the reads below does not depend on a
                        // constructor's parameter order.
                        _item = new BookmarkSyncRecord();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final Long _tmpNotificationTime;
                        // The null check keeps a missing time as null, since getLong cannot tell
                        // NULL apart from a number.
                        if (_cursor.isNull(_cursorIndexOfNotificationTime)) {
                            _tmpNotificationTime = null;
                        } else {
                            _tmpNotificationTime = _cursor.getLong(_cursorIndexOfNotificationTime);
                        }
                        _item.setNotificationTime(_tmpNotificationTime);
                        final String _tmpNotificationTitle;
                        _tmpNotificationTitle = _cursor.getString(_cursorIndexOfNotificationTitle);
                        _item.setNotificationTitle(_tmpNotificationTitle);
                        final String _tmpNotificationText;
                        _tmpNotificationText = _cursor.getString(_cursorIndexOfNotificationText);
                        _item.setNotificationText(_tmpNotificationText);
                        final String _tmpNotificationType;
                        _tmpNotificationType = _cursor.getString(_cursorIndexOfNotificationType);
                        _item.setNotificationType(_tmpNotificationType);
                        final String _tmpStoryId;
                        _tmpStoryId = _cursor.getString(_cursorIndexOfStoryId);
                        _item.setStoryId(_tmpStoryId);
                        final String _tmpStorySlug;
                        _tmpStorySlug = _cursor.getString(_cursorIndexOfStorySlug);
                        _item.setStorySlug(_tmpStorySlug);
                        final String _tmpHeroImageUrl;
                        _tmpHeroImageUrl = _cursor.getString(_cursorIndexOfHeroImageUrl);
                        _item.setHeroImageUrl(_tmpHeroImageUrl);
                        final String _tmpHeroImageS3Key;
                        _tmpHeroImageS3Key = _cursor.getString(_cursorIndexOfHeroImageS3Key);
                        _item.setHeroImageS3Key(_tmpHeroImageS3Key);
                        _result.add(_item);
                    }
                    // An empty table gives an empty list, never null.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

}
