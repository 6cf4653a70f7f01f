/*
 * Request body that Gson serializes, with the story ids under the key storyIds.
 */
package com.bridenia.oxygen.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StoryPayWallPingBackRequest {

    @Expose
    @SerializedName("storyIds")
    var storyIds : List<String>? = null


}
