/*
 * Shows a publisher banner whose PublisherAdView comes from the row's layout rather than being
 * created in code. A load is posted on the ad view one second after construction and again one
 * second after every bind, so it runs later on the view's message queue. loadAd attaches a fresh
 * listener each time. A success hides the progress bar and shows the ad, and a failure only logs,
 * which leaves both views as they were. bind sets the container's theme colour at once, without
 * waiting for the delayed load.
 */
package com.bridenia.prothomalo.nativead

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.utils.widgets.logdExt
import com.bridenia.prothomalo.format.isMainThread
import java.util.concurrent.TimeUnit

class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val adView: PublisherAdView = itemView.findViewById(R.id.widget_ad_view_holder_adview)
    private val progressBar: LinearLayout = itemView.findViewById(R.id.widget_ad_view_holder_ll_progressbar)
    private val adContainer: FrameLayout = itemView.findViewById(R.id.widget_ad_view_holder_fl_container)

    init {
        progressBar.visibility = View.VISIBLE
        // The runnable runs on the view's message queue after 1000 ms; the log records whether
        // that is the main thread.
        adView.postDelayed({
            logdExt("Thread Id :" + isMainThread())
            loadAd()
        }, TimeUnit.SECONDS.toMillis(1))
    }

    private fun loadAd() {
        val builder = PublisherAdRequest.Builder()
        // The listener is assigned before loadAd so this request's callbacks reach it; each call
        // replaces the listener of the one before.
        adView.adListener = object : AdListener() {
            // After a failure the progress bar stays shown and the ad view keeps its visibility
            // from the layout.
            override fun onAdFailedToLoad(errorCode: Int) {
                logdExt("Ad failed to load $errorCode")
            }

            override fun onAdLoaded() {
                logdExt("Ad loaded successfully")
                progressBar.visibility = View.GONE
                adView.visibility = View.VISIBLE
            }

            override fun onAdClicked() {
                logdExt("Ad clicked successfully")
            }

        }
        adView.loadAd(builder.build())
    }

    private fun applyLightThemeBackground(context: Context) {
        adContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.light_theme_background_color))
    }

    private fun applyDarkThemeBackground(context: Context) {
        adContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_theme_background_color))
    }


    /**
     * The same theme mapping as AdViewHolder: null metadata or a true isLightTheme gives light,
     * anything else gives dark.
     */
    fun bind(metadata: AssociatedMetadata?) {
        val context = itemView.context
        adView.postDelayed({
            loadAd()
        }, TimeUnit.SECONDS.toMillis(1))
        when (metadata) {
            null -> adContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.light_theme_background_color))
            else -> when (metadata.isLightTheme) {
                true -> applyLightThemeBackground(context)
                else -> applyDarkThemeBackground(context)
            }
        }
    }

}
