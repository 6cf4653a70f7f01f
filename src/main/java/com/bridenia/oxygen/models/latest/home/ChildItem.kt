package com.bridenia.oxygen.models.latest.home

import android.os.Parcelable
import com.bridenia.oxygen.models.author.Author
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.models.story.Alternative
import com.bridenia.oxygen.models.story.ImageMetaData
import com.bridenia.oxygen.models.story.Section
import com.bridenia.oxygen.models.story.StoryMetaData
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One item of a collection: a story (type "story") with the fields a feed row shows, or a nested
 * collection (type "collection") with its layout in associatedMetadata and its own items in
 * grandChildItem.
 */
@Parcelize
data class ChildItem(
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("type")
        var type: String? = null,
        @SerializedName("slug")
        var slug: String? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("headline")
        var headline: String? = null,
        @SerializedName("subheadline")
        var subheadline: String? = null,
        @SerializedName("access")
        var access: String? = null,
        @SerializedName("story-template")
        var storyTemplate: String = "",
        @SerializedName("hero-image-s3-key")
        var heroImageS3Key: String? = null,
        @SerializedName("hero-image-metadata")
        var heroImageMetadata: ImageMetaData? = null,
        @SerializedName("image-s3-key")
        var imageS3Key: String? = null,
        @SerializedName("alternative")
        var alternative: Alternative? = null,
        @SerializedName("last-published-at")
        var lastPublishedAt: Long? = null,
        @SerializedName("collection-date")
        var collectionDate: Long? = null,
        @SerializedName("metadata")
        var metaData: StoryMetaData? = null,
        @SerializedName("authors")
        var authors: List<Author>? = null,
        @SerializedName("author-name")
        var authorName: String? = null,
        @SerializedName("sections")
        var sections: List<Section>? = null,
        @SerializedName("associated-metadata")
        var associatedMetadata: AssociatedMetadata? = null,
        @SerializedName("items")
        var grandChildItem: ArrayList<ChildItem>? = null
) : Parcelable
