package com.bridenia.oxygen.models.storypresenter

/**
 * View types of the rows of a story: the header, footer and tail rows StoryAdapter places, and
 * one per kind of story element.
 */
object ElementViewType {
    /**
     * Rows with no matching element kind get this, and so do binder rows. It is also what
     * getElementViewType returns past the end of the list.
     */
    const val UNKNOWN = 0
    const val STORY_HEADER = 1
    const val STORY_TAG = 2
    const val ME_TYPE = 3
    const val BOTTOM_ADS = 4
    const val RELATED = 5
    const val TEXT = 6
    const val TITLE = 7
    const val IMAGE = 8
    const val GIF = 9
    const val BIG_FACT = 10
    const val QUOTE = 11
    const val BLOCK_QUOTE = 12
    const val MEDIA = 13
    const val AUDIO = 14
    const val VIDEO = 15
    const val POLLTYPE = 16
    const val QUESTION_ANSWER = 17
    const val BLURB = 18
    const val JS_EMBED = 19
    const val SLIDESHOW = 20
    const val GALLERY = 21
    const val QUESTION = 22
    const val ANSWER = 23
    const val ALSO_READ = 24
    const val TABLE = 25
    const val TWEET = 26
    const val YOUTUBE = 27
    const val SOUND_CLOUD = 28
    const val TIME_STAMP = 29
    const val ATTACHMENT = 30
    const val REFERENCE = 31
    /**
     * Ad rows StoryPresenter places before cards. Their pageIndex is the index of the card they
     * stand before.
     */
    const val ADS = 32
    const val CARD_SHARE_WIDGET = 33
}
