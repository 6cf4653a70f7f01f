package com.bridenia.oxygen.models.bookmark

import com.google.gson.annotations.SerializedName

/**
 * Answer of the bookmark API to a delete: the id it removed.
 */
data class BookmarkResponse(
        @SerializedName("id")
        var id: String? = null
)
