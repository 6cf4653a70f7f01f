package com.bridenia.oxygen.models

import com.google.gson.u.a_2
import com.google.gson.u.c_2

class StoryPayWallPingBackRequest {

    /**
     * storyIds stays null until assigned; nothing here defaults it to an empty list.
     */
    @a_2
    @c_2("storyIds")
    var storyIds : List<String>? = null


}
