/*
 * Loads one native ad into a RecyclerView item and binds its assets into a UnifiedNativeAdView
 * found in the item layout. The constructor posts a one-second delayed task that builds an
 * AdLoader. A successful load reaches populateNativeAdView, which wires each asset view and then
 * hands the ad to the container. A failed load reaches AdFailedListener. Both paths hide the
 * spinner that init made visible. applyTheme works on its own, recoloring the same views from the
 * metadata it is given.
 */
package com.bridenia.prothomalo.nativead

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.formats.AdChoicesView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.utils.widgets.logdExt
import com.bridenia.oxygen.utils.widgets.logeExt
import com.bridenia.prothomalo.format.isMainThread
import com.wang.avi.AVLoadingIndicatorView

import java.util.concurrent.TimeUnit

class NativeAdViewHolder(private val mView: View) : RecyclerView.ViewHolder(mView) {

    /**
     * Every asset view below is looked up inside this container, so the item layout must nest all
     * of these ids under native_adview_root.
     */
    private var adView: UnifiedNativeAdView = mView.findViewById(R.id.native_adview_root)
    private val iconView: SimpleDraweeView = adView.findViewById(R.id.native_ad_view_iv_icon)
    private val headlineView: TextView = adView.findViewById(R.id.native_ad_view_tv_title)
    private val bodyView: TextView = adView.findViewById(R.id.native_ad_view_tv_body)
    private val advertiserView: TextView = adView.findViewById(R.id.native_ad_view_tv_advertiser)
    private val callToActionView: TextView = adView.findViewById(R.id.native_ad_view_tv_call_to_action)
    private val adChoicesView: AdChoicesView = adView.findViewById(R.id.native_ad_view_AdChoiceView)
    /**
     * Shared by init, populateNativeAdView and AdFailedListener, which together decide when the
     * spinner is visible.
     */
    private val progressBar:AVLoadingIndicatorView = adView.findViewById(R.id.native_ad_view_holder_ll_progressbar)

    init {
        // The task runs through the view's message queue after TimeUnit.SECONDS.toMillis(1) = 1000
        // ms. The load is requested once per holder instance, from init, and not again when the
        // holder is rebound.
        adView.postDelayed({
            logdExt("Thread Id :${isMainThread()}")
            loadAd("FourteenStories3Ad1Widget")
        }, TimeUnit.SECONDS.toMillis(1))
        // The spinner shows until populateNativeAdView or a failed load hides it.
        progressBar.visibility = View.VISIBLE
    }

    /**
     * Uses the dark_theme color resources; only the colors differ from applyLightTheme. The
     * call-to-action text takes the secondary color, not the primary.
     */
    private fun applyDarkTheme() {
        adView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.dark_theme_background_color))
        headlineView.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_theme_primary_text_color))
        bodyView.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_theme_secondary_text_color))
        advertiserView.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_theme_secondary_text_color))
        callToActionView.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_theme_secondary_text_color))
    }

    private fun applyLightTheme() {
        adView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.light_theme_background_color))
        headlineView.setTextColor(ContextCompat.getColor(itemView.context, R.color.light_theme_primary_text_color))
        bodyView.setTextColor(ContextCompat.getColor(itemView.context, R.color.light_theme_secondary_text_color))
        advertiserView.setTextColor(ContextCompat.getColor(itemView.context, R.color.light_theme_secondary_text_color))
        callToActionView.setTextColor(ContextCompat.getColor(itemView.context, R.color.light_theme_secondary_text_color))
    }

    /**
     * The !! assertion means a null metadata, or a null isLightTheme, throws NullPointerException
     * instead of falling back to a default theme.
     */
    fun applyTheme(metadata: AssociatedMetadata?) {
        val isLightTheme: Boolean = metadata?.isLightTheme!!
        if (isLightTheme) {
            applyLightTheme()
        } else {
            applyDarkTheme()
        }
    }

    private fun loadAd(adName: String) {
        // The ad unit id comes from a string resource, so every holder requests the same unit.
        val adLoader = AdLoader.Builder(mView.context, itemView.context.getString(R.string.full_screen_dfp_ad_300x600))
        // The callback receives the loaded UnifiedNativeAd and fills the holder's own adView with
        // it.
        adLoader.forUnifiedNativeAd {
            populateNativeAdView(it, adView)
        }
        // Only failures are handled; the error code is logged and the spinner is hidden.
        val adListener = AdFailedListener()
        adLoader.withAdListener(adListener)

        // Default options, with no AdChoices placement or image settings changed.
        val adChoicesOptions = NativeAdOptions.Builder()

        adLoader.withNativeAdOptions(adChoicesOptions.build())

        // A plain request carrying no targeting or custom parameters.
        val adRequest = PublisherAdRequest.Builder()

        adLoader.build().loadAd(adRequest.build())

    }

    /**
     * First registers each asset view with the container, then fills the text views from the ad's
     * fields, so the text assets always land in views the container already knows about.
     */
    private fun populateNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {

        progressBar.visibility = View.GONE
        adView.imageView = iconView
        adView.headlineView = headlineView
        adView.bodyView = bodyView
        adView.advertiserView = advertiserView
        adView.callToActionView = callToActionView
        adView.adChoicesView = adChoicesView


        (adView.headlineView as TextView).text = nativeAd.headline
        (adView.bodyView as TextView).text = nativeAd.body
        (adView.advertiserView as TextView).text = nativeAd.advertiser
        (adView.callToActionView as TextView).text = nativeAd.callToAction

        // The AdChoices image is used only when the whole safe-call chain resolves to a drawable;
        // otherwise the view keeps its layout background.
        if (nativeAd.adChoicesInfo?.images?.get(0)?.drawable != null) {
            (adView.adChoicesView as AdChoicesView).background = nativeAd.adChoicesInfo.images[0].drawable
        }

        if (nativeAd.icon?.drawable != null) {
            // The cast assumes the icon drawable is a BitmapDrawable.
            val bitmap = (nativeAd.icon.drawable as BitmapDrawable).bitmap
            // Scales to a fixed 20 by 20 pixels with filtering, then sets the result as the
            // right-hand compound drawable of the advertiser text.
            val scaledBitmap = Bitmap.createScaledBitmap(bitmap, 20, 20, true)
            val drawable = BitmapDrawable(adView.resources, scaledBitmap)
            (adView.advertiserView as TextView).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        }

        // The first image, when the ad has one, is drawn into the icon view. setNativeAd runs
        // last, after every asset view has been assigned and filled, with or without images.
        if (nativeAd.images.isNotEmpty()) {
            val imageHeader = nativeAd.images[0]

            if (imageHeader.drawable != null) {
                (adView.imageView as ImageView).setImageDrawable(imageHeader.drawable)
            }
        }

        // Binds the ad to the container so the SDK can track clicks and impressions on the
        // registered asset views.
        adView.setNativeAd(nativeAd)

    }


    /**
     * Declared inner so the failure callback can reach the holder's progressBar.
     */
    inner class AdFailedListener :AdListener() {
        override fun onAdFailedToLoad(errorCode: Int) {
            logeExt("Failed to load the Ads :$errorCode")
            progressBar.visibility = View.GONE
        }
    }
}
