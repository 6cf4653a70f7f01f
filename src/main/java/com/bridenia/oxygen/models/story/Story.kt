package com.bridenia.oxygen.models.story

import android.os.Parcel
import android.os.Parcelable
import com.bridenia.oxygen.models.author.Author
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * A full story as the story API gives it. It travels through a Parcel as its own JSON, so every
 * field round-trips under the same keys Gson reads.
 */
class Story(
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("headline")
        var headline: String? = null,
        @SerializedName("subheadline")
        var subHeadLine: String? = null,
        @SerializedName("slug")
        var slug: String? = null,
        @SerializedName("url")
        var storyUrl: String? = null,
        @SerializedName("story-template")
        var template: String = "",
        @SerializedName("story-content-id")
        var storyContentId: String? = null,
        @SerializedName("bullet-type")
        var bulletType: String? = null,
        @SerializedName("sections")
        var sections: List<Section>? = null,
        @SerializedName("metadata")
        var storyMetaData: StoryMetaData? = null,
        @SerializedName("alternative")
        var alternative: Alternative? = null,
        @SerializedName("published-at")
        var publishedAt: Long? = null,
        @SerializedName("first-published-at")
        var firstPublishedAt: Long = 0,
        @SerializedName("last-published-at")
        var lastPublishedAt: Long = 0,
        @SerializedName("authors")
        var authors: MutableList<Author>? = null,
        @SerializedName("author-id")
        var authorId: String = "",
        @SerializedName("author-name")
        var authorName: String? = null,
        @SerializedName("hero-image-s3-key")
        var heroImageS3Key: String? = null,
        @SerializedName("hero-image-metadata")
        var heroImageMeta: ImageMetaData? = null,
        @SerializedName("hero-image-caption")
        var heroImageCaption: String? = null,
        @SerializedName("hero-image-attribution")
        var heroImageAttribution: String? = null,
        @SerializedName("linked-entities")
        var linkedEntities: List<LinkedEntity>? = null,
        @SerializedName("linked-stories")
        var linkedStories: Map<String, ChildItem>? = null,
        @SerializedName("cards")
        var cards: List<Card>? = null,
        @SerializedName("tags")
        var tags: List<Tag>? = null
) : Parcelable {

    // Substring match, so any template whose name contains "live-blog" counts.
    val isLiveBlogTemplate: Boolean
        get() = template.contains("live-blog")

    /** A live blog is live while its metadata carries the closed flag. */
    val isStoryLive: Boolean
        get() = storyMetaData?.isClosed != null

    // False for a null list and for an empty one.
    fun hasLinkedEntities(): Boolean = linkedEntities?.isNotEmpty() == true

    /** Every image element of every card, in reading order. */
    val allImageElements: List<StoryElement>
        get() = cards.orEmpty().flatMap { it.storyElements }.filter { it.isTypeImage }

    /**
     * Takes the first YouTube element out of its card, so the body does not show it again, and
     * returns its url; null when the story has none.
     */
    fun removeFirstYoutubeElement(): String? {
        // Only the first match across all cards is taken; the return inside the loop leaves the
        // function at once.
        cards?.forEach { card ->
            val element = card.storyElements.firstOrNull { it.type == StoryElement.TYPE_YOUTUBE_VIDEO }
            if (element != null) {
                // Filters by identity, not equality, so an equal element elsewhere stays. The card
                // gets a new list rather than a changed one.
                card.storyElements = card.storyElements.filter { it !== element }
                // The element's url may itself be null, which the caller cannot tell apart from no
                // element.
                return element.url
            }
        }
        return null
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The whole story goes as one JSON string, so a field Gson skips is lost in the round
        // trip.
        dest.writeString(Gson().toJson(this, Story::class.java))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Story> = object : Parcelable.Creator<Story> {
            // Gson returns null for a null string, so a missing string yields null, not an empty
            // Story.
            override fun createFromParcel(source: Parcel): Story =
                    Gson().fromJson(source.readString(), Story::class.java)

            override fun newArray(size: Int): Array<Story?> = arrayOfNulls(size)
        }
    }
}
