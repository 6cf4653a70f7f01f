/*
 * Holds one page of bookmarks parsed from the data array; each BookmarkItem pairs an id with its
 * attributes.
 */
package com.bridenia.oxygen.models.bookmark

import com.google.gson.annotations.SerializedName

/**
 * One page of the member's bookmarks.
 */
class AllBookmarksResponse(
        @SerializedName("data")
        var data: List<BookmarkItem>? = null
) {
    /**
     * Prints only the item count, or null when data is missing.
     */
    override fun toString(): String = "AllBookmarksResponse(data=${data?.size})"
}

class BookmarkItem(
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("attributes")
        var attributes: AttributesItem = AttributesItem()
)
