/*
 * Turns reading and sharing notifications into sendAnalytics calls on the MainApplication
 * instance. A collection visit goes out as a SCREEN event labelled with its name under
 * "[Collection] ". Story events go out as EVENT with an "action" entry in a Bundle and a
 * space-separated id label under "[NewsArticle] ".
 */
package com.bridenia.oxygen.analytics

import android.os.Bundle
import com.bridenia.oxygen.models.story.Card
import com.bridenia.oxygen.models.story.Story
import com.bridenia.oxygen.models.story.StoryElement
import com.bridenia.prothomalo.MainApplication
import com.bridenia.prothomalo.format.AnalyticsEventType
import com.bridenia.prothomalo.format.sendAnalytics

/**
 * Reading and sharing notifications, handed on to the app's analytics (sendAnalytics ->
 * AnalyticsConfig's tracker).
 */
class BrideniaAnalyticsService private constructor() {

    companion object {
        private var instance: BrideniaAnalyticsService? = null

        /**
         * Synchronized, so concurrent first calls create one instance; the result is never null
         * despite the nullable type.
         */
        @Synchronized
        fun getInstance(): BrideniaAnalyticsService? {
            if (instance == null) {
                instance = BrideniaAnalyticsService()
            }
            return instance
        }
    }

    /** A collection page (home, section or collection) was opened. */
    fun notifyCollectionVisitPageView(collectionName: String) {
        // No Bundle here: the collection name is the only payload, passed as the label.
        sendAnalytics(MainApplication.getInstance(), AnalyticsEventType.SCREEN, "[Collection] ", null, collectionName)
    }

    /** A story element scrolled into view. */
    fun notifyStoryElementVisible(story: Story, card: Card, element: StoryElement) {
        // The label joins story, card and element ids with spaces, e.g. ids s1, c2, e3 give "s1 c2
        // e3".
        sendEvent("StoryElementVisible", "${story.id} ${card.id} ${element.id()}")
    }

    /**
     * medium is free text; the Facebook and Twitter helpers pass fixed names.
     */
    fun notifyContentShare(story: Story, medium: String) {
        sendEvent("ContentShare", "${story.id} $medium")
    }

    fun notifyFacebookShare(story: Story) {
        notifyContentShare(story, "Facebook")
    }

    fun notifyTwitterShare(story: Story) {
        notifyContentShare(story, "Twitter")
    }

    /**
     * Every story event shares this path, and only the action name and the label differ between
     * them.
     */
    private fun sendEvent(action: String, label: String) {
        val bundle = Bundle()
        bundle.putString("action", action)
        sendAnalytics(MainApplication.getInstance(), AnalyticsEventType.EVENT, "[NewsArticle] ", bundle, label)
    }
}
