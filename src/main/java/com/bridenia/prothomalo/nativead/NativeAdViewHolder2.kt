/*
 * Shows a Google Mobile Ads unified native ad inside a RecyclerView card. On construction the
 * holder shows a spinner and sets a 0.75 width ratio, then one second later asks AdLoader for an
 * ad. On success bindAd registers the asset views on the UnifiedNativeAdView, fills in text, icon
 * and image, and attaches the ad; on failure AdFailedListener only hides the spinner. bind, called
 * by the adapter, sets the card width and the light or dark colours, and it touches only layout
 * and colours, so it can run before or after the ad arrives.
 */
package com.bridenia.prothomalo.nativead

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.formats.AdChoicesView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.utils.widgets.logdExt
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.prothomalo.format.isMainThread

import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt

/**
 * Each holder loads its own ad once, from init, and never reloads it when it is rebound to another
 * position.
 */
class NativeAdViewHolder2 constructor(private val rootView: View) :
        RecyclerView.ViewHolder(rootView) {

    private val cardContainer = rootView.findViewById<CardView>(R.id.native_ad2_container);
    private val adView: UnifiedNativeAdView = rootView.findViewById(R.id.native_adview_root)
    private val iconView: SimpleDraweeView = adView.findViewById(R.id.native_ad_view_iv_icon)
    private val titleView: TextView = adView.findViewById(R.id.native_ad_view_tv_title)
    private val bodyView: TextView = adView.findViewById(R.id.native_ad_view_tv_body)
    private val advertiserView: TextView = adView.findViewById(R.id.native_ad_view_tv_advertiser)
    private val callToActionView: TextView = adView.findViewById(R.id.native_ad_view_tv_call_to_action)
    /**
     * The AdChoices view is found under rootView, not under adView like the other asset views.
     */
    private val adChoicesView: AdChoicesView = rootView.findViewById(R.id.native_ad_view_AdChoiceView)
    private val progressBar: LinearLayout = rootView.findViewById(R.id.native_ad_view_holder_ll_progressbar)

    /**
     * The spinner shows until bindAd runs or the load fails. The width starts at 0.75 of the
     * screen, and bind later overrides it with the real ratio.
     */
    init {
        progressBar.visibility = View.VISIBLE
        applyWidthRatio(0.75)
        // The load is posted on itemView, so it starts one second after construction on the thread
        // that runs that view's queue.
        itemView.postDelayed({
            logdExt("Thread Id :" + isMainThread())
            loadAd()
        }, TimeUnit.SECONDS.toMillis(1))
    }

    private fun loadAd() {
        // The ad unit id comes from the string resource full_screen_dfp_ad_300x600, and a loaded
        // ad goes straight to bindAd with this holder's adView.
        val adLoader = AdLoader.Builder(rootView.context,
                itemView.context.getString(R.string.full_screen_dfp_ad_300x600))
                .forUnifiedNativeAd { unifiedNativeAd ->
                    bindAd(unifiedNativeAd, adView)
                }
                .withAdListener(AdFailedListener())
                .withNativeAdOptions(NativeAdOptions.Builder().build())
                .build()
        // The request is built with no extra targeting, and one request is sent for each loadAd
        // call.
        val nativeAdRequest = PublisherAdRequest.Builder().build()
        adLoader.loadAd(nativeAdRequest)
    }


    /**
     * The card, the ad view and all four text views switch to the dark colour resources;
     * applyLightTheme below sets the same views from the light resources.
     */
    private fun applyDarkTheme() {
        cardContainer.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.dark_theme_background_color))
        adView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.dark_theme_background_color))
        titleView.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_theme_primary_text_color))
        bodyView.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_theme_secondary_text_color))
        advertiserView.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_theme_secondary_text_color))
        callToActionView.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_theme_secondary_text_color))
    }

    private fun applyLightTheme() {
        cardContainer.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.light_theme_background_color))
        adView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.light_theme_background_color))
        titleView.setTextColor(ContextCompat.getColor(itemView.context, R.color.light_theme_primary_text_color))
        bodyView.setTextColor(ContextCompat.getColor(itemView.context, R.color.light_theme_secondary_text_color))
        advertiserView.setTextColor(ContextCompat.getColor(itemView.context, R.color.light_theme_secondary_text_color))
        callToActionView.setTextColor(ContextCompat.getColor(itemView.context, R.color.light_theme_secondary_text_color))
    }


    /**
     * Hides the spinner, as a failed load does. The asset views are registered on the ad view
     * before any text is set.
     */
    private fun bindAd(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        progressBar.visibility = View.GONE
        adView.setImageView(iconView)
        adView.setHeadlineView(titleView)
        adView.setBodyView(bodyView)
        adView.setAdvertiserView(advertiserView)
        adView.setCallToActionView(callToActionView)
        adView.setAdChoicesView(adChoicesView)

        (adView.headlineView as TextView).text = nativeAd.headline
        (adView.bodyView as TextView).text = nativeAd.body
        (adView.advertiserView as TextView).text = nativeAd.advertiser
        (adView.callToActionView as TextView).text = nativeAd.callToAction

        // Only the first AdChoices image is used, and its drawable becomes the background of the
        // AdChoices view.
        val adChoicesDrawable = nativeAd.adChoicesInfo?.images?.get(0)?.drawable

        adChoicesDrawable?.let {
            adView.adChoicesView.background = adChoicesDrawable
        }



        // The icon is cast to BitmapDrawable, scaled to 20×20 px and drawn to the right of the
        // advertiser text; a drawable of any other type throws ClassCastException at the cast.
        nativeAd.icon?.drawable?.let {
            val bitmapDrawable = nativeAd.icon.drawable as BitmapDrawable
            val icon = bitmapDrawable.bitmap
            val bmpDrawable = BitmapDrawable(adView.resources, Bitmap.createScaledBitmap(icon, 20, 20, true))
            (adView.advertiserView as TextView).setCompoundDrawablesWithIntrinsicBounds(null, null, bmpDrawable, null);
        }

        // The first image, when there is one, fills the icon view. The ad is attached to the ad
        // view with or without images.
        val unifiedNativeAdImages = nativeAd.images

        unifiedNativeAdImages.let {
            if (it.isNotEmpty()) {
                val firstImage = it[0]
                if (firstImage.drawable != null) {
                    (adView.imageView as ImageView).setImageDrawable(firstImage.drawable)
                }
            }
        }
        // The ad is attached last, after every asset view has been registered and filled in.
        adView.setNativeAd(nativeAd)
    }

    /**
     * The metadata must be non-null, or the !! throws; isLightTheme true chooses the light colours
     * and false chooses the dark ones.
     */
    fun bind(widthRatio: Double, metadata: AssociatedMetadata?) {
        applyWidthRatio(widthRatio)
        if (metadata?.isLightTheme!!) {
            applyLightTheme()
        } else {
            applyDarkTheme()
        }
    }

    /**
     * Example: a ratio of 0.75 on a 1080 px screen gives 810 px; exactly 1.0 makes the card
     * MATCH_PARENT instead.
     */
    private fun applyWidthRatio(widthRatio: Double) {
        if (widthRatio != 1.0) {
            val width = (AppHelper.getScreenWidth(itemView.context) * widthRatio).roundToInt()
            cardContainer?.layoutParams?.width = width
            cardContainer?.requestLayout()

            // A narrow card keeps the body at exactly two lines, while a full-width card sets a
            // title of at least one line and a body of at most two.
            bodyView.setLines(2)
        } else {
            cardContainer?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            cardContainer?.requestLayout()
            titleView.minLines = 1
            bodyView.maxLines = 2
        }

    }

    /**
     * A failed load only hides the spinner.
     */
    inner class AdFailedListener : com.google.android.gms.ads.AdListener() {
        /**
         * The error code is not used, and no new load is attempted.
         */
        override fun onAdFailedToLoad(errorCode: Int) {
            progressBar.visibility = View.GONE
        }

    }

}
