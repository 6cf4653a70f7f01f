/*
 * Stores bookmarked stories in TABLE_BOOKMARK and reads them back as BookmarkEntity objects, using
 * Room's insertion adapter, shared statement and query classes directly. Writes go through one
 * insertion adapter and one delete statement, each compiled once in the constructor and wrapped in
 * a transaction for every call. Reads come in three forms: a LiveData list that re-runs its query
 * whenever the invalidation tracker reports a change to TABLE_BOOKMARK, one-shot lookups by id or
 * by sync flag that run on the caller's thread, and a method that maps the rows of any
 * caller-supplied query. One Converters instance serves both writing and reading, so the
 * bookmarked time is turned into a number on the way in and back into a Date on the way out by the
 * same rules.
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
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bridenia.prothomalo.database.Converters;
import com.bridenia.prothomalo.database.bookmark.BookmarkEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every write and every one-shot read calls assertNotSuspendingTransaction before touching the
 * database, so these blocking calls are not mixed into a suspending Room transaction.
 */
public final class BookmarkDaoImpl implements BookmarkDao {
    /**
     * The Room database shared by the adapter, the shared statement, the queries and the
     * invalidation tracker behind getBookmarks.
     */
    private final RoomDatabase database;

    /**
     * Built once and reused for every insert. It uses INSERT OR REPLACE, so a new row that clashes
     * with a uniqueness constraint on the table replaces the stored row instead of failing the
     * insert.
     */
    private final EntityInsertionAdapter<BookmarkEntity> insertionAdapter;

    /**
     * Holds one compiled DELETE that callers must acquire before binding and release afterwards,
     * so the compiled statement can be handed out again.
     */
    private final SharedSQLiteStatement deleteStatement;

    /**
     * Used by bind to turn the bookmarked Date into a Long and by every read path to turn the
     * stored Long back into a Date, so both directions stay consistent.
     */
    private final Converters converter = new Converters();

    public BookmarkDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<BookmarkEntity>(database) {

            @Override

            public String createQuery() {
                // The seventeen placeholders are filled by position in bind, so the column list,
                // the bind indexes 1 to 17 and the getters must stay in the same order. Names with
                // hyphens are backquoted because they are not plain SQL identifiers.
                return "INSERT OR REPLACE INTO `TABLE_BOOKMARK` (`id`,`slug`,`url`,`headline`,`subheadline`,`alternative`,`metadata`,`hero-image-s3-key`,`hero-image-metadata`,`published-at`,`last-published-at`,`story-template`,`authors`,`author-name`,`author-id`,`bookmarked_time`,`is_sync`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override

            public void bind(SupportSQLiteStatement statement, BookmarkEntity value) {
                // Each nullable string field takes the same branch: a null value goes through
                // bindNull and anything else through bindString, so an absent field is stored as
                // SQL NULL.
                if (value.getStoryId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getStoryId());
                }

                if (value.getSlug() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getSlug());
                }

                if (value.getStoryUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getStoryUrl());
                }

                if (value.getHeadline() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getHeadline());
                }

                if (value.getSubHeadline() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getSubHeadline());
                }

                if (value.getAlternative() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getAlternative());
                }

                if (value.getMetadata() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getMetadata());
                }

                if (value.getHeroImageS3Key() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getHeroImageS3Key());
                }

                if (value.getHeroImageMetadata() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getHeroImageMetadata());
                }
                if (value.getPublishedAt() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getPublishedAt());
                }
                if (value.getLastPublishedAt() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getLastPublishedAt());
                }
                if (value.getStoryTemplate() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getStoryTemplate());
                }
                if (value.getAuthors() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getAuthors());
                }
                if (value.getAuthorName() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.getAuthorName());
                }
                if (value.getAuthorId() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getAuthorId());
                }

                // The Date is converted first, and whatever Long the converter returns is what
                // gets stored; a null result is stored as SQL NULL in bookmarked_time.
                Long time = converter.toTimestamp(value.getBookMarkedTime());
                if (time == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, time);
                }

                // The boolean is stored as 1 or 0, and every read path in this class treats any
                // non-zero value as true.
                statement.bindLong(17, value.isSync() ? 1 : 0);
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Deletes by exact id match. Because id=NULL is never true in SQL, binding a null
                // id removes 0 rows.
                return "DELETE FROM table_bookmark WHERE id=?";
            }
        };
    }

    @Override
    public void insert(BookmarkEntity data) {
        // The transaction makes the insert commit or roll back as one unit:
        // setTransactionSuccessful only runs if the insert returns normally, and endTransaction in
        // finally rolls back when it threw.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(data);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the number of rows removed, for example 1 when the id exists and 0 when it does not
     * or when id is null.
     */
    @Override
    public int deleteBookmark(String id) {
        database.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the transaction starts. The finally block
        // releases it after endTransaction, even when the delete throws, so the shared statement
        // is never left checked out.
        final SupportSQLiteStatement stmt = deleteStatement.acquire();
        if (id == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, id);
        }
        database.beginTransaction();
        try {
            // executeUpdateDelete reports the affected row count, which is kept and returned only
            // after the transaction is marked successful.
            int result = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
            deleteStatement.release(stmt);
        }
    }

    @Override
    public LiveData<List<BookmarkEntity>> getBookmarks() {
        // The query is acquired once per LiveData and kept for its whole life, because the
        // callable can run it again each time the table changes. It is released only in finalize,
        // not after each run.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM TABLE_BOOKMARK ORDER BY bookmarked_time DESC", 0);

        // The LiveData is tied to TABLE_BOOKMARK, so any insert or delete through this class makes
        // the tracker run call again and post a fresh list. The false argument means each run does
        // not open its own transaction.
        return database.getInvalidationTracker().createLiveData(new String[]{"TABLE_BOOKMARK"}, false, new Callable<List<BookmarkEntity>>() {

            @Override


            protected void finalize() {
                // Returns the query to Room's pool once the callable itself is garbage-collected,
                // which happens only after the LiveData no longer references it.
                query.release();
            }

            @Override

            public List<BookmarkEntity> call() throws Exception {

                // Runs on whatever thread the LiveData uses for its queries. The cursor is closed
                // in finally after every run, while the query object stays alive for the next run.
                final Cursor _cursor = DBUtil.query(database, query, false, null);
                try {
                    // getColumnIndexOrThrow fails the whole query if a column is missing, unlike
                    // cursorToBookmark, which tolerates absent columns.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "headline");
                    final int _cursorIndexOfSubHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "subheadline");
                    final int _cursorIndexOfAlternative = CursorUtil.getColumnIndexOrThrow(_cursor, "alternative");
                    final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
                    final int _cursorIndexOfHeroImageS3Key = CursorUtil.getColumnIndexOrThrow(_cursor, "hero-image-s3-key");
                    final int _cursorIndexOfHeroImageMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "hero-image-metadata");
                    final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published-at");
                    final int _cursorIndexOfLastPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "last-published-at");
                    final int _cursorIndexOfStoryTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "story-template");
                    final int _cursorIndexOfAuthors = CursorUtil.getColumnIndexOrThrow(_cursor, "authors");
                    final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "author-name");
                    final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author-id");
                    final int _cursorIndexOfBookMarkedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarked_time");
                    final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
                    // Rows come out newest bookmark first because of the ORDER BY bookmarked_time
                    // DESC clause. The list is presized to the cursor's row count.
                    final List<BookmarkEntity> _result = new ArrayList<BookmarkEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final BookmarkEntity _item;
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpSlug;
                        _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        final String _tmpHeadline;
                        _tmpHeadline = _cursor.getString(_cursorIndexOfHeadline);
                        final String _tmpSubHeadline;
                        _tmpSubHeadline = _cursor.getString(_cursorIndexOfSubHeadline);
                        final String _tmpAlternative;
                        _tmpAlternative = _cursor.getString(_cursorIndexOfAlternative);
                        final String _tmpMetadata;
                        _tmpMetadata = _cursor.getString(_cursorIndexOfMetadata);
                        final String _tmpHeroImageS3Key;
                        _tmpHeroImageS3Key = _cursor.getString(_cursorIndexOfHeroImageS3Key);
                        final String _tmpHeroImageMetadata;
                        _tmpHeroImageMetadata = _cursor.getString(_cursorIndexOfHeroImageMetadata);
                        final String _tmpPublishedDate;
                        _tmpPublishedDate = _cursor.getString(_cursorIndexOfPublishedAt);
                        final String _tmpLastPublished;
                        _tmpLastPublished = _cursor.getString(_cursorIndexOfLastPublished);
                        final String _tmpStoryTemplate;
                        _tmpStoryTemplate = _cursor.getString(_cursorIndexOfStoryTemplate);
                        final String _tmpAuthors;
                        _tmpAuthors = _cursor.getString(_cursorIndexOfAuthors);
                        final String _tmpAuthorName;
                        _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
                        final String _tmpAuthorId;
                        _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
                        final Long _tmpBookMarkedTime;
                        // getLong cannot report NULL, so the null check keeps a missing time as
                        // null instead of turning it into a number before conversion.
                        if (_cursor.isNull(_cursorIndexOfBookMarkedTime)) {
                            _tmpBookMarkedTime = null;
                        } else {
                            _tmpBookMarkedTime = _cursor.getLong(_cursorIndexOfBookMarkedTime);
                        }
                        // The Long is turned back into a Date by the same converter that wrote it;
                        // a null Long is passed through as is.
                        final Date _tmpMarkedDate = converter.toDate(_tmpBookMarkedTime);
                        final boolean _tmpIsSync;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsSync);
                        // Reads is_sync as an int, so any stored non-zero value becomes true and 0
                        // becomes false.
                        _tmpIsSync = _tmp != 0;
                        // The constructor takes all seventeen values by position, in the same
                        // order as the INSERT column list.
                        _item = new BookmarkEntity(_tmpId, _tmpSlug, _tmpUrl, _tmpHeadline, _tmpSubHeadline, _tmpAlternative, _tmpMetadata, _tmpHeroImageS3Key, _tmpHeroImageMetadata, _tmpPublishedDate, _tmpLastPublished, _tmpStoryTemplate, _tmpAuthors, _tmpAuthorName, _tmpAuthorId, _tmpMarkedDate, _tmpIsSync);
                        _result.add(_item);
                    }
                    // An empty table yields an empty list, never null.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public BookmarkEntity getBookmark(String id) {
        // One argument slot is reserved for the id. Both the cursor and this statement are
        // released in finally, so each lookup leaves nothing acquired.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM TABLE_BOOKMARK WHERE id=?", 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "headline");
            final int _cursorIndexOfSubHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "subheadline");
            final int _cursorIndexOfAlternative = CursorUtil.getColumnIndexOrThrow(_cursor, "alternative");
            final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
            final int _cursorIndexOfHeroImageS3Key = CursorUtil.getColumnIndexOrThrow(_cursor, "hero-image-s3-key");
            final int _cursorIndexOfHeroImageMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "hero-image-metadata");
            final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published-at");
            final int _cursorIndexOfLastPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "last-published-at");
            final int _cursorIndexOfStoryTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "story-template");
            final int _cursorIndexOfAuthors = CursorUtil.getColumnIndexOrThrow(_cursor, "authors");
            final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "author-name");
            final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author-id");
            final int _cursorIndexOfBookMarkedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarked_time");
            final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
            final BookmarkEntity _result;
            // moveToFirst is false when no row matched, which leads to the null result. If several
            // rows shared the id, only the first would be used.
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpSlug;
                _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                final String _tmpHeadline;
                _tmpHeadline = _cursor.getString(_cursorIndexOfHeadline);
                final String _tmpSubHeadline;
                _tmpSubHeadline = _cursor.getString(_cursorIndexOfSubHeadline);
                final String _tmpAlternative;
                _tmpAlternative = _cursor.getString(_cursorIndexOfAlternative);
                final String _tmpMetadata;
                _tmpMetadata = _cursor.getString(_cursorIndexOfMetadata);
                final String _tmpHeroImageS3Key;
                _tmpHeroImageS3Key = _cursor.getString(_cursorIndexOfHeroImageS3Key);
                final String _tmpHeroImageMetadata;
                _tmpHeroImageMetadata = _cursor.getString(_cursorIndexOfHeroImageMetadata);
                final String _tmpPublishedDate;
                _tmpPublishedDate = _cursor.getString(_cursorIndexOfPublishedAt);
                final String _tmpLastPublished;
                _tmpLastPublished = _cursor.getString(_cursorIndexOfLastPublished);
                final String _tmpStoryTemplate;
                _tmpStoryTemplate = _cursor.getString(_cursorIndexOfStoryTemplate);
                final String _tmpAuthors;
                _tmpAuthors = _cursor.getString(_cursorIndexOfAuthors);
                final String _tmpAuthorName;
                _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
                final String _tmpAuthorId;
                _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
                final Long _tmpBookMarkedTime;
                if (_cursor.isNull(_cursorIndexOfBookMarkedTime)) {
                    _tmpBookMarkedTime = null;
                } else {
                    _tmpBookMarkedTime = _cursor.getLong(_cursorIndexOfBookMarkedTime);
                }
                final Date _tmpBookMarkedDate = converter.toDate(_tmpBookMarkedTime);


                final boolean _tmpIsSync;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsSync);
                _tmpIsSync = _tmp != 0;

                _result = new BookmarkEntity(_tmpId, _tmpSlug, _tmpUrl, _tmpHeadline, _tmpSubHeadline, _tmpAlternative, _tmpMetadata, _tmpHeroImageS3Key, _tmpHeroImageMetadata, _tmpPublishedDate, _tmpLastPublished, _tmpStoryTemplate, _tmpAuthors, _tmpAuthorName, _tmpAuthorId, _tmpBookMarkedDate, _tmpIsSync);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<BookmarkEntity> getNonSyncStories(boolean isSync) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM TABLE_BOOKMARK WHERE is_sync=?", 1);
        int _tmp;
        _tmp = isSync ? 1 : 0;
        _statement.bindLong(1, _tmp);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "headline");
            final int _cursorIndexOfSubHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "subheadline");
            final int _cursorIndexOfAlternative = CursorUtil.getColumnIndexOrThrow(_cursor, "alternative");
            final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
            final int _cursorIndexOfHeroImageS3Key = CursorUtil.getColumnIndexOrThrow(_cursor, "hero-image-s3-key");
            final int _cursorIndexOfHeroImageMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "hero-image-metadata");
            final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published-at");
            final int _cursorIndexOfLastPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "last-published-at");
            final int _cursorIndexOfStoryTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "story-template");
            final int _cursorIndexOfAuthors = CursorUtil.getColumnIndexOrThrow(_cursor, "authors");
            final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "author-name");
            final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author-id");
            final int _cursorIndexOfBookMarkedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarked_time");
            final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
            // An empty match gives an empty list. Each row is mapped field by field, in the same
            // way as in getBookmarks.
            final List<BookmarkEntity> _result = new ArrayList<BookmarkEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BookmarkEntity _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpSlug;
                _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                final String _tmpHeadline;
                _tmpHeadline = _cursor.getString(_cursorIndexOfHeadline);
                final String _tmpSubHeadline;
                _tmpSubHeadline = _cursor.getString(_cursorIndexOfSubHeadline);
                final String _tmpAlternative;
                _tmpAlternative = _cursor.getString(_cursorIndexOfAlternative);
                final String _tmpMetadata;
                _tmpMetadata = _cursor.getString(_cursorIndexOfMetadata);
                final String _tmpHeroImageS3Key;
                _tmpHeroImageS3Key = _cursor.getString(_cursorIndexOfHeroImageS3Key);
                final String _tmpHeroImageMetadata;
                _tmpHeroImageMetadata = _cursor.getString(_cursorIndexOfHeroImageMetadata);
                final String _tmpPublishedDate;
                _tmpPublishedDate = _cursor.getString(_cursorIndexOfPublishedAt);
                final String _tmpLastPublished;
                _tmpLastPublished = _cursor.getString(_cursorIndexOfLastPublished);
                final String _tmpStoryTemplate;
                _tmpStoryTemplate = _cursor.getString(_cursorIndexOfStoryTemplate);
                final String _tmpAuthors;
                _tmpAuthors = _cursor.getString(_cursorIndexOfAuthors);
                final String _tmpAuthorName;
                _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
                final String _tmpAuthorId;
                _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
                final Long _tmpBookMarkedTime;
                if (_cursor.isNull(_cursorIndexOfBookMarkedTime)) {
                    _tmpBookMarkedTime = null;
                } else {
                    _tmpBookMarkedTime = _cursor.getLong(_cursorIndexOfBookMarkedTime);
                }
                final Date _tmpMarkedDate = converter.toDate(_tmpBookMarkedTime);

                final boolean _tmpIsSync;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSync);
                _tmpIsSync = _tmp_1 != 0;
                _item = new BookmarkEntity(_tmpId, _tmpSlug, _tmpUrl, _tmpHeadline, _tmpSubHeadline, _tmpAlternative, _tmpMetadata, _tmpHeroImageS3Key, _tmpHeroImageMetadata, _tmpPublishedDate, _tmpLastPublished, _tmpStoryTemplate, _tmpAuthors, _tmpAuthorName, _tmpAuthorId, _tmpMarkedDate, _tmpIsSync);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<BookmarkEntity> queryBookmarks(SupportSQLiteQuery query) {
        database.assertNotSuspendingTransaction();
        ArrayList<BookmarkEntity> bookmarks;
        final Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Presized to the cursor's row count. Each row is mapped on its own, so the column
            // lookups in cursorToBookmark are repeated for every row.
            bookmarks = new ArrayList<BookmarkEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
                final BookmarkEntity _item;
                _item = cursorToBookmark(cursor);
                bookmarks.add(_item);
            }
        } finally {
            cursor.close();
        }
        return bookmarks;
    }

    // Columns missing from the raw query result are left empty instead of failing.
    private BookmarkEntity cursorToBookmark(Cursor cursor) {
        // getColumnIndex returns -1 for an absent column instead of throwing. Each field below
        // checks for -1 before reading. For example, SELECT id, headline FROM TABLE_BOOKMARK
        // yields entities with only the id and headline set.
        final int _cursorIndexOfId = cursor.getColumnIndex("id");
        final int _cursorIndexOfSlug = cursor.getColumnIndex("slug");
        final int _cursorIndexOfUrl = cursor.getColumnIndex("url");
        final int _cursorIndexOfHeadline = cursor.getColumnIndex("headline");
        final int _cursorIndexOfSubHeadline = cursor.getColumnIndex("subheadline");
        final int _cursorIndexOfAlternative = cursor.getColumnIndex("alternative");
        final int _cursorIndexOfMetadata = cursor.getColumnIndex("metadata");
        final int _cursorIndexOfHeroImageS3Key = cursor.getColumnIndex("hero-image-s3-key");
        final int _cursorIndexOfHeroImageMetadata = cursor.getColumnIndex("hero-image-metadata");
        final int _cursorIndexOfPublishedAt = cursor.getColumnIndex("published-at");
        final int _cursorIndexOfLastPublished = cursor.getColumnIndex("last-published-at");
        final int _cursorIndexOfStoryTemplate = cursor.getColumnIndex("story-template");
        final int _cursorIndexOfAuthors = cursor.getColumnIndex("authors");
        final int _cursorIndexOfAuthorName = cursor.getColumnIndex("author-name");
        final int _cursorIndexOfAuthorId = cursor.getColumnIndex("author-id");
        final int _cursorIndexOfBookMarkedTime = cursor.getColumnIndex("bookmarked_time");
        final int _cursorIndexOfIsSync = cursor.getColumnIndex("is_sync");

        final BookmarkEntity bookmarkEntity;
        final String _tmpId;
        if (_cursorIndexOfId == -1) {
            _tmpId = null;
        } else {
            _tmpId = cursor.getString(_cursorIndexOfId);
        }
        final String _tmpSlug;
        if (_cursorIndexOfSlug == -1) {
            _tmpSlug = null;
        } else {
            _tmpSlug = cursor.getString(_cursorIndexOfSlug);
        }
        final String _tmpUrl;
        if (_cursorIndexOfUrl == -1) {
            _tmpUrl = null;
        } else {
            _tmpUrl = cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpHeadline;
        if (_cursorIndexOfHeadline == -1) {
            _tmpHeadline = null;
        } else {
            _tmpHeadline = cursor.getString(_cursorIndexOfHeadline);
        }
        final String _tmpSubHeadline;
        if (_cursorIndexOfSubHeadline == -1) {
            _tmpSubHeadline = null;
        } else {
            _tmpSubHeadline = cursor.getString(_cursorIndexOfSubHeadline);
        }
        final String _tmpAlternative;
        if (_cursorIndexOfAlternative == -1) {
            _tmpAlternative = null;
        } else {
            _tmpAlternative = cursor.getString(_cursorIndexOfAlternative);
        }
        final String _tmpMetadata;
        if (_cursorIndexOfMetadata == -1) {
            _tmpMetadata = null;
        } else {
            _tmpMetadata = cursor.getString(_cursorIndexOfMetadata);
        }
        final String _tmpHeroImageS3Key;
        if (_cursorIndexOfHeroImageS3Key == -1) {
            _tmpHeroImageS3Key = null;
        } else {
            _tmpHeroImageS3Key = cursor.getString(_cursorIndexOfHeroImageS3Key);
        }
        final String _tmpHeroImageMetadata;
        if (_cursorIndexOfHeroImageMetadata == -1) {
            _tmpHeroImageMetadata = null;
        } else {
            _tmpHeroImageMetadata = cursor.getString(_cursorIndexOfHeroImageMetadata);
        }
        final String _tmpPublishedDate;
        if (_cursorIndexOfPublishedAt == -1) {
            _tmpPublishedDate = null;
        } else {
            _tmpPublishedDate = cursor.getString(_cursorIndexOfPublishedAt);
        }
        final String _tmpLastPublished;
        if (_cursorIndexOfLastPublished == -1) {
            _tmpLastPublished = null;
        } else {
            _tmpLastPublished = cursor.getString(_cursorIndexOfLastPublished);
        }
        final String _tmpStoryTemplate;
        if (_cursorIndexOfStoryTemplate == -1) {
            _tmpStoryTemplate = null;
        } else {
            _tmpStoryTemplate = cursor.getString(_cursorIndexOfStoryTemplate);
        }
        final String _tmpAuthors;
        if (_cursorIndexOfAuthors == -1) {
            _tmpAuthors = null;
        } else {
            _tmpAuthors = cursor.getString(_cursorIndexOfAuthors);
        }
        final String _tmpAuthorName;
        if (_cursorIndexOfAuthorName == -1) {
            _tmpAuthorName = null;
        } else {
            _tmpAuthorName = cursor.getString(_cursorIndexOfAuthorName);
        }
        final String _tmpAuthorId;
        if (_cursorIndexOfAuthorId == -1) {
            _tmpAuthorId = null;
        } else {
            _tmpAuthorId = cursor.getString(_cursorIndexOfAuthorId);
        }
        // The date stays null both when the column is absent and when its stored value is NULL.
        // Only a present, non-null value is passed to the converter.
        Date _tmpBookMarkedDate = null;
        if (_cursorIndexOfBookMarkedTime != -1) {
            final Long _tmpBookMarkedTime;
            if (cursor.isNull(_cursorIndexOfBookMarkedTime)) {
                _tmpBookMarkedTime = null;
            } else {
                _tmpBookMarkedTime = cursor.getLong(_cursorIndexOfBookMarkedTime);
            }
            _tmpBookMarkedDate = converter.toDate(_tmpBookMarkedTime);
        }
        final boolean _tmpIsSync;
        if (_cursorIndexOfIsSync == -1) {
            // When is_sync is not in the result, the entity is treated as not synced.
            _tmpIsSync = false;
        } else {
            final int _tmp;
            _tmp = cursor.getInt(_cursorIndexOfIsSync);
            _tmpIsSync = _tmp != 0;
        }
        // Uses the same positional constructor as the other read paths, so a change to
        // BookmarkEntity's constructor must be applied here too.
        bookmarkEntity = new BookmarkEntity(_tmpId, _tmpSlug, _tmpUrl, _tmpHeadline, _tmpSubHeadline, _tmpAlternative, _tmpMetadata, _tmpHeroImageS3Key,
                _tmpHeroImageMetadata, _tmpPublishedDate, _tmpLastPublished, _tmpStoryTemplate, _tmpAuthors, _tmpAuthorName, _tmpAuthorId, _tmpBookMarkedDate, _tmpIsSync);
        return bookmarkEntity;
    }

}
