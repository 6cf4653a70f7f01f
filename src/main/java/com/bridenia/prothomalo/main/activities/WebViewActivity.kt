/*
 * Shows a web page, given as the WEB_URL extra, in a WebView with JavaScript on and a loading
 * indicator. Every navigation the page asks for goes through the client's URL hooks to handleUrl.
 * handleUrl keeps ordinary links in the same WebView and sends mailto and tel links to other apps.
 * Back first walks the WebView's history and leaves the activity only once there is nothing to go
 * back to; start builds the launching intent.
 */
package com.bridenia.prothomalo.main.activities

import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.prothomalo.northamerica.R
import com.wang.avi.AVLoadingIndicatorView

class WebViewActivity : BaseActivity() {

    override fun onBackPressed() {
        if (findViewById<WebView>(R.id.activity_web).canGoBack()) {
            findViewById<WebView>(R.id.activity_web).goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun updateToolbarVisibility() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val settings = findViewById<WebView>(R.id.activity_web).settings
        findViewById<WebView>(R.id.activity_web).webChromeClient = WebChromeClient()
        settings.javaScriptEnabled = true
        settings.allowFileAccessFromFileURLs = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.loadWithOverviewMode = true

        // Both overrides return true, so the WebView never follows a link by itself. The String
        // form serves devices before API 24 and the WebResourceRequest form serves API 24 and up,
        // and both end in handleUrl.
        findViewById<WebView>(R.id.activity_web).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                handleUrl(view!!, url!!)
                return true
            }

            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                handleUrl(view!!, request?.url?.toString()!!)
                return true
            }

            // The indicator is shown when a page starts loading and hidden when it finishes, so it
            // reflects the page now loading.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                findViewById<AVLoadingIndicatorView>(R.id.activity_web_progress).visibility = View.VISIBLE
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                findViewById<AVLoadingIndicatorView>(R.id.activity_web_progress).visibility = View.GONE
                super.onPageFinished(view, url)
            }
        }
        // The address comes only from the WEB_URL extra, which start puts in.
        findViewById<WebView>(R.id.activity_web).loadUrl(intent.getStringExtra("WEB_URL"))
    }

    /**
     * mailto and tel links are handed to the mail and dialer apps because the WebView cannot open
     * them, and do nothing on a device without such an app; everything else loads in place.
     */
    private fun handleUrl(view: WebView, url: String) {
        if (url.startsWith("mailto:")) {
            val emailUri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_SENDTO, emailUri)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        } else if (url.startsWith("tel:")) {
            val phoneUri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_DIAL, phoneUri)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        } else {
            view.loadUrl(url)
        }
    }

    companion object {
        /**
         * Starts the activity from any Context; the URL is passed on as it is, without checking
         * its scheme.
         */
        fun start(context: Context, url: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("WEB_URL", url)
            context.startActivity(intent)
        }
    }
}
