package com.bridenia.oxygen.models.collection

import com.bridenia.oxygen.models.latest.home.ChildItem
import com.google.gson.annotations.SerializedName

/**
 * One page of an author's stories.
 */
class AuthorProfileResponse(
        @SerializedName("items")
        var items: List<ChildItem>? = null,
        @SerializedName("total-count")
        var totalCount: Int? = null
)
