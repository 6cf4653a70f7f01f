package com.bridenia.oxygen.models.bookmark

import com.bridenia.prothomalo.database.bookmark.BulkBookmarkMetadata
import com.google.gson.annotations.SerializedName

/**
 * One bookmark on the bookmark API: its id (the story url, url-encoded then base64), the story's
 * data and when it was bookmarked ("yyyy-MM-dd HH:mm:ss").
 */
class AttributesItem(
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("metadata")
        var metadata: BulkBookmarkMetadata? = null,
        @SerializedName("date")
        var date: String? = null
)
