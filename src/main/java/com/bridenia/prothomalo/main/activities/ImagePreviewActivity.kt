/*
 * Full-screen pager over a story's photos. onCreate reads the photo list, start position, total
 * count and optional story id from the intent, fills a ViewPager and shows an "n/total" counter.
 * The counter and the album analytics event follow the same rule on opening and on each page
 * change. A positive page index shows the label and, if a story id is set, sends the event;
 * otherwise the counter is hidden.
 */
package com.bridenia.prothomalo.main.activities

import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.StoryElementList
import com.bridenia.oxygen.models.story.StoryElement
import com.bridenia.prothomalo.adapter.ImagePreviewAdapter
import com.bridenia.prothomalo.format.AnalyticsEventType
import com.bridenia.prothomalo.format.AppSettings
import com.bridenia.prothomalo.format.AnalyticsConfig
import com.bridenia.prothomalo.format.sendAnalytics

class ImagePreviewActivity : BaseActivity() {

    private var pager: ViewPager? = null
    private var selectedPosition: Int = 0
    private var photoList: StoryElementList? = null
    private var items: List<StoryElement>? = null
    var pageCountView: TextView? = null
    private var totalPhotos: Int = 0
    private val TAG = ImagePreviewActivity::class.java.simpleName
    private var storyID: String = ""

    /**
     * An IllegalArgumentException thrown while dispatching a touch is logged, and the event is
     * reported as not handled, so the activity keeps running.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.dispatchTouchEvent(ev)
        } catch (ex: IllegalArgumentException) {
            Log.d(TAG, ex.message)
            false
        }
    }

    override fun initViews() {
        TODO("not implemented")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_preview)
        val toolbar = findViewById<Toolbar>(R.id.image_preview_toolbar)
        setSupportActionBar(toolbar)
        initToolbar(getToolbar())
        val actionbar = supportActionBar
        actionbar?.setDisplayHomeAsUpEnabled(true)
        actionbar?.setDisplayShowTitleEnabled(false)
        actionbar?.setHomeAsUpIndicator(R.drawable.ic_left_arrow_white)

        // storyID is assigned only here; without the "album_story_id" extra it stays empty, so the
        // isEmpty checks below send no album event.
        if (intent.hasExtra("album_story_id")){
            storyID = intent.getStringExtra("album_story_id")
        }

        // Without the "PHOTOS_LIST" extra, onCreate returns here, leaving the toolbar in place but
        // no pager or counter set up.
        if (intent.hasExtra("PHOTOS_LIST")) {
            photoList = intent.getParcelableExtra("PHOTOS_LIST")
            // A selected item of 0 keeps the default start page 0. Any other value, for example 3,
            // opens the pager on the fourth photo.
            selectedPosition = if (photoList?.mSelectedItem == 0) {selectedPosition} else { photoList?.mSelectedItem as Int}
            items = photoList?.mItems
            // totalPhotos stays 0 unless this extra is present, and the item count is used only as
            // the default when reading it.
            if (intent.hasExtra("photos_list_size")) {
                totalPhotos = intent.getIntExtra("photos_list_size", items?.size!!)
            }
        }
        else return
        pager = findViewById(R.id.activity_image_preview_slider)
        pageCountView =  findViewById(R.id.image_preview_page_count_tv)
        val adapter = ImagePreviewAdapter(items as List<StoryElement>)
        pager?.adapter = adapter
        pager?.currentItem = selectedPosition
        // The counter uses the item's own pageIndex, not its pager position. For example,
        // pageIndex 2 with totalPhotos 5 shows "2/5", while a null or non-positive index hides the
        // counter.
        val photoIndex = photoList?.mItems?.get(selectedPosition)?.pageIndex
        if (photoIndex != null) {

            if (photoIndex > 0) {
                val photoNumber = "$photoIndex/$totalPhotos"
                pageCountView?.text = photoNumber
                pageCountView?.visibility = View.VISIBLE
                if (!storyID.isEmpty()){
                    sendAlbumEvent(photoIndex.toString())
                }
            } else {
                pageCountView?.visibility = View.GONE
            }
        } else {
            pageCountView?.visibility = View.GONE
        }
        pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // This runs on every page change, so each swipe onto a photo with a positive index
            // sends another album event when storyID is set.
            override fun onPageSelected(position: Int) {
                val photoIndex = photoList?.mItems?.get(position)?.pageIndex
                if (photoIndex != null && photoIndex > 0) {
                    val pageLabel = "$photoIndex/$totalPhotos"
                    pageCountView?.text = pageLabel
                    pageCountView?.visibility = View.VISIBLE
                    if (!storyID.isEmpty()){
                        sendAlbumEvent(photoIndex.toString())
                    }
                } else {
                    pageCountView?.visibility = View.GONE
                }

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

    }

    /**
     * Sends one album event to two places: sendAnalytics with a "storyId pageIndex" label, and a
     * Firebase event named "Album". Both carry the action, the page number and the story id.
     */
    private fun sendAlbumEvent(pageIndex: String) {
        val bundle = Bundle()
        bundle.putString("action", "Album")
        bundle.putString("album_page_number", pageIndex)
        bundle.putString(AppSettings.articleIdKey, storyID)
        sendAnalytics(this, AnalyticsEventType.EVENT, "Album ", bundle, "$storyID $pageIndex")
        AnalyticsConfig.instance.logFirebaseEvent("Album", bundle)
    }
}
