/*
 * Shows a comment widget for one article in a WebView inside a RecyclerView row, and loads it only
 * after the reader taps the comment prompt. Construction checks the network once. When connected,
 * it sets a layer type, applies the WebView settings and wires the prompt's tap to setupWebView.
 * When offline, it hides the whole row. setupWebView installs a client that swaps the prompt, the
 * progress indicator and the WebView as pages start and finish, then loadMeTypeUrl builds the
 * widget URL from string resources, the JWT and the encoded article URL.
 */
package com.bridenia.prothomalo.storyholders

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Build
import android.util.Base64
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.utils.widgets.logdExt
import com.bridenia.prothomalo.MainApplication
import com.bridenia.prothomalo.threading.ThreadUtils
import app.common.ui.NetworkUtils
import com.bridenia.qtauth.activities.LoginActivity
import com.wang.avi.AVLoadingIndicatorView
import app.auth.AuthApp
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.HashMap

/**
 * The suppression covers the javaScriptEnabled = true set in configureWebSettings.
 */
@SuppressLint("SetJavaScriptEnabled")
class MeTypeHolder(itemView: View, private val url: String?, visible: Boolean) : RecyclerView.ViewHolder(itemView) {

    val progressBar : AVLoadingIndicatorView?
    val commentView : TextView?
    val webView : WebView?
    val resources: Resources
    /**
     * Fixed user agent that configureWebSettings applies to this WebView; nothing in the holder
     * changes it afterwards.
     */
    private var userAgent : String = "Mozilla/5.0 Google"

    init {
        val mainContainer = itemView.findViewById<LinearLayout>(R.id.widget_template_item_ll_main_container)
        resources = itemView.resources
        commentView = itemView.findViewById<TextView>(R.id.webview_layout_tv_comment)
        webView = itemView.findViewById<WebView>(R.id.widget_template_item_wv_view)
        progressBar = itemView.findViewById<AVLoadingIndicatorView>(R.id.widget_template_item_pb_progress_bar)

        // Connectivity is read only here, at construction, so a row built offline stays GONE and
        // has no tap listener even if the network returns later.
        if (NetworkUtils.isNetworkConnected(MainApplication.getInstance())) {
            itemView.visibility = View.VISIBLE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            } else {
                webView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }
            configureWebSettings(webView)
            commentView?.setOnClickListener {
                // Nothing is loaded until the prompt is tapped, and each tap installs a new client
                // and loads the URL again.
                ThreadUtils.post(Runnable { MeTypeHolder.runSetupWebView(this) })
            }
        } else {
            itemView.visibility = View.GONE
        }

    }

    private fun setupWebView() {
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // The loaded URL carries the JWT, so only the part before it is logged
                logdExt("onPageFinished and the new url is == " + url.substringBefore("&jwt="))
                commentView?.visibility = View.GONE
                progressBar?.visibility = View.GONE
                webView?.visibility = View.VISIBLE
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                logdExt("onPageStarted and the new url is == " + url.substringBefore("&jwt="))
                // A page under metype_url whose URL contains &action=login starts the sign-in.
                // itemView's context must be an Activity or the cast throws, and the result
                // returns to that Activity with request code 500.
                if (url.startsWith(resources.getString(R.string.metype_url)) && url.contains("&action=login")) {
                    (itemView.context as Activity).startActivityForResult(Intent(itemView.context, LoginActivity::class.java), 500)
                }
                // While a page loads, only the progress indicator is visible; onPageFinished
                // reverses this and shows the WebView.
                commentView?.visibility = View.GONE
                progressBar?.visibility = View.VISIBLE
                webView?.visibility = View.GONE
            }
        }
        loadMeTypeUrl(webView)
    }

    private fun loadMeTypeUrl(webView: WebView?) {
        try {
            // With a null url no request is made, so no page callbacks run and the prompt stays as
            // it was.
            if (url != null){
                // The article url is URL-encoded and then Base64-encoded on one line, and that is
                // URL-encoded again so its plus, slash and equals signs survive as page_url.
                val encodedURL = URLEncoder.encode(url, "UTF-8")
                val data = encodedURL.toByteArray(charset("UTF-8"))
                // For example, Base64 padding "==" at the end becomes "%3D%3D" in page_url.
                val encodedPageURL = URLEncoder.encode(Base64.encodeToString(data, Base64.NO_WRAP), "UTF-8")
                val jwt = AuthApp.getJwtToken()
                // The JWT sits between the fixed query parameters and page_url, so the logged copy
                // is cut at &jwt=.
                val meTypeURL = resources.getString(R.string.metype_url) + "iframe?account_id=" +
                        resources.getString(R.string.metype_account_id) + "&primary_color=IzMzMw==&bg_color" +
                        "=I2Y0ZjRmNA==&font_color=IzMzMw==&windowHeight=731&screenWidth=411&mobile=true&jwt=" + jwt + "&page_url=" + encodedPageURL
                logdExt("meTypeURL is == " + meTypeURL.substringBefore("&jwt="))
                // These headers go with this one load only; both branches take their value from
                // base_url.
                var extraHeader = HashMap<String, String>()
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
                    extraHeader.put("Referer", resources.getString(R.string.base_url))
                } else {
                    extraHeader.put("Referer ", resources.getString(R.string.base_url))
                }
                webView?.loadUrl(meTypeURL, extraHeader)
            }
        }catch (e: UnsupportedEncodingException){
            e.printStackTrace()
            logdExt("error from openURL == "
                            + e)
        }
    }

    private fun configureWebSettings(webView: WebView?){
        // cacheMode is assigned twice, and the later LOAD_NO_CACHE is the value that stays.
        webView?.settings?.cacheMode = WebSettings.LOAD_DEFAULT
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.loadWithOverviewMode = true
        webView?.settings?.useWideViewPort = true
        webView?.settings?.userAgentString = userAgent
        webView?.settings?.domStorageEnabled = true
        webView?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
    }

    fun onRecycled() {
        // Bound again (after sign-in): comments already opened load again with the current token.
        if (webView?.url != null) loadMeTypeUrl(webView)
    }
    companion object {

        /**
         * The prompt's click listener runs setupWebView for a given holder through this function.
         */
        fun runSetupWebView(holder: MeTypeHolder) {
            holder.setupWebView()
        }
    }
}
