/*
 * Story record for bulk bookmark data, filled by Gson from the JSON keys named in each
 * SerializedName, mostly hyphenated API names. It carries story identity, headline text, image and
 * author details, publish times and the time the story was bookmarked.
 */
package com.bridenia.prothomalo.database.bookmark

import com.google.gson.annotations.SerializedName
import com.bridenia.oxygen.models.author.Author
import com.bridenia.oxygen.models.story.Alternative
import com.bridenia.oxygen.models.story.ImageMetaData
import com.bridenia.oxygen.models.story.StoryMetaData

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. Gson uses
 * that constructor, so keys missing from the JSON keep these defaults, for example storyId "" and
 * authors as an empty list.
 */
data class BulkBookmarkMetadata(
        @SerializedName("id")
        var storyId:String="",

        @SerializedName("slug")
        var slug:String?=null,

        @SerializedName("url")
        var storyUrl:String?=null,

        @SerializedName("headline")
        var headline:String?=null,

        @SerializedName("subheadline")
        var subHeadline:String?=null,

        @SerializedName("alternative")
        var alternative: Alternative?=null,

        @SerializedName("metadata")
        var metadata: StoryMetaData?=null,

        @SerializedName("hero-image-s3-key")
        var heroImageS3Key:String?=null,

        @SerializedName("hero-image-metadata")
        var heroImageMetadata: ImageMetaData?=null,

        @SerializedName("published-at")
        var publishedAt:Long?=null,

        @SerializedName("last-published-at")
        var lastPublishedAt:Long?=null,

        @SerializedName("story-template")
        var storyTemplate:String?=null,

        @SerializedName("authors")
        var authors: List<Author>?=emptyList(),

        @SerializedName("author-name")
        var authorName:String?=null,

        @SerializedName("author-id")
        var authorId:String?=null,

        @SerializedName("bookmarked_time")
        var bookMarkedTime:Long?=null

)
