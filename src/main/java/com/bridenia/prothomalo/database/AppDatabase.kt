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
 * Schema version 2 must match the highest migration target, or Room fails to open an existing
 * version 1 database.
 */
@Database(entities = [BookmarkSyncRecord::class, BookmarkEntity::class], version = 2, exportSchema = false)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {

abstract fun getStoryDao(): StoryDao

    abstract fun getBookmarkDao(): BookmarkDao

    companion object{

        private var instance: AppDatabase? = null
        /**
         * Existing rows get the string 'false' for premium_story, and NOT NULL holds because of
         * that default.
         */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE 'TABLE_BOOKMARK' ADD COLUMN 'premium_story' TEXT NOT NULL DEFAULT 'false'")
            }
        }

        /**
         * Synchronized so two threads calling at once cannot each build a separate database
         * instance.
         */
        @Synchronized
        fun getInstance(mContext: Context):AppDatabase? {
            if(this.instance==null){
                // The first caller's Context is kept for the life of the process, and later calls
                // reuse this instance.
                this.instance = Room.databaseBuilder(mContext, AppDatabase::class.java, "Prothomalo.db")
                    .addMigrations(MIGRATION_1_2)
                    .build()
            }
            return this.instance
        }

    }
}
