/*
 * Shows a tweet element in a WebView with JavaScript on. It loads the decoded embed HTML when
 * present, and otherwise navigates to the element's URL.
 */
package com.bridenia.prothomalo.storyholders

import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.story.StoryElement

/**
 * A tweet element: its embed code in a web view.
 */
class TweetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val webView: WebView? = itemView.findViewById(R.id.quote_tweet_holder)

    init {
        webView?.settings?.javaScriptEnabled = true
    }

    fun bind(element: StoryElement) {
        val embed = element.decodedJsEmbed()
        if (!embed.isNullOrEmpty()) {
            // The twitter.com base URL makes relative URLs inside the embed HTML resolve against
            // that origin.
            webView?.loadDataWithBaseURL("https://twitter.com", embed, "text/html", "UTF-8", null)
        } else if (!element.url.isNullOrEmpty()) {
            // When there is neither embed code nor URL, the WebView keeps whatever it last loaded.
            webView?.loadUrl(element.url!!)
        }
    }
}
