package com.bridenia.prothomalo.database.bookmark

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * One row per story, so inserting the same storyId again replaces that row under the DAO's REPLACE
 * strategy.
 */
@Entity(tableName = "TABLE_BOOKMARK")
data class BookmarkEntity(

    @PrimaryKey
    @ColumnInfo(name = "story_id")
    var storyId: String = "",

    var slug: String? = null,
    var storyUrl: String? = null,
    var headline: String? = null,
    var subHeadline: String? = null,
    var alternative: String? = null,
    var metadata: String? = null,
    var heroImageS3Key: String? = null,
    
    var heroImageMetadata: String? = null,
    var publishedAt: String? = null,
    var lastPublishedAt: String? = null,
    var storyTemplate: String? = null,
    var authors: String? = null,
    var authorName: String? = null,
    var authorId: String? = null,

     @ColumnInfo(name = "book_marked_time")
     var bookMarkedTime: Date? = null,
    var isSync: Boolean = false
)
