package com.bridenia.oxygen.models.mycomments

import com.google.gson.annotations.SerializedName

/**
 * A comment of the member: the page it was made on and its body as a list of insert operations.
 */
class CommentData(
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("attributes")
        var attributes: CommentAttributes? = null
)

class CommentAttributes(
        @SerializedName("page")
        var page: CommentPage? = null,
        @SerializedName("body")
        var body: CommentBody? = null
)

class CommentPage(
        @SerializedName("url")
        var url: String? = null,
        @SerializedName("headline")
        var headline: String? = null,
        @SerializedName("hero-image-url")
        var heroImageUrl: String? = null
)

/**
 * ops keep the body's order. Because insert is typed Any, Gson gives a String for text and a map
 * for an object.
 */
class CommentBody(
        @SerializedName("ops")
        var ops: List<CommentOp>? = null
)

/**
 * One insert of a comment body: plain text, or an object such as {"mentions": true} or
 * {"image": "host/path"}; attributes.link names the member a mention points at.
 */
class CommentOp(
        @SerializedName("insert")
        var insert: Any? = null,
        @SerializedName("attributes")
        var attributes: CommentOpAttributes? = null
)

/**
 * Only link is declared, so Gson drops any other attribute keys of an op.
 */
class CommentOpAttributes(
        @SerializedName("link")
        var link: String? = null
)
