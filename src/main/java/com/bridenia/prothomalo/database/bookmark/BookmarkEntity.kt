/*
 * Describes one row of TABLE_BOOKMARK, one bookmarked story keyed by its id. Nested story objects
 * such as authors and image metadata are kept as JSON text built by BookmarkMapper, the publish
 * times as decimal text, bookMarkedTime as epoch milliseconds through Converters, and isSync as an
 * integer flag.
 */
package com.bridenia.prothomalo.database.bookmark

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * The column names, hyphens included, must match the table that MIGRATION_2_3 creates, or Room
 * rejects a migrated database.
 */
@Entity(tableName = "TABLE_BOOKMARK")
data class BookmarkEntity(

    @PrimaryKey
    @ColumnInfo(name = "id")
    var storyId: String = "",

    var slug: String? = null,
    @ColumnInfo(name = "url")
    var storyUrl: String? = null,
    var headline: String? = null,
    @ColumnInfo(name = "subheadline")
    var subHeadline: String? = null,
    var alternative: String? = null,
    var metadata: String? = null,
    @ColumnInfo(name = "hero-image-s3-key")
    var heroImageS3Key: String? = null,
    
    @ColumnInfo(name = "hero-image-metadata")
    var heroImageMetadata: String? = null,
    @ColumnInfo(name = "published-at")
    var publishedAt: String? = null,
    @ColumnInfo(name = "last-published-at")
    var lastPublishedAt: String? = null,
    @ColumnInfo(name = "story-template")
    var storyTemplate: String? = null,
    var authors: String? = null,
    @ColumnInfo(name = "author-name")
    var authorName: String? = null,
    @ColumnInfo(name = "author-id")
    var authorId: String? = null,

     @ColumnInfo(name = "bookmarked_time")
     var bookMarkedTime: Date? = null,
    @ColumnInfo(name = "is_sync")
    var isSync: Boolean = false
)
