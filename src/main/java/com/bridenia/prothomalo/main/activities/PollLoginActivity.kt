/*
 * WebView screen that runs a web login for polls. onCreate clears the WebView's cache, history and
 * cookies, then loads the login page, adding any cookies saved in preferences as a Cookie header.
 * When a loaded page matches the post-login URL, the WebView's cookies for it are stored in
 * preferences, a login flag is set, a local broadcast announces the login and the activity closes.
 */
package com.bridenia.prothomalo.main.activities

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.utils.widgets.logdExt
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.prothomalo.format.AppSettings
import com.bridenia.prothomalo.format.CookieConstants

class PollLoginActivity : AppCompatActivity() {

    private var webView: WebView? = null
    /**
     * Only applySavedCookies fills this map, so it must run before the first loadUrl for the
     * header to be sent.
     */
    private val headers = HashMap<String, String>()
    var prefs: SharedPreferences? = null
    /**
     * BACKEND ends with "/", so paths appended to it start without one.
     */
    val BACKEND = "https://vote-service.example/"
    private fun applySavedCookies() {
        // Each stored cookie is added to the single "Cookie" header, separated by "; ", so all of
        // them are sent.
        val cookieSet: HashSet<String> = prefs?.getStringSet(CookieConstants.getCookiePreferencesName(), HashSet()) as HashSet<String>
        for (cookie: String in cookieSet) {
            headers["Cookie"] = headers["Cookie"]?.let { "$it; $cookie" } ?: cookie
            logdExt("OkHttp Adding Header: Cookie")
        }
        // After the header is built, the WebView cookie store is set to accept cookies. From API
        // 21 it also accepts third-party cookies for webView, which must already be found at this
        // point.
        CookieSyncManager.createInstance(this)
        CookieSyncManager.getInstance().startSync()
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true)
        }
    }

    fun clearCookies(context: Context) {
        // From API 22, cookies are removed and then flushed to storage. Older versions go through
        // CookieSyncManager and call sync at the end to write out the emptied store.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        } else {
            val cookieSyncManager = CookieSyncManager.createInstance(context)
            cookieSyncManager.startSync()
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
            cookieManager.removeSessionCookie()
            cookieSyncManager.stopSync()
            cookieSyncManager.sync()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature must be requested before any content is set, so this call comes before
        // setContentView.
        this.window.requestFeature(Window.FEATURE_PROGRESS)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poll_login)
        // prefs must be assigned here, before applySavedCookies reads it at the end of onCreate.
        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        assert(supportActionBar != null)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        webView = findViewById(R.id.webView)
        webView?.clearCache(true)
        webView?.clearHistory()

        clearCookies(this)
        webView?.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, progress: Int) {
                title = "Loading..."
                // Window progress runs from 0 to 10000 while WebView reports 0 to 100, so 100 maps
                // to 10000. The title reads "Loading..." until the page finishes.
                setProgress(progress * 100)
                if (progress == 100) {
                    title = view.title
                }
            }
        })

        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.setSupportZoom(false)
        webView?.settings?.saveFormData = false
        webView?.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                logdExt("Loaded Url = $url")

                // The check accepts the profile URL both with a doubled slash, which comes from
                // BACKEND's trailing "/" plus "/me", and without it.
                if (url == "$BACKEND/me#_=_" || url == "${BACKEND}me#_=_") {
                    logdExt("Login Complete")
                    // On login, the WebView's cookies for that URL are saved as one string, and a
                    // broadcast of AppSettings.loginPollType tells listeners before the screen
                    // closes.
                    val cookieString: String = CookieManager.getInstance().getCookie(url)
                    logdExt("Login cookies received")
                    AppHelper.putSharedPreference(this@PollLoginActivity, AppSettings.loginPollName, "true")
                    prefs?.edit()?.putString(CookieConstants.getLoggedInCookiePreferencesName(), cookieString)?.apply()
                    LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(Intent(AppSettings.loginPollType))
                    finish()
                }

            }

            // Every navigation is loaded in this same WebView, and returning true stops the
            // WebView's default handling of the URL.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                logdExt("Loading Url = $url")
                view.loadUrl(url)
                return true
            }

        })
        applySavedCookies()
        webView?.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
        // headers is non-empty only when preferences held at least one saved cookie.
        if (headers.isNotEmpty()) {
            webView?.loadUrl(BACKEND + "login/facebook", headers)
        } else {
            webView?.loadUrl("${BACKEND}login/facebook")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
