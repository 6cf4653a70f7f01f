/*
 * Room database implementation at schema version 3. createOpenHelper wraps a delegate that
 * creates, drops and validates the tables and forwards create, open and destructive-migration
 * events to the registered callbacks. The invalidation tracker watches the same three tables.
 * clearAllTables empties them in one transaction. The two DAO getters each create their DAO
 * lazily, once per database instance, under a lock on the database object.
 */
package com.bridenia.prothomalo.database;

import androidx.room.InvalidationTracker;

import com.bridenia.prothomalo.database.dao.BookmarkDao;
import com.bridenia.prothomalo.database.dao.BookmarkDaoImpl;
import com.bridenia.prothomalo.database.dao.NotificationDaoImpl;
import com.bridenia.prothomalo.database.dao.StoryDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * This database has three tables. Each table's schema appears in the CREATE statements, in the
 * expected columns checked in onValidateSchema, and in the table list given to the InvalidationTracker, and all
 * three places must change together.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Set lazily by getBookmarkDao; volatile so the unlocked fast-path read sees an instance fully
   * published by another thread.
   */
  private volatile BookmarkDao bookmarkDao;

  /**
   * Set lazily by getNotificationDao, which stores a NotificationDaoImpl here.
   */
  private volatile StoryDao notificationDao;

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    // The 3 given to the Delegate is the schema version Room compares with the stored version; the
    // two strings after the delegate are the identity and legacy hashes, and the first must equal
    // the value written to room_master_table below.
    final androidx.room.RoomOpenHelper _openHelper = new androidx.room.RoomOpenHelper(configuration, new androidx.room.RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // search_term is the primary key, so each term can be stored only once; IF NOT EXISTS
        // leaves an existing table unchanged.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TABLE_SEARCH` (`search_term` TEXT NOT NULL, PRIMARY KEY(`search_term`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TABLE_BOOKMARK` (`id` TEXT NOT NULL, `slug` TEXT, `url` TEXT, `headline` TEXT, `subheadline` TEXT, `alternative` TEXT, `metadata` TEXT, `hero-image-s3-key` TEXT, `hero-image-metadata` TEXT, `published-at` TEXT, `last-published-at` TEXT, `story-template` TEXT, `authors` TEXT, `author-name` TEXT, `author-id` TEXT, `bookmarked_time` INTEGER, `is_sync` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // id is AUTOINCREMENT, so SQLite assigns each new notification row its own integer key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TABLE_NOTIFICATION` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `notification_time` INTEGER, `notification_title` TEXT, `notification_text` TEXT, `notification_type` TEXT, `story_id` TEXT, `story_slug` TEXT, `hero_image_url` TEXT, `hero_image_s3_key` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash; INSERT OR REPLACE keeps a single row even if this runs
        // again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1001795d987774f97b6896bd9f7c5384')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // All three tables are dropped before the callbacks in mCallbacks run; the null check skips them
        // when mCallbacks is null.
        _db.execSQL("DROP TABLE IF EXISTS `TABLE_SEARCH`");
        _db.execSQL("DROP TABLE IF EXISTS `TABLE_BOOKMARK`");
        _db.execSQL("DROP TABLE IF EXISTS `TABLE_NOTIFICATION`");
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            // Each registered callback is told that a destructive migration dropped the tables.
            AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Lets registered callbacks act on a freshly created database, for example to seed rows.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The handle is stored in mDatabase before the invalidation tracker is set up and the
        // callbacks run.
        AppDatabase_Impl.this.mDatabase = _db;
        // Sets up the tracker on the opened handle so later writes to the three tables can be
        // observed.
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Runs before migration steps; delegates to Room's helper that drops FTS content-sync
        // triggers.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected androidx.room.RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Validation builds the expected TableInfo for each table, reads the actual table with
        // TableInfo.read and compares them, in the order search, bookmark, notification. The first
        // mismatch returns a failure whose message shows the expected and found definitions. In
        // each Column, the third argument is NOT NULL and the fourth is the primary-key position
        // (1 for the key column, 0 otherwise).
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsTABLESEARCH = new HashMap<String, androidx.room.util.TableInfo.Column>(1);
        _columnsTABLESEARCH.put("search_term", new androidx.room.util.TableInfo.Column("search_term", "TEXT", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysTABLESEARCH = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesTABLESEARCH = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoTABLESEARCH = new androidx.room.util.TableInfo("TABLE_SEARCH", _columnsTABLESEARCH, _foreignKeysTABLESEARCH, _indicesTABLESEARCH);
        final androidx.room.util.TableInfo _existingTABLESEARCH = androidx.room.util.TableInfo.read(_db, "TABLE_SEARCH");
        // A mismatch stops validation here, so later tables are not checked.
        if (! _infoTABLESEARCH.equals(_existingTABLESEARCH)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "TABLE_SEARCH(com.bridenia.prothomalo.database.entities.SearchEntity).\n"
                  + " Expected:\n" + _infoTABLESEARCH + "\n"
                  + " Found:\n" + _existingTABLESEARCH);
        }
        // Capacity 17 matches the seventeen columns in the CREATE statement for TABLE_BOOKMARK.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsTABLEBOOKMARK = new HashMap<String, androidx.room.util.TableInfo.Column>(17);
        _columnsTABLEBOOKMARK.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsTABLEBOOKMARK.put("slug", new androidx.room.util.TableInfo.Column("slug", "TEXT", false, 0, null, 1));
        _columnsTABLEBOOKMARK.put("url", new androidx.room.util.TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsTABLEBOOKMARK.put("headline", new androidx.room.util.TableInfo.Column("headline", "TEXT", false, 0, null, 1));
        _columnsTABLEBOOKMARK.put("subheadline", new androidx.room.util.TableInfo.Column("subheadline", "TEXT", false, 0, null, 1));
        _columnsTABLEBOOKMARK.put("alternative", new androidx.room.util.TableInfo.Column("alternative", "TEXT", false, 0, null, 1));
        _columnsTABLEBOOKMARK.put("metadata", new androidx.room.util.TableInfo.Column("metadata", "TEXT", false, 0, null, 1));
        _columnsTABLEBOOKMARK.put("hero-image-s3-key", new androidx.room.util.TableInfo.Column("hero-image-s3-key", "TEXT", false, 0, null, 1));
        _columnsTABLEBOOKMARK.put("hero-image-metadata", new androidx.room.util.TableInfo.Column("hero-image-metadata", "TEXT", false, 0, null, 1));
        _columnsTABLEBOOKMARK.put("published-at", new androidx.room.util.TableInfo.Column("published-at", "TEXT", false, 0, null, 1));
        _columnsTABLEBOOKMARK.put("last-published-at", new androidx.room.util.TableInfo.Column("last-published-at", "TEXT", false, 0, null, 1));
        _columnsTABLEBOOKMARK.put("story-template", new androidx.room.util.TableInfo.Column("story-template", "TEXT", false, 0, null, 1));
        _columnsTABLEBOOKMARK.put("authors", new androidx.room.util.TableInfo.Column("authors", "TEXT", false, 0, null, 1));
        _columnsTABLEBOOKMARK.put("author-name", new androidx.room.util.TableInfo.Column("author-name", "TEXT", false, 0, null, 1));
        _columnsTABLEBOOKMARK.put("author-id", new androidx.room.util.TableInfo.Column("author-id", "TEXT", false, 0, null, 1));
        _columnsTABLEBOOKMARK.put("bookmarked_time", new androidx.room.util.TableInfo.Column("bookmarked_time", "INTEGER", false, 0, null, 1));
        // is_sync is marked not-null to match its NOT NULL in the CREATE statement;
        // bookmarked_time stays nullable.
        _columnsTABLEBOOKMARK.put("is_sync", new androidx.room.util.TableInfo.Column("is_sync", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysTABLEBOOKMARK = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesTABLEBOOKMARK = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoTABLEBOOKMARK = new androidx.room.util.TableInfo("TABLE_BOOKMARK", _columnsTABLEBOOKMARK, _foreignKeysTABLEBOOKMARK, _indicesTABLEBOOKMARK);
        final androidx.room.util.TableInfo _existingTABLEBOOKMARK = androidx.room.util.TableInfo.read(_db, "TABLE_BOOKMARK");
        if (! _infoTABLEBOOKMARK.equals(_existingTABLEBOOKMARK)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "TABLE_BOOKMARK(com.bridenia.prothomalo.database.entities.BookmarkEntity).\n"
                  + " Expected:\n" + _infoTABLEBOOKMARK + "\n"
                  + " Found:\n" + _existingTABLEBOOKMARK);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsTABLENOTIFICATION = new HashMap<String, androidx.room.util.TableInfo.Column>(9);
        // The id column is not-null and primary-key position 1, matching INTEGER PRIMARY KEY
        // AUTOINCREMENT NOT NULL.
        _columnsTABLENOTIFICATION.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTABLENOTIFICATION.put("notification_time", new androidx.room.util.TableInfo.Column("notification_time", "INTEGER", false, 0, null, 1));
        _columnsTABLENOTIFICATION.put("notification_title", new androidx.room.util.TableInfo.Column("notification_title", "TEXT", false, 0, null, 1));
        _columnsTABLENOTIFICATION.put("notification_text", new androidx.room.util.TableInfo.Column("notification_text", "TEXT", false, 0, null, 1));
        _columnsTABLENOTIFICATION.put("notification_type", new androidx.room.util.TableInfo.Column("notification_type", "TEXT", false, 0, null, 1));
        _columnsTABLENOTIFICATION.put("story_id", new androidx.room.util.TableInfo.Column("story_id", "TEXT", false, 0, null, 1));
        _columnsTABLENOTIFICATION.put("story_slug", new androidx.room.util.TableInfo.Column("story_slug", "TEXT", false, 0, null, 1));
        _columnsTABLENOTIFICATION.put("hero_image_url", new androidx.room.util.TableInfo.Column("hero_image_url", "TEXT", false, 0, null, 1));
        _columnsTABLENOTIFICATION.put("hero_image_s3_key", new androidx.room.util.TableInfo.Column("hero_image_s3_key", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysTABLENOTIFICATION = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesTABLENOTIFICATION = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoTABLENOTIFICATION = new androidx.room.util.TableInfo("TABLE_NOTIFICATION", _columnsTABLENOTIFICATION, _foreignKeysTABLENOTIFICATION, _indicesTABLENOTIFICATION);
        final androidx.room.util.TableInfo _existingTABLENOTIFICATION = androidx.room.util.TableInfo.read(_db, "TABLE_NOTIFICATION");
        if (! _infoTABLENOTIFICATION.equals(_existingTABLENOTIFICATION)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "TABLE_NOTIFICATION(com.bridenia.prothomalo.database.entities.NotificationEntity).\n"
                  + " Expected:\n" + _infoTABLENOTIFICATION + "\n"
                  + " Found:\n" + _existingTABLENOTIFICATION);
        }
        // Reached only when all three tables match their expected definitions.
        return new androidx.room.RoomOpenHelper.ValidationResult(true, null);
      }

      // No work is needed after migrations finish.
      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }
    }, "1001795d987774f97b6896bd9f7c5384", "06568cb934eae0799c9749ff7b939e75");
    // RoomOpenHelper is registered as the callback so SQLite open, create and upgrade events reach
    // the delegate above.
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openHelper)
            .build();
    // The factory from the configuration builds the actual helper.
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the database declares no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the tables in the CREATE statements, or writes to an unlisted table
    // will not notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TABLE_SEARCH","TABLE_BOOKMARK","TABLE_NOTIFICATION");
  }

  @Override
  public void clearAllTables() {
    // Empties the three tables in one transaction; VACUUM runs only outside a transaction.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so either every table is emptied or, if one
      // fails, none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TABLE_SEARCH`");
      _db.execSQL("DELETE FROM `TABLE_BOOKMARK`");
      _db.execSQL("DELETE FROM `TABLE_NOTIFICATION`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so it happens even when a delete fails. A FULL checkpoint copies the
      // write-ahead log into the main database file before VACUUM, and close releases the cursor.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, and a caller's outer transaction can still be
      // open after endTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BookmarkDao getBookmarkDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists.
    if (bookmarkDao != null) {
      return bookmarkDao;
    } else {
      // Locks on the database instance, the same lock getNotificationDao uses, so only one DAO is
      // created.
      synchronized(this) {
        if(bookmarkDao == null) {
          bookmarkDao = new BookmarkDaoImpl(this);
        }
        return bookmarkDao;
      }
    }
  }

  @Override
  public StoryDao getNotificationDao() {
    // Same double-checked pattern as getBookmarkDao.
    if (notificationDao != null) {
      return notificationDao;
    } else {
      synchronized(this) {
        if(notificationDao == null) {
          notificationDao = new NotificationDaoImpl(this);
        }
        return notificationDao;
      }
    }
  }
}
