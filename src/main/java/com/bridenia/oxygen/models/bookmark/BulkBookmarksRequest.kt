package com.bridenia.oxygen.models.bookmark

import com.google.gson.annotations.SerializedName

/**
 * Body of the bulk bookmark upload: {"data": {"attributes": [...]}}.
 */
class BulkBookmarksRequest(
        @SerializedName("data")
        var data: BulkBookmarksData = BulkBookmarksData()
)

/**
 * Starts as an empty mutable list, so items can be appended right away.
 */
class BulkBookmarksData(
        @SerializedName("attributes")
        var attributes: MutableList<AttributesItem>? = ArrayList()
)
