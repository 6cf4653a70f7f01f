package com.bridenia.prothomalo.ui.nativead

import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.story.Story
import com.bridenia.oxygen.models.story.StoryElement

/**
 * An embedded element (JS embed, media, a YouTube video in the body): its embed code, or else its
 * embed URL, in a web view.
 */
class ElementHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val webView: WebView? = itemView.findViewById(R.id.story_web_element_holder_webview)

    init {
        webView?.settings?.javaScriptEnabled = true
    }

    fun bind(story: Story, element: StoryElement) {
        val embed = element.decodedJsEmbed()
        if (!embed.isNullOrEmpty()) {
            webView?.loadDataWithBaseURL(story.storyUrl, embed, "text/html", "UTF-8", null)
        } else {
            (element.embedUrl() ?: element.url)?.let { webView?.loadUrl(it) }
        }
    }
}
