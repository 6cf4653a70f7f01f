package com.bridenia.prothomalo.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface StoryDao {

    /**
     * Sorted by book_marked_time, newest first.
     */
    @Query("SELECT * FROM TABLE_STORY ORDER BY book_marked_time DESC")
    fun getStories(): LiveData<List<com.bridenia.prothomalo.database.bookmark.BookmarkSyncRecord>>

    /**
     * Plain insert with no conflict strategy, so a duplicate key fails the whole call.
     */
    @Insert
    fun insert(vararg bookmarkSyncRecords: com.bridenia.prothomalo.database.bookmark.BookmarkSyncRecord)

    @Query("DELETE FROM TABLE_STORY")
    fun deleteAll()

}
