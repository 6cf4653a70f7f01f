package com.bridenia.prothomalo.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

@Dao
interface BookmarkDao {

    /**
     * Newest bookmarks come first, and the LiveData re-emits whenever TABLE_BOOKMARK changes.
     */
    @Query("SELECT * FROM TABLE_BOOKMARK ORDER BY bookmarked_time DESC")
    fun getBookmarks(): LiveData<List<com.bridenia.prothomalo.database.bookmark.BookmarkEntity>>

    /**
     * Returns null when the story is not bookmarked, since id is the primary key.
     */
    @Query("SELECT * FROM TABLE_BOOKMARK WHERE id = :storyId")
    fun getBookmark(storyId: String): com.bridenia.prothomalo.database.bookmark.BookmarkEntity?

    @RawQuery(observedEntities = [com.bridenia.prothomalo.database.bookmark.BookmarkEntity::class])
    fun queryBookmarks(query: SupportSQLiteQuery): List<com.bridenia.prothomalo.database.bookmark.BookmarkEntity>


    /**
     * With the default false, this returns the bookmarks not yet marked as synced.
     */
    @Query("SELECT * FROM TABLE_BOOKMARK WHERE is_sync = :isSync")
    fun getNonSyncStories(isSync:Boolean = false): List<com.bridenia.prothomalo.database.bookmark.BookmarkEntity>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bookmarkEntity: com.bridenia.prothomalo.database.bookmark.BookmarkEntity?)

    /**
     * The result is the number of rows deleted, either 0 or 1.
     */
    @Query("DELETE FROM TABLE_BOOKMARK WHERE id = :boomMarkedStoryId")
    fun deleteBookmark(boomMarkedStoryId: String):Int

    companion object
}
