/*
 * Shows a banner AdView in a RecyclerView row and starts loading it as soon as the holder is
 * built, not when it is bound. A listener hides the ad container, the row's divider and the top
 * spacer together when loading fails. It shows all three again once an ad loads, so a failed ad
 * leaves no empty slot. bind never touches the ad; it only sets the container's background to the
 * light or dark theme colour taken from the row's metadata.
 */
package com.bridenia.prothomalo.storyholders

import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata

class NativeAdHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
    private val adRootLayout: LinearLayout = rootView.findViewById(R.id.native_adview_root)
    private val adView: AdView = adRootLayout.findViewById(R.id.adView)
    private val dividerView: View = rootView.findViewById(R.id.no_image_child_row_v_divider)
    private val topSpaceView: View = rootView.findViewById(R.id.ads_top_space)

    /**
     * Runs once per holder, so rebinding a recycled holder does not request a new ad.
     */
    init {
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        adView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                // The visibility check makes a repeated failure a no-op. The three views are only
                // ever hidden or shown as a group.
                if(adRootLayout.visibility == View.VISIBLE) {
                    adRootLayout.visibility = View.GONE
                    dividerView.visibility = View.GONE
                    topSpaceView.visibility = View.GONE
                }
            }

            override fun onAdClosed() {

            }

            override fun onAdLeftApplication() {
            }

            // Shows the ad views again if they were hidden.
            override fun onAdLoaded() {
                if(adRootLayout.visibility == View.GONE) {
                    adRootLayout.visibility = View.VISIBLE
                    dividerView.visibility = View.VISIBLE
                    topSpaceView.visibility = View.VISIBLE
                }
            }

            override fun onAdOpened() {

            }
        }
    }

    /**
     * Only bind calls this, with the theme flag from the row's metadata.
     */
    private fun setDarkTheme() {
        adRootLayout.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.dark_theme_background_color))
    }

    private fun setLightTheme() {
        adRootLayout.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.light_theme_background_color))
    }

    /**
     * The !! means a null metadata throws NullPointerException, so callers must always pass
     * metadata. A true flag selects the light background and false the dark one.
     */
    fun bind(metadata: AssociatedMetadata?) {
        val isLightTheme = metadata?.isLightTheme!!
        if(isLightTheme) {
            setLightTheme()
        } else {
            setDarkTheme()
        }
    }
}
