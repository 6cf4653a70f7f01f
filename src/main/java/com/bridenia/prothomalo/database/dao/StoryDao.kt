/*
 * Room DAO over TABLE_NOTIFICATION that maps its rows to BookmarkSyncRecord, with an observable
 * read, an insert of any number of rows and a delete of every row.
 */
package com.bridenia.prothomalo.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface StoryDao {

    /**
     * Sorted by notification_time, newest first.
     */
    @Query("SELECT * FROM TABLE_NOTIFICATION ORDER BY notification_time DESC")
    fun getNotifications(): LiveData<List<com.bridenia.prothomalo.database.bookmark.BookmarkSyncRecord>>

    @Insert
    fun insert(vararg notifications: com.bridenia.prothomalo.database.bookmark.BookmarkSyncRecord)

    @Query("DELETE FROM TABLE_NOTIFICATION")
    fun deleteAll()

}
