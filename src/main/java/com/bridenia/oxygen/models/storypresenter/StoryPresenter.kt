package com.bridenia.oxygen.models.storypresenter

import com.bridenia.oxygen.models.story.Card
import com.bridenia.oxygen.models.story.SortCards
import com.bridenia.oxygen.models.story.Story
import com.bridenia.oxygen.models.story.StoryElement

/**
 * Turns a story into the rows of its list: the elements of every card in order, an ad row before
 * each card whose index is in cardIndices (an index equal to the card count puts one after the
 * last card), a time row before each live-blog card, and the rows that binders are inserted for.
 */
class StoryPresenter private constructor(story: Story?, template: String?, cardIndices: IntArray?) {

    private class Row(val element: StoryElement, val viewType: Int)

    private val rows = ArrayList<Row>()
    /**
     * Maps the id of each card element to its card. An id repeated across cards maps to the last
     * one. Elements without an id, and ad, time and binder rows, are never in it.
     */
    val storyElementToCardMap: MutableMap<String, Card> = HashMap()

    init {
        val isLiveBlog = template == STORY_TEMPLATE_DEFAULT_LIVE_BLOG
        var cards: List<Card> = story?.cards ?: emptyList()
        /**
         * Live-blog cards are sorted before any row is made. Ad indices and listicle numbers
         * therefore refer to the sorted order.
         */
        if (isLiveBlog) cards = cards.sortedWith(SortCards())
        val numbered = template?.contains("listicle") == true && story?.bulletType != LISTICLE_BULLETIN_BULLETS
        /**
         * Runs one step past the last card so that an ad index equal to the card count adds a
         * trailing ad. The break below stops before cards[size] is read. With 3 cards and indices
         * {0, 3} the rows are: ad, card 0, card 1, card 2, ad.
         */
        for (i in 0..cards.size) {
            if (cardIndices != null && cardIndices.contains(i)) {
                val ad = StoryElement(id = "$TYPE_ADS-$i", type = TYPE_ADS)
                // The ad row's pageIndex is the index of the card it stands before; StoryAdViewHolder
                // picks its slot from it.
                ad.pageIndex = i
                rows.add(Row(ad, ElementViewType.ADS))
            }
            if (i == cards.size) break
            val card = cards[i]
            if (isLiveBlog) {
                // When the card has no id, the time row's id falls back to the card's index.
                val time = StoryElement(id = "$TYPE_TIME_STAMP-${card.id ?: i}", type = TYPE_TIME_STAMP)
                time.cardAddedAt = card.cardAddedAt
                time.isKeyEvent = card.storyElements.any { it.isKeyEvent }
                rows.add(Row(time, ElementViewType.TIME_STAMP))
            }
            card.storyElements.forEachIndexed { index, element ->
                if (numbered && index == 0) element.listicleCardCount = i + 1
                element.id()?.let { storyElementToCardMap[it] = card }
                rows.add(Row(element, viewTypeOf(element)))
            }
        }
    }

    val elementCount: Int
        get() = rows.size

    /**
     * Returns null past the end instead of throwing.
     */
    fun getElement(position: Int): StoryElement? = rows.getOrNull(position)?.element

    fun getElementViewType(position: Int): Int = rows.getOrNull(position)?.viewType ?: ElementViewType.UNKNOWN

    fun flattenedStoryElementList(): List<StoryElement> = rows.map { it.element }

    /**
     * Adds a row at index for the holder class binder (header, footer, comments, ads, related);
     * StoryAdapter gives these rows their view type by position.
     */
    fun insertElementBinder(index: Int, binder: Class<*>) {
        val element = StoryElement(id = binder.name, type = binder.simpleName)
        // Every later row shifts down by one, so positions read before the insert are off
        // afterwards.
        rows.add(index, Row(element, ElementViewType.UNKNOWN))
    }

    companion object {
        const val STORY_TEMPLATE_DEFAULT_LIVE_BLOG = "live-blog"
        const val LISTICLE_BULLETIN_BULLETS = "bullets"
        private const val TYPE_ADS = "ads"
        private const val TYPE_TIME_STAMP = "time-stamp"

        @JvmStatic
        fun createDefaultStoryPresenter(story: Story?, cardIndices: IntArray?): StoryPresenter {
            // With a null story there are no cards, so the list holds at most one ad row (when
            // cardIndices contains 0).
            return StoryPresenter(story, story?.template, cardIndices)
        }

        @JvmStatic
        fun createTemplateStoryPresenter(story: Story?, template: String, cardIndices: IntArray?): StoryPresenter {
            // The given template replaces the story's own in deciding live-blog sorting and
            // listicle numbering.
            return StoryPresenter(story, template, cardIndices)
        }

        /** The view type of one story element, from its type and subtype. */
        @JvmStatic
        fun viewTypeOf(element: StoryElement): Int {
            val subType = element.subType()
            // An unmatched subtype of text or image falls back to TEXT or IMAGE. Any other
            // unmatched type or subtype gives UNKNOWN. A composite is a GALLERY only when its
            // subtype meta type is "gallery"; otherwise it is a SLIDESHOW.
            return when (element.type) {
                "text" -> when (subType) {
                    "quote" -> ElementViewType.QUOTE
                    "blockquote" -> ElementViewType.BLOCK_QUOTE
                    "bigfact" -> ElementViewType.BIG_FACT
                    "blurb" -> ElementViewType.BLURB
                    "q-and-a" -> ElementViewType.QUESTION_ANSWER
                    "question" -> ElementViewType.QUESTION
                    "answer" -> ElementViewType.ANSWER
                    "references" -> ElementViewType.REFERENCE
                    "also-read" -> ElementViewType.ALSO_READ
                    else -> ElementViewType.TEXT
                }
                "title" -> ElementViewType.TITLE
                "image" -> if (subType == "gif") ElementViewType.GIF else ElementViewType.IMAGE
                "composite" -> if (subType != "image-gallery") ElementViewType.UNKNOWN
                        else if (element.subTypeMeta()?.type == "gallery") ElementViewType.GALLERY else ElementViewType.SLIDESHOW
                "youtube-video" -> ElementViewType.YOUTUBE
                "soundcloud-audio" -> ElementViewType.SOUND_CLOUD
                "polltype" -> ElementViewType.POLLTYPE
                "data" -> if (subType == "table") ElementViewType.TABLE else ElementViewType.UNKNOWN
                "jsembed" -> if (subType == "tweet") ElementViewType.TWEET else ElementViewType.JS_EMBED
                "external-file", "file" -> ElementViewType.ATTACHMENT
                "video" -> ElementViewType.VIDEO
                "audio" -> ElementViewType.AUDIO
                "media" -> ElementViewType.MEDIA
                else -> ElementViewType.UNKNOWN
            }
        }
    }
}
