/*
 * Loads the URL handed to newInstance into a WebView and hides the progress bar when a page
 * finishes loading. The base class inflates fragment_web and calls onViewCreated(Bundle?) after
 * the view exists, so requireView() returns the inflated layout there.
 */
package app.auth.core.fragments

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import app.auth.R
import app.auth.fragments.BaseAuthFragment
import app.res2.Id

/**
 * Shows one web page (terms, privacy policy) inside the app, with a progress bar while it loads.
 */
class WebFragment : BaseAuthFragment() {

    /**
     * An empty title: the base sets the host's title to this in onResume and refresh, so the title
     * is blank while the page shows.
     */
    override fun getTitle(): String = ""

    override fun getLayoutId(): Int = R.layout.fragment_web

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        val progress = requireView().findViewById<ProgressBar>(Id.webViewProgress)
        val webView = requireView().findViewById<WebView>(Id.webView)
        // The bar is only ever hidden, never shown again, so later loads in the same WebView show
        // no progress.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                progress.visibility = View.GONE
            }
        }
        // With no arguments or a null URL (newInstance(null) stores null), nothing loads and the
        // bar stays visible.
        arguments?.getString(ARG_URL)?.let { webView.loadUrl(it) }
    }

    companion object {
        private const val ARG_URL = "url"

        /**
         * The URL goes into the arguments Bundle, so it is still there when the system recreates
         * the fragment.
         */
        fun newInstance(url: String?): BaseAuthFragment = WebFragment().apply {
            arguments = Bundle().apply { putString(ARG_URL, url) }
        }
    }
}
