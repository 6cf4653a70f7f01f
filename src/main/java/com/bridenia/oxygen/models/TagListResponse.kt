/*
 * Gson model whose items field holds the response's items array as ChildItem objects.
 */
package com.bridenia.oxygen.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.bridenia.oxygen.models.latest.home.ChildItem

class TagListResponse {

    @Expose
    @SerializedName("items")
    var items: List<ChildItem>? = null
}
