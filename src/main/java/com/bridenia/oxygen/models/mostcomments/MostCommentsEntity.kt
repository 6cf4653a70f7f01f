/*
 * Models the most-commented response in nested layers: pages holds a data list of MostCommentsPage
 * items, each with an id and attributes that give the url, hero image url, headline and comment
 * count. Every layer is nullable, so readers reach a count through safe calls.
 */
package com.bridenia.oxygen.models.mostcomments

import com.google.gson.annotations.SerializedName

/**
 * Response of the most-commented API: the pages with most comments.
 */
class MostCommentsEntity(
        @SerializedName("pages")
        var pages: MostCommentsPages? = null
) {
    /**
     * Reports only the number of pages, or null when pages or its data is missing.
     */
    override fun toString(): String = "MostCommentsEntity(pages=${pages?.data?.size})"
}

class MostCommentsPages(
        @SerializedName("data")
        var data: List<MostCommentsPage>? = null
)

class MostCommentsPage(
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("attributes")
        var attributes: MostCommentsPageAttributes? = null
)

/**
 * commentsCount is boxed and stays null, not 0, when the key is absent.
 */
class MostCommentsPageAttributes(
        @SerializedName("url")
        var url: String? = null,
        @SerializedName("hero-image-url")
        var heroImageUrl: String? = null,
        @SerializedName("headline")
        var headline: String? = null,
        @SerializedName("comments-count")
        var commentsCount: Int? = null
)
