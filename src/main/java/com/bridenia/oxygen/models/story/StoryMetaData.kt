package com.bridenia.oxygen.models.story

import android.os.Parcelable
import com.bridenia.oxygen.models.config.StoryAttribute
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The "metadata" of a story or feed item: summary and byline extras, live-blog state, story
 * attributes, and the cover, pdf and issue date of a magazine issue.
 */
@Parcelize
data class StoryMetaData(
        @SerializedName("summary")
        var summary: String? = null,
        @SerializedName("excerpt")
        var excerpt: String? = null,
        @SerializedName("author-location")
        var authorLocation: String? = null,
        @SerializedName("is-closed")
        var isClosed: Boolean? = null,
        @SerializedName("story-attributes")
        var storyAttributes: StoryAttribute? = null,
        @SerializedName("cover-image")
        var coverImage: CoverImage? = null,
        @SerializedName("pdf-src-key")
        var pdfSrcKey: PdfSrcKey? = null,
        @SerializedName("issue-date")
        var issueDate: String? = null
) : Parcelable

/**
 * Cover of a magazine issue: the storage key of its image and that image's metadata. Either is
 * null when the JSON leaves it out.
 */
@Parcelize
data class CoverImage(
        @SerializedName("cover-image-s3-key")
        var coverImageS3Key: String? = null,
        @SerializedName("cover-image-metadata")
        var coverImageMetadata: ImageMetaData? = null
) : Parcelable

/**
 * Where the issue's pdf is read from. It is null when the item has no pdf.
 */
@Parcelize
data class PdfSrcKey(
        @SerializedName("pdf-file-url")
        var pdfFileUrl: String? = null
) : Parcelable
