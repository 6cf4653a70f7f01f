package com.bridenia.oxygen.models.mycomments

import com.google.gson.annotations.SerializedName

/**
 * One page of the member's comments.
 */
class MyComments(
        @SerializedName("data")
        var data: List<CommentData>? = null
) {
    /**
     * Logs only the number of comments, not their bodies.
     */
    override fun toString(): String = "MyComments(data=${data?.size})"
}
