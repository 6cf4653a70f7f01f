package com.bridenia.oxygen.models.search

import com.bridenia.oxygen.models.latest.home.ChildItem
import com.google.gson.annotations.SerializedName

/**
 * One page of search results.
 */
class AdvancedSearchStoryResults(
        @SerializedName("items")
        var items: List<ChildItem>? = null,
        @SerializedName("total")
        var total: Int? = null
)
