/*
 * Fills one ad slot in a list. bind builds the ad unit id from the metadata's ad name, starts a
 * medium-rectangle load through loadAd, and colours the container for the light or dark theme.
 * loadAd keeps the live AdView in currentAdView, so each call can remove and destroy the previous
 * one before adding its own. The listener it attaches closes over that AdView and hides the
 * progress bar on either outcome. bind is the only caller of loadAd, so an ad loads only when the
 * holder is bound.
 */
package com.bridenia.prothomalo.nativead

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata

/**
 * Each load replaces the container's AdView with a new one. A failed load hides the ad, its
 * divider and the top space; a successful load shows them again.
 */
class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    /**
     * Shown once at construction; it stays visible until the first load reports success or
     * failure.
     */
    private val progressBar: LinearLayout = itemView.findViewById(R.id.widget_ad_view_holder_ll_progressbar)
    private val adContainer: FrameLayout = itemView.findViewById(R.id.widget_ad_view_holder_fl_container_new)
    /**
     * Readable by the adapter but written only by bind; loadAd copies it onto each new AdView, so
     * it must be set before loadAd runs.
     */
    var adUnitId: String = ""
        private set

    private val dividerView: View = itemView.findViewById(R.id.no_image_child_row_v_divider)
    private val topSpaceView: View = itemView.findViewById(R.id.ads_top_space)
    /**
     * The AdView now in adContainer; it is null until the first loadAd.
     */
    private var currentAdView: AdView? = null


    init {
        progressBar.visibility = View.VISIBLE
    }

    private fun loadAd() {

        val context = itemView.context
        val adView = AdView(context)
        adView.adSize = AdSize.MEDIUM_RECTANGLE
        adView.adUnitId = adUnitId
        // Removes and destroys the previous AdView before the new one goes in, so the container
        // holds one ad view and the old one stops its work.
        currentAdView?.let { adContainer.removeView(it); it.destroy() }
        currentAdView = adView
        adContainer.addView(adView)
        val adRequest = AdRequest.Builder().build()

        adView.adListener = object : AdListener() {

            override fun onAdFailedToLoad(errorCode: Int) {
                Log.d("myAdUnitId",errorCode.toString())
                super.onAdFailedToLoad(errorCode)
                progressBar.visibility = View.GONE
                // A new AdView starts VISIBLE, so the first failure of each AdView hides the ad,
                // the divider and the top space.
                if (adView.visibility == View.VISIBLE){
                    adView.visibility = View.GONE
                    dividerView.visibility = View.GONE
                    topSpaceView.visibility = View.GONE
                }

            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                Log.d("myAdUnitId",adUnitId)
                progressBar.visibility = View.GONE
                if(adView.visibility == View.GONE) {
                    adView.visibility = View.VISIBLE
                    dividerView.visibility = View.VISIBLE
                    topSpaceView.visibility = View.VISIBLE
                }
            }

        }
        adView.loadAd(adRequest)

    }

    private fun applyDarkThemeBackground(context: Context) {
        adContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_theme_background_color))
    }

    private fun applyLightThemeBackground(context: Context) {
        adContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.light_theme_background_color))
    }


    /**
     * A null metadata still loads an ad and gets the light background; otherwise a true
     * isLightTheme picks light and any other value picks dark.
     */
    fun bind(metadata: AssociatedMetadata?) {
        val context = itemView.context
        // With a null metadata the template inserts the text null in place of the ad name.
        adUnitId = "/YOUR_NETWORK_CODE/"+metadata?.adName
        Log.d("myAdUnitId",adUnitId)
        loadAd()
        when (metadata) {
            null -> adContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.light_theme_background_color))
            else -> when (metadata.isLightTheme) {
                true -> applyLightThemeBackground(context)
                else -> applyDarkThemeBackground(context)
            }
        }
    }

}
