package com.bridenia.oxygen.models.config.menugroups

import com.google.gson.annotations.SerializedName

/**
 * The menu the drawer shows, as it is saved in preferences.
 */
class MenuGroup(
        @SerializedName("menu-group")
        var menuGroup: MenuGroupItem? = null
)
