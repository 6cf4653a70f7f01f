/*
 * Shows one of three publisher ad slots in a story's element list, choosing the slot from the
 * element's page index and the pager type. bindPage writes a position label, makes exactly one
 * slot visible and hides the other two. It then calls the matching load method, which requests an
 * ad and attaches a listener that hides that slot on failure and shows it on success. Every
 * bindPage call issues a fresh request, so rebinding a recycled holder loads a new ad.
 */
package com.bridenia.prothomalo.storyholders

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.story.StoryElement
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.prothomalo.format.isNetworkAvailable

class StoryAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    private val adView = itemView.findViewById<PublisherAdView>(R.id.fragment_story_detail_pager_medium_rectangle_adview)
    private val positionView = itemView.findViewById<TextView>(R.id.position)
    private val adView2 = itemView.findViewById<PublisherAdView>(R.id.fragment_story_detail_pager_medium_rectangle_adview2)
    private val adView3 = itemView.findViewById<PublisherAdView>(R.id.fragment_story_detail_pager_medium_rectangle_adview3)

    /**
     * Each call builds a new request and replaces the listener. With no network nothing is
     * requested, and the slot stays visible as bindPage left it.
     */
    fun loadAdView() {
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

    /**
     * Same flow as loadAdView, but for the second slot only.
     */
    fun loadAdView2() {
        if (itemView.context.isNetworkAvailable()) {
            val adRequest = PublisherAdRequest.Builder()
            adView2?.setAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {

                    super.onAdFailedToLoad(errorCode)
                    adView2?.visibility = View.GONE
                }

                override fun onAdLoaded() {

                    super.onAdLoaded()
                    adView2?.visibility = View.VISIBLE
                }

            })
            adView2?.loadAd(adRequest.build())
        }
    }

    /**
     * Same flow as loadAdView, but for the third slot only.
     */
    fun loadAdView3() {
        if (itemView.context.isNetworkAvailable()) {
            val adRequest = PublisherAdRequest.Builder()
            adView3?.setAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {

                    super.onAdFailedToLoad(errorCode)
                    adView3?.visibility = View.GONE
                }

                override fun onAdLoaded() {

                    super.onAdLoaded()
                    adView3?.visibility = View.VISIBLE
                }

            })
            adView3?.loadAd(adRequest.build())
        }
    }

    fun bindPage(element: StoryElement, pagerType: String) {
        // The label is the page index followed directly by the pager type. For example, index 1
        // with "summary" gives "1summary", which is then run through fromHtml and trimmed.
        positionView?.text = AppHelper.fromHtml("${element.pageIndex}$pagerType")?.trim()
        // Index 0 gives slot 1. Index 1 gives slot 2, or slot 1 for "summary". Index 2 gives slot
        // 3, or slot 2 for "summary". So "summary" moves the choice one slot earlier.
        when {
            element.pageIndex == 0 -> {
                adView?.visibility = View.VISIBLE
                adView2?.visibility = View.GONE
                adView3?.visibility = View.GONE
                loadAdView()
            }
            element.pageIndex == 1 -> {
                // The literal string "null" and any other non-summary type end up in the same
                // slot.
                if (pagerType == "null") {
                    adView?.visibility = View.GONE
                    adView2?.visibility = View.VISIBLE
                    adView3?.visibility = View.GONE
                    loadAdView2()
                } else if (pagerType == "summary") {
                    adView?.visibility = View.VISIBLE
                    adView2?.visibility = View.GONE
                    adView3?.visibility = View.GONE
                    loadAdView()
                } else {
                    adView?.visibility = View.GONE
                    adView2?.visibility = View.VISIBLE
                    adView3?.visibility = View.GONE
                    loadAdView2()
                }
            }
            element.pageIndex == 2 -> {
                if (pagerType == "null") {
                    adView?.visibility = View.GONE
                    adView2?.visibility = View.GONE
                    adView3?.visibility = View.VISIBLE
                    loadAdView3()
                } else if (pagerType == "summary") {
                    adView?.visibility = View.GONE
                    adView2?.visibility = View.VISIBLE
                    adView3?.visibility = View.GONE
                    loadAdView2()
                } else {
                    adView?.visibility = View.GONE
                    adView2?.visibility = View.GONE
                    adView3?.visibility = View.VISIBLE
                    loadAdView3()
                }
            }
            else -> {
                adView?.visibility = View.GONE
                adView2?.visibility = View.GONE
                adView3?.visibility = View.VISIBLE
                loadAdView3()
            }
        }
    }
}
