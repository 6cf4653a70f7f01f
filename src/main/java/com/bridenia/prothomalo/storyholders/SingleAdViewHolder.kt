/*
 * Wraps one publisher ad view whose request is made once, in the constructor, and only when the
 * network is available. The listener hides the view on failure and shows it on success. bind does
 * nothing, so rebinding a recycled holder never issues a new request.
 */
package com.bridenia.prothomalo.storyholders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.story.StoryElement
import com.bridenia.prothomalo.format.isNetworkAvailable

class SingleAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    private val adView = itemView.findViewById<PublisherAdView>(R.id.fragment_story_detail_pager_medium_rectangle_adview4)

    init{
        // With no network, no request is made and the view keeps its layout visibility.
        if (itemView.context.isNetworkAvailable()) {
            val adRequest = PublisherAdRequest.Builder()
            adView?.setAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    adView?.visibility = View.GONE
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    adView?.visibility = View.VISIBLE
                }

            })
            adView?.loadAd(adRequest.build())
        }
    }
    fun bind(element: StoryElement) {

    }
}
