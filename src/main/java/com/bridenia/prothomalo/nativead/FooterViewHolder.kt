/*
 * Shows a web widget at the foot of a list. bind shows the web view and divider and loads the
 * metadata's widgetUrl when it is non-empty, and hides both views when it is null or empty. For a
 * non-empty URL bind also installs a client that compares each navigation against the stored
 * widgetUrl. JavaScript and the long-click consumer are set once at construction, so they carry
 * over to every bind of a recycled holder.
 */
package com.bridenia.prothomalo.nativead

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.prothomalo.main.activities.WebViewActivity

@SuppressLint("ClickableViewAccessibility")
class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Captured at construction; the client uses it to start WebViewActivity.
     */
    val context: Context =itemView.context

    private var webView:WebView?= itemView.findViewById(R.id.story_js_embed_view_holder_wv)
    private var dividerView:View? = itemView.findViewById(R.id.no_image_child_row_v_divider)

    var widgetUrl:String = ""
        private set

    init {
        webView?.settings?.javaScriptEnabled = true
        // Long presses are consumed, so the WebView never acts on them itself.
        webView?.setOnLongClickListener(ConsumeLongClickListener)
    }

    fun bind(associatedMetadata: AssociatedMetadata) {
        if (associatedMetadata.widgetUrl.isNullOrEmpty()) {
            webView?.visibility = View.GONE
            dividerView?.visibility = View.GONE
        } else {
            webView?.visibility = View.VISIBLE
            dividerView?.visibility = View.VISIBLE
            webView?.loadUrl(associatedMetadata.widgetUrl)
            // The !! holds because this branch runs only when widgetUrl is neither null nor empty;
            // the stored value is the host reference used by the client below.
            widgetUrl = associatedMetadata.widgetUrl!!
            // A URL on widgetUrl's host loads in the web view. Any other URL goes to
            // WebViewActivity, and returning true stops the web view loading it; a null url opens
            // nothing.
            webView?.webViewClient = object : WebViewClient(){
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    val uri = Uri.parse(url)
                    val host = uri.host
                    // For example, a link on the widget page's own host returns false and stays in
                    // the view, while a link to any other host returns true and opens the
                    // activity.
                    if (host == Uri.parse(widgetUrl).host) {
                        // Let the WebView load the page itself
                        return false
                    }
                    url?.let { WebViewActivity.start(context, it) }
                    return true
                }
            }
        }
    }
}
