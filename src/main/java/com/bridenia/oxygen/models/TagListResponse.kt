package com.bridenia.oxygen.models

import com.google.gson.u.a_2
import com.google.gson.u.c_2
import com.bridenia.oxygen.models.latest.home.ChildItem

class TagListResponse {

    /**
     * items is null until assigned, so callers must handle a missing list.
     */
    @a_2
    @c_2("items")
    var items: List<ChildItem>? = null
}
