/*
 * Behaves like NativeAdHolder, but finds its container and AdView through the _2 ids while using
 * the same divider and top-space ids. The ad request is sent once, when the holder is constructed.
 * Its listener then collapses the container, divider and spacer as a unit on failure and restores
 * them when an ad arrives. bind only recolours the container background for the light or dark
 * theme named in the row's metadata.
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

class SecondaryNativeAdHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
    private val adRootLayout: LinearLayout = rootView.findViewById(R.id.native_adview_root_2)
    private val adView: AdView = adRootLayout.findViewById(R.id.adView_2)
    private val dividerView: View = rootView.findViewById(R.id.no_image_child_row_v_divider)
    private val topSpaceView: View = rootView.findViewById(R.id.ads_top_space)

    /**
     * Executes only at construction, so recycling the holder keeps the ad already requested.
     */
    init {
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        adView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                // Acts only when the views are still visible, so a second failure changes nothing.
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

    private fun setDarkTheme() {
        adRootLayout.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.dark_theme_background_color))
    }

    private fun setLightTheme() {
        adRootLayout.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.light_theme_background_color))
    }

    /**
     * A null metadata makes the !! throw NullPointerException. Otherwise the flag picks the light
     * or the dark background colour.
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
