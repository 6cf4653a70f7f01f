/*
 * Shows the stories passed in the fragment arguments in a swipeable pager that opens at a given
 * position, and counts story views to time full-screen ads. onCreate reads the arguments and
 * onCreateView builds the view and its two banner ads. onActivityCreated then wires the pager, so
 * it needs both earlier steps. Opening a pager and each page swipe raise the view count kept in
 * AppSettings. At five (only while pollTimeout is 0) or ten, a 30 second timer starts; when it
 * finishes it resets the count and loads an interstitial that shows itself once loaded.
 */
package com.bridenia.prothomalo.collection

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.oxygen.utils.widgets.logdExt
import com.bridenia.prothomalo.adapter.StoryPagerAdapter
import com.bridenia.prothomalo.format.AppSettings
import com.bridenia.prothomalo.main.activities.StoryPagerActivity
import androidx.viewpager.widget.ViewPager

class StoryPagerFragment: BaseFragment() {
    /**
     * Copy of the story list from the arguments; onPageSelected indexes it by page position, so it
     * must match the pages the adapter builds.
     */
    private var childItems = arrayListOf<ChildItem>()
    private var currentChildItem: ChildItem? = null
    /**
     * Page to open first, read from "args_story_position"; it defaults to 0 and must be a valid
     * index into childItems when the list is not empty.
     */
    private var storyPosition: Int = 0
    private var collectionAccess: Boolean = false
    /**
     * Built by setupPager only when the pager has no adapter yet.
     */
    private var pagerAdapter: StoryPagerAdapter? = null
    /**
     * Looked up anew on every access through requireView, so it works only after onCreateView
     * returns and before the view is destroyed; any other use throws.
     */
    private val viewPager: ViewPager
        get() = requireView().findViewById(R.id.story_pager_vp_pager)
    /**
     * Holds the interstitial only while it loads or shows; the ad callbacks set it back to null on
     * close or on load failure, so the next timer builds a fresh one.
     */
    private var interstitialAd: InterstitialAd? = null

    /**
     * Must run after onCreateView, because viewPager needs the view; if the pager already has an
     * adapter, the existing pagerAdapter is set again instead of a new one being built.
     */
    private fun setupPager() {
        if (viewPager?.adapter == null) {
            pagerAdapter = StoryPagerAdapter(childFragmentManager, this.childItems, collectionAccess)
        }
        viewPager?.adapter = pagerAdapter
        // The starting page is set before the listener is attached, so the first story shown never
        // reaches onPageSelected; that view is counted in onCreate instead.
        viewPager?.currentItem = storyPosition

        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Keeps currentChildItem in step with the page now on screen.
                currentChildItem = childItems[position]
                refreshToolbar()

                // Asks the adapter for the fragment at the current page; the cast needs each page
                // to be a StoryDetailFragment and throws otherwise.
                val currentStoryDetailFragment = viewPager?.adapter?.instantiateItem(viewPager, viewPager.currentItem) as StoryDetailFragment
                onDetailPageSelected(currentStoryDetailFragment)

                // The count lives in AppSettings, not in this fragment, so swipes in this pager
                // and later openings of other pagers add to the same total. Example: a count of 3
                // becomes 4 in onCreate, and the first swipe makes it 5, which starts the timer
                // below if pollTimeout is still 0.
                AppSettings.pollCount = AppSettings.pollCount + 1
                logdExt("DETAILS_OPEN_COUNT : ${AppSettings.pollCount}")
                // A finished five-count timer sets pollTimeout to 1, and while it stays 1 only the
                // ten-count branch can start a timer. Counts that pass 5 or 10 without matching
                // exactly start nothing until the count is reset.
                if(AppSettings.pollTimeout == 0 && AppSettings.pollCount == 5){
                    // Cancelling first keeps at most one timer per fragment, so reaching the mark
                    // again restarts the 30 seconds instead of running two timers.
                    countDownTimer?.cancel()
                    countDownTimer = object : CountDownTimer(30000, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            logdExt("DETAILS_OPEN_COUNT : $millisUntilFinished")
                        }
                        override fun onFinish() {
                            AppSettings.pollCount = 0
                            AppSettings.pollTimeout = 1
                            logdExt("DETAILS_OPEN_COUNT : show inner ad after 30 second"+ AppSettings.pollTimeout)

                            // The ad is requested only after the 30 seconds are over and is shown
                            // straight from onAdLoaded, so it appears whenever loading completes.
                            interstitialAd = InterstitialAd(context)
                            interstitialAd!!.adUnitId = context?.getString(R.string.interstitial_ad_unit_details_page)
                            val adRequest = AdRequest.Builder().build()
                            interstitialAd!!.loadAd(adRequest)
                            interstitialAd!!.adListener = object : AdListener() {
                                override fun onAdLoaded() {
                                    super.onAdLoaded()
                                    interstitialAd!!.show()
                                }

                                override fun onAdClosed() {
                                    super.onAdClosed()
                                    interstitialAd = null
                                }

                                override fun onAdFailedToLoad(errorCode: Int) {
                                    super.onAdFailedToLoad(errorCode)
                                    interstitialAd = null
                                }
                            }
                        }

                    }.start()
                }
                else if(AppSettings.pollCount == 10){
                    // Reached at a count of exactly 10, whatever pollTimeout is. Unlike the
                    // five-count branch it leaves pollTimeout unchanged, so this is the branch
                    // that repeats after the first ad.
                    countDownTimer?.cancel()
                    countDownTimer = object : CountDownTimer(30000, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            logdExt("DETAILS_OPEN_COUNT : $millisUntilFinished")
                        }
                        override fun onFinish() {
                            // Resetting to 0 means ten more views are needed before the next timer
                            // starts.
                            AppSettings.pollCount = 0
                            logdExt("DETAILS_OPEN_COUNT : show add after 10 second"+ AppSettings.pollTimeout)

                            interstitialAd = InterstitialAd(context)
                            interstitialAd!!.adUnitId = context?.getString(R.string.interstitial_ad_unit_details_page)
                            val adRequest = AdRequest.Builder().build()
                            interstitialAd!!.loadAd(adRequest)
                            interstitialAd!!.adListener = object : AdListener() {
                                override fun onAdLoaded() {
                                    super.onAdLoaded()
                                    interstitialAd!!.show()
                                }
                                override fun onAdClosed() {
                                    super.onAdClosed()
                                    interstitialAd = null
                                }
                                override fun onAdFailedToLoad(errorCode: Int) {
                                    super.onAdFailedToLoad(errorCode)
                                    interstitialAd = null
                                }
                            }

                        }

                    }.start()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * Called with the story fragment each time a page is selected; the body is empty, so the
     * selection has no further effect here.
     */
    fun onDetailPageSelected(currentStoryDetailFragment: StoryDetailFragment?) {
    }

    /**
     * Does nothing unless the host is a StoryPagerActivity. The colour is resolved through the
     * pager's context, so this also needs the view to exist.
     */
    private fun styleToolbar() {
        // Style the main toolbar
        if (activity is StoryPagerActivity) {
            // Set background color for the toolbar
            (activity as StoryPagerActivity).getToolbar().setBackgroundColor(ContextCompat.getColor(viewPager.context, R.color.white))
            (activity as StoryPagerActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_left_arrow)
        }
    }

    /**
     * Runs after the pager is set up and on every page change, so the toolbar is restyled whenever
     * the story changes.
     */
    fun refreshToolbar() {
        styleToolbar()
    }

    override fun getTitle(): String {
        return " "
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments must carry the list under "EXTRA_CHILD_ITEM_LIST"; it is copied into a new
        // ArrayList, and if the list is missing the constructor throws.
        childItems = ArrayList(arguments?.getParcelableArrayList<ChildItem>("EXTRA_CHILD_ITEM_LIST"))

        // The !! makes a fragment with no arguments fail here; a missing key gives position 0.
        storyPosition = arguments?.getInt("args_story_position",0)!!
        collectionAccess = arguments?.getBoolean("args_collection_access",false) as Boolean

        // Counts opening the pager as one story view; onCreateView then checks the new total
        // against the thresholds.
        AppSettings.pollCount = AppSettings.pollCount + 1
    }

    /**
     * Only the latest timer is kept, and onDestroy cancels it.
     */
    private var countDownTimer : CountDownTimer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_story_pager, container, false)

        // Both banners load a fresh request every time the view is created.
        view.findViewById<AdView>(R.id.adView).loadAd(AdRequest.Builder().build())
        view.findViewById<AdView>(R.id.adView2).loadAd(AdRequest.Builder().build())

        logdExt("DETAILS_OPEN_COUNT : ${AppSettings.pollCount}")
        // Uses the same thresholds as onPageSelected, applied to the count just raised in
        // onCreate, so opening a pager can itself be the fifth or tenth view.
        if(AppSettings.pollTimeout == 0 && AppSettings.pollCount == 5){
            countDownTimer?.cancel()
            countDownTimer = object : CountDownTimer(30000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    logdExt("DETAILS_OPEN_COUNT : $millisUntilFinished")
                }
                override fun onFinish() {
                    // pollCount goes back to 0 when the timer finishes. If the fragment is
                    // destroyed first, onDestroy cancels the timer and a count of ten or more
                    // starts over there.
                    AppSettings.pollCount = 0
                    AppSettings.pollTimeout = 1
                    logdExt("DETAILS_OPEN_COUNT : show inner ad after 30 second"+ AppSettings.pollTimeout)

                    interstitialAd = InterstitialAd(context)
                    interstitialAd!!.adUnitId = context?.getString(R.string.interstitial_ad_unit_details_page)
                    val adRequest = AdRequest.Builder().build()
                    interstitialAd!!.loadAd(adRequest)
                    interstitialAd!!.adListener = object : AdListener() {
                        override fun onAdLoaded() {
                            super.onAdLoaded()
                            interstitialAd!!.show()
                        }

                        override fun onAdClosed() {
                            super.onAdClosed()
                            interstitialAd = null
                        }

                        override fun onAdFailedToLoad(errorCode: Int) {
                            super.onAdFailedToLoad(errorCode)
                            interstitialAd = null
                        }
                    }
                }

            }.start()
        }
        else if(AppSettings.pollCount == 10){
            countDownTimer?.cancel()
            countDownTimer = object : CountDownTimer(30000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    logdExt("DETAILS_OPEN_COUNT : $millisUntilFinished")
                }
                override fun onFinish() {
                    AppSettings.pollCount = 0
                    logdExt("DETAILS_OPEN_COUNT : show add after 10 second"+ AppSettings.pollTimeout)

                    interstitialAd = InterstitialAd(context)
                    interstitialAd!!.adUnitId = context?.getString(R.string.interstitial_ad_unit_details_page)
                    val adRequest = AdRequest.Builder().build()
                    interstitialAd!!.loadAd(adRequest)
                    interstitialAd!!.adListener = object : AdListener() {
                        override fun onAdLoaded() {
                            super.onAdLoaded()
                            interstitialAd!!.show()
                        }
                        override fun onAdClosed() {
                            super.onAdClosed()
                            interstitialAd = null
                        }
                        override fun onAdFailedToLoad(errorCode: Int) {
                            super.onAdFailedToLoad(errorCode)
                            interstitialAd = null
                        }
                    }

                }

            }.start()
        }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // An empty list closes the host only when it is a StoryPagerActivity; any other host keeps
        // the fragment with no pager adapter set.
        if (childItems.isNotEmpty()) {
            // Throws if storyPosition is outside the list, and it does so before the pager is
            // built.
            val story = childItems[storyPosition]

            setupPager()

            refreshToolbar()
        } else {
            if (activity != null && activity is StoryPagerActivity) {
                activity?.finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results the activity hands on (500 from the comments' sign-in) go on to the stories.
        childFragmentManager.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onDestroy() {
        // Cancelling here keeps a pending onFinish from building an interstitial with the context
        // of a fragment that has gone; a count left at ten or more starts over, so the tenth view
        // still comes round again.
        super.onDestroy()
        countDownTimer?.cancel()
        if (AppSettings.pollCount >= 10) AppSettings.pollCount = 0
    }

    companion object
}
