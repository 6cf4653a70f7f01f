package com.bridenia.prothomalo.database.bookmark

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * One row of TABLE_NOTIFICATION. notificationTime defaults to 0, so a record without a time still
 * compares as older than any real timestamp.
 */
@Entity(tableName = "TABLE_NOTIFICATION")
class BookmarkSyncRecord(@ColumnInfo(name = "notification_time") var notificationTime:Long?=0,
                         @ColumnInfo(name = "notification_title") var notificationTitle:String?=null,
                         @ColumnInfo(name = "notification_text") var notificationText:String?=null,
                         @ColumnInfo(name = "notification_type") var notificationType:String?=null,
                         @ColumnInfo(name = "story_id") var storyId:String?=null,
                         @ColumnInfo(name = "story_slug") var storySlug:String?=null,
                         @ColumnInfo(name = "hero_image_url") var heroImageUrl:String?=null,
                         @ColumnInfo(name = "hero_image_s3_key") var heroImageS3Key:String?=null
                         ){
    /**
     * 0 lets the database assign the next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id:Int=0

    /**
     * Declared outside the constructor, so retryCount starts at 0 for every new instance and is
     * never passed in.
     */
    @Ignore
    var retryCount:Int=0
}
