package com.bridenia.oxygen.models.config.menugroups

import com.bridenia.oxygen.models.NavMenu
import com.google.gson.annotations.SerializedName

/**
 * One menu group of the publisher: its slug, name and entries.
 */
class MenuGroupItem(
        @SerializedName("id")
        var id: Long? = null,
        @SerializedName("slug")
        var slug: String? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("items")
        var items: List<NavMenu>? = null
)
