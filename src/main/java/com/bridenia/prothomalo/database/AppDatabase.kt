/*
 * Defines the Room database file Prothomalo.db over the BookmarkSyncRecord and BookmarkEntity
 * tables and hands out one shared instance of it. getInstance registers both migrations, so an
 * existing version 1 file is stepped to 2 and then to 3 before any DAO query runs.
 */
package com.bridenia.prothomalo.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.bridenia.prothomalo.database.bookmark.BookmarkEntity
import com.bridenia.prothomalo.database.bookmark.BookmarkSyncRecord
import com.bridenia.prothomalo.database.dao.BookmarkDao
import com.bridenia.prothomalo.database.dao.StoryDao

/**
 * Schema version 3 must match the highest migration target, or Room fails to open an existing
 * version 1 or 2 database.
 */
@Database(entities = [BookmarkSyncRecord::class, BookmarkEntity::class], version = 3, exportSchema = false)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {

/**
 * Despite its name this returns a StoryDao, whose queries run against TABLE_NOTIFICATION.
 */
abstract val notificationDao: StoryDao

    abstract val bookmarkDao: BookmarkDao

    companion object{

        /**
         * Holds the single database; only getInstance reads or writes it, and it does so under its
         * lock.
         */
        private var instance: AppDatabase? = null
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // NOT NULL needs a default so existing rows can take the new column; each bookmark
                // saved before version 2 gets the text 'false'.
                database.execSQL("ALTER TABLE 'TABLE_BOOKMARK' ADD COLUMN 'premium_story' TEXT NOT NULL DEFAULT 'false'")
            }
        }

        /**
         * Version 3 has no premium_story column: the bookmark table is rebuilt without it, and the
         * search and notification tables are added.
         */
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The new table lists the version 3 columns in the same order the SELECT below
                // reads them, so the INSERT fills them by position.
                database.execSQL("CREATE TABLE IF NOT EXISTS `TABLE_BOOKMARK_NEW` (`id` TEXT NOT NULL, `slug` TEXT, `url` TEXT, `headline` TEXT, `subheadline` TEXT, `alternative` TEXT, `metadata` TEXT, `hero-image-s3-key` TEXT, `hero-image-metadata` TEXT, `published-at` TEXT, `last-published-at` TEXT, `story-template` TEXT, `authors` TEXT, `author-name` TEXT, `author-id` TEXT, `bookmarked_time` INTEGER, `is_sync` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                database.execSQL("INSERT INTO `TABLE_BOOKMARK_NEW` SELECT `id`, `slug`, `url`, `headline`, `subheadline`, `alternative`, `metadata`, `hero-image-s3-key`, `hero-image-metadata`, `published-at`, `last-published-at`, `story-template`, `authors`, `author-name`, `author-id`, `bookmarked_time`, `is_sync` FROM `TABLE_BOOKMARK`")
                // The old table is dropped only after its rows are copied, and the rename must
                // follow the drop, since the name TABLE_BOOKMARK is taken until then.
                database.execSQL("DROP TABLE `TABLE_BOOKMARK`")
                database.execSQL("ALTER TABLE `TABLE_BOOKMARK_NEW` RENAME TO `TABLE_BOOKMARK`")
                database.execSQL("CREATE TABLE IF NOT EXISTS `TABLE_SEARCH` (`search_term` TEXT NOT NULL, PRIMARY KEY(`search_term`))")
                database.execSQL("CREATE TABLE IF NOT EXISTS `TABLE_NOTIFICATION` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `notification_time` INTEGER, `notification_title` TEXT, `notification_text` TEXT, `notification_type` TEXT, `story_id` TEXT, `story_slug` TEXT, `hero_image_url` TEXT, `hero_image_s3_key` TEXT)")
            }
        }

        /**
         * The lock makes concurrent first calls build one database; later calls return the cached
         * instance and ignore the Context passed in.
         */
        @Synchronized
        fun getInstance(mContext: Context):AppDatabase? {
            if(this.instance==null){
                this.instance = Room.databaseBuilder(mContext, AppDatabase::class.java, "Prothomalo.db")
                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                    .build()
            }
            return this.instance
        }

    }
}
