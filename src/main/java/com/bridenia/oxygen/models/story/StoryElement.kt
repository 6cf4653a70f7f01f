package com.bridenia.oxygen.models.story

import android.os.Parcelable
import android.util.Base64
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One element of a story card (text, image, gallery, embed, poll ...). Composite elements hold
 * their parts in storyElements; pageIndex numbers gallery pages (-1 = ad page).
 */
@Parcelize
data class StoryElement(
        @SerializedName("id")
        private var id: String? = null,
        @SerializedName("type")
        var type: String? = null,
        @SerializedName("subtype")
        private var subtype: String? = null,
        @SerializedName("text")
        private var text: String? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("url")
        var url: String? = null,
        @SerializedName("image-attribution")
        var imageAttribution: String? = null,
        @SerializedName("image-s3-key")
        private var imageS3Key: String? = null,
        @SerializedName("image-metadata")
        private var imageMetadata: ImageMetaData? = null,
        @SerializedName("story-elements")
        private var storyElements: List<StoryElement>? = null,
        @SerializedName("metadata")
        private var metadata: StoryElementMetadata? = null,
        @SerializedName("embed-url")
        private var embedUrl: String? = null,
        @SerializedName("embed-js")
        private var embedJs: String? = null,
        @SerializedName("page-url")
        private var pageUrl: String? = null,
        @SerializedName("polltype-id")
        var polltypeId: String? = null,
        @SerializedName("card-added-at")
        var cardAddedAt: Long? = null,
        @SerializedName("key-event")
        var isKeyEvent: Boolean = false,
        var listicleCardCount: Int = 0,
        var pageIndex: Int = 0
) : Parcelable {

    fun id(): String? = id

    /**
     * Empty rather than null, so subtypes compare without a null check.
     */
    fun subType(): String = subtype ?: ""

    fun text(): String? = text

    fun imageS3Key(): String? = imageS3Key

    fun imageMeta(): ImageMetaData? = imageMetadata

    fun storyElements(): List<StoryElement>? = storyElements

    fun subTypeMeta(): StoryElementMetadata? = metadata

    fun embedUrl(): String? = embedUrl

    fun pageUrl(): String? = pageUrl

    /** The element's embed code, which the API sends base64-encoded; null when there is none. */
    fun decodedJsEmbed(): String? {
        val encoded = embedJs
        // Null and empty both give null without calling the decoder.
        if (encoded.isNullOrEmpty()) return null
        return try {
            // Base64.DEFAULT accepts line breaks in the input; the decoded bytes are read as
            // UTF-8.
            String(Base64.decode(encoded, Base64.DEFAULT), Charsets.UTF_8)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * Exact, case-sensitive match; a null type gives false.
     */
    val isTypeImage: Boolean
        get() = TYPE_IMAGE == type

    val isGalleryAds: Boolean
        get() = TYPE_GALLERY_ADS == type

    /**
     * Values of type as the API sends them, compared case-sensitively.
     */
    companion object {
        const val TYPE_TEXT = "text"
        const val TYPE_IMAGE = "image"
        const val TYPE_YOUTUBE_VIDEO = "youtube-video"
        const val TYPE_GALLERY_ADS = "gallery-ads"

        /**
         * Builds an element with only type and subtype set; every other field keeps its default,
         * such as pageIndex 0.
         */
        @JvmStatic
        fun newStoryElement(type: String, subtype: String?): StoryElement {
            return StoryElement(type = type, subtype = subtype)
        }
    }
}

/**
 * The "metadata" of a story element, whose fields depend on its subtype: the linked story of an
 * also-read, the content and attribution of a quote or blurb, a question and its answer, the name
 * and url of a reference.
 */
@Parcelize
data class StoryElementMetadata(
        @SerializedName("linked-story-id")
        var linkedStoryId: String? = null,
        @SerializedName("content")
        var content: String? = null,
        @SerializedName("attribution")
        var attribution: String? = null,
        @SerializedName("question")
        var question: String? = null,
        @SerializedName("answer")
        var answer: String? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("url")
        var url: String? = null,
        @SerializedName("type")
        var type: String? = null
) : Parcelable
