/*
 * Shows a SoundCloud embed in a WebView by filling an HTML template string resource with the
 * element's embed URL. The WebView is set up once per holder, and bind reloads it only when a
 * different element id arrives.
 */
package com.bridenia.prothomalo.storyholders

import android.util.Log
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.story.StoryElement

class ElementStorySoundCloudViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val logTag = ElementStorySoundCloudViewHolder::class.java.simpleName
    private val webView: WebView?

    init {
        webView = itemView.findViewById(R.id.story_web_element_holder_webview)
        // JavaScript is enabled for the embedded player, zoom is turned off, and long clicks are
        // consumed.
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.setSupportZoom(false)
        webView?.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY)
        webView?.setOnLongClickListener(ConsumeLongClickListener)
    }

    /**
     * Starts null, so the first bind loads whenever the element id is non-null, because null never
     * equals a non-null id.
     */
    private var currentElementId: String? = null

    fun bind(element: StoryElement) {
        if (currentElementId.equals(element.id(), ignoreCase = true) == false) {
            currentElementId = element.id()
            val data = webView?.resources?.getString(R.string.soundcloud_html)
            // Every occurrence of "replace" in the template, matched ignoring case, becomes the
            // embed URL, and embedUrl() must be non-null or the !! throws.
            val htmlContent = data?.replace("replace", element.embedUrl()!!, true)
            webView?.loadData(htmlContent, "text/html; charset=UTF-8", "UTF-8")
        } else {
            Log.d(logTag, "Skipping soundcloud binding to same elem " + currentElementId)
        }
    }

    /**
     * Returning true marks the long click as handled, so the WebView's default long-press
     * behaviour does not run.
     */
    private object ConsumeLongClickListener : View.OnLongClickListener {

        override fun onLongClick(v: View?): Boolean {
            return true
        }
    }
}
