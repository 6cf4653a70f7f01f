package com.bridenia.oxygen.models.config.menugroups

import com.google.gson.annotations.SerializedName

/**
 * Response of the menu-groups API: every menu group of the publisher.
 */
class MenuGroups(
        @SerializedName("menu-groups")
        var menuGroups: List<MenuGroupItem>? = null
)
