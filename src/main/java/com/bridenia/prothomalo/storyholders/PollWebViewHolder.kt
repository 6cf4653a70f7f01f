/*
 * Shows a poll inside an AdvancedWebView and keeps it from loading twice. bind loads only when the
 * element id changes, and loadPollUrl also skips when the poll URL stored in the WebView's tag
 * already matches. That tag is the state it shares with the login receiver from init: after a
 * login broadcast, the receiver copies saved cookies onto the tagged URL and reloads.
 */
package com.bridenia.prothomalo.storyholders

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.OxygenConstants
import com.bridenia.oxygen.models.story.StoryElement
import com.bridenia.prothomalo.format.AppSettings
import com.bridenia.prothomalo.format.CookieConstants
import com.bridenia.prothomalo.main.activities.PollLoginActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import im.delight.android.webview.AdvancedWebView

class PollWebViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val webView: AdvancedWebView?
    private var lastElementId: String? = null



    init {
        this.webView = itemView.findViewById(R.id.story_js_embed_view_holder_wv_2)
        webView?.settings?.loadWithOverviewMode = true
        webView?.settings?.useWideViewPort = true
        webView?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // Returning true marks every long press as handled, so the WebView's own long-press
        // handling never starts; one stateless instance serves all holders.
        webView?.setOnLongClickListener(ConsumeLongClickListener.instance)
        // The poll asks its reader to sign in by opening the vote service's login page; the login
        // runs in PollLoginActivity, whose broadcast loads the poll again with its cookies.
        webView?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Any URL containing /login/ is taken over and not loaded here; every other URL
                // returns false, so the WebView loads it itself.
                if (url.contains("/login/")) {
                    view.context.startActivity(Intent(view.context, PollLoginActivity::class.java))
                    return true
                }
                return false
            }
        }
        LocalBroadcastManager.getInstance(itemView.context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Before any poll is loaded the tag is null, and the broadcast is ignored.
                val pollUrl = webView?.tag?.toString() ?: return
                // A saved value "a=1; b=2" becomes two setCookie calls, "a=1" and "b=2", for the
                // poll URL; with no saved value the page still reloads.
                PreferenceManager.getDefaultSharedPreferences(context)
                        .getString(CookieConstants.getLoggedInCookiePreferencesName(), null)
                        ?.split(";")?.forEach { CookieManager.getInstance().setCookie(pollUrl, it.trim()) }
                webView?.reload()
            }
        }, IntentFilter(AppSettings.loginPollType))
    }

    private fun loadPollUrl(element: StoryElement) {
        val currentUrl = webView?.tag?.toString()
        // For polltypeId 42, this is POLLTYPE_HOST_URL followed by poll/42/iframe.
        val polltypeUrl = OxygenConstants.POLLTYPE_HOST_URL + "poll/" + element.polltypeId + "/iframe"
        Log.d("Data is %s ",polltypeUrl)


        if (polltypeUrl != currentUrl) {
            // The tag is set before loading, so a second bind of the same poll finds it and skips.
            webView?.tag = polltypeUrl

            val templateTxt = webView?.context?.getString(R.string.frameless_html_polltype)
            Log.d("Force loading url %s", templateTxt)

            if (!TextUtils.isEmpty(element.decodedJsEmbed())) {
                val jsHtml = templateTxt?.replace("replace".toRegex(), polltypeUrl)

                webView?.loadDataWithBaseURL("http://localhost/", jsHtml,
                        "text/html; charset=UTF-8", "UTF-8", null)
            } else {
                webView?.loadUrl(polltypeUrl)
            }
        } else {
            Log.d("Skip loading url %s", element.pageUrl())
        }
    }


    internal class ConsumeLongClickListener : View.OnLongClickListener {

        override fun onLongClick(v: View?): Boolean {
            return true
        }

        companion object {
            val instance = ConsumeLongClickListener()
        }
    }

    fun bind(element: StoryElement) {
        // lastElementId starts null, so the first bind with a non-null id loads; a null id on the
        // first bind matches it and loads nothing.
        if (!lastElementId.equals(element.id())) {
            lastElementId = element.id()
            loadPollUrl(element)
        }
    }

}
