/*
 * Binds a story gallery element into a swipeable ViewPager slideshow with a page counter, a
 * caption and left and right arrows. bind resets the pager and builds the page list, adding an ad
 * page after every fourth image for galleries when ads are enabled. It then installs an
 * ElementGalleryAdapter and a page-change listener that updates the counter, caption, arrows and
 * analytics on each selection. Every image carries a 1-based pageIndex for the counter, while ad
 * pages carry -1 so they are skipped. Arrow clicks post runnables through MainThreadDispatcher
 * that move the pager back or forward one page.
 */
package com.bridenia.prothomalo.storyholders

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.common.ui.MainThreadDispatcher
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.story.StoryElement
import com.bridenia.oxygen.models.storypresenter.ElementViewType
import com.bridenia.prothomalo.adapter.ElementGalleryAdapter
import com.bridenia.prothomalo.format.AnalyticsConfig
import com.bridenia.prothomalo.format.AnalyticsEventType
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.prothomalo.format.AppSettings
import com.bridenia.prothomalo.format.sendAnalytics

class ElementStorySlideShowViewHolder(
    itemView: View,
    viewType: Int,
    captionColor: Int,
    textColor: Int,
    private val adsDisabled: Boolean
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Views are nullable because findViewById may find nothing in the inflated layout, and most
     * uses go through safe calls.
     */
    private val leftArrow: ImageView?
    private val rightArrow: ImageView?
    private val viewPager: ViewPager?
    private val pageCountLayout: LinearLayout?
    private val pageCountText: TextView?
    private val captionText: TextView?
    private lateinit var storyID: String
    /**
     * True only when the view type is ElementViewType.GALLERY, and together with adsDisabled it
     * decides whether ad pages are inserted.
     */
    private var isGallery = false

    init {
        leftArrow = itemView.findViewById(R.id.story_image_gallery_iv_left_arrow)
        rightArrow = itemView.findViewById(R.id.story_image_gallery_iv_right_arrow)
        viewPager = itemView.findViewById(R.id.story_image_gallery_view_pager)
        pageCountLayout = itemView.findViewById(R.id.story_image_gallery_page_count_ll)
        pageCountText = itemView.findViewById(R.id.story_image_gallery_page_count_tv)
        captionText = itemView.findViewById(R.id.story_image_gallery_caption_tv)
        captionText?.setTextColor(textColor)
        if (viewType == ElementViewType.GALLERY) {
            isGallery = true
        }
    }

    fun getLeftArrow(): ImageView? {
        return leftArrow
    }

    fun getRightArrow(): ImageView? {
        return rightArrow
    }

    fun getPageCountText(): TextView? {
        return pageCountText
    }

    /**
     * Sends one Bundle holding the page number and story id both through sendAnalytics and as an
     * AnalyticsConfig Firebase event. page is the 1-based image number, since ad pages are never
     * tracked.
     */
    private fun trackAlbumPage(page : String){
        val bundle = Bundle()
        bundle.putString("action","Album")
        bundle.putString("album_page_number",page)
        bundle.putString(AppSettings.articleIdKey,storyID)
        sendAnalytics(itemView.context,AnalyticsEventType.EVENT,"Album ",bundle,"$storyID $page")
        AnalyticsConfig.instance.logFirebaseEvent("Album",bundle)
    }

    /**
     * A recycled holder may still hold the previous story's adapter and listeners, so both are
     * cleared before rebinding, or old listeners would keep acting on the previous page list.
     */
    fun bind(galleryElement: StoryElement, id: String) {
        this.storyID = id

        viewPager?.adapter = null
        viewPager?.clearOnPageChangeListeners()

        val elements = galleryElement.storyElements()
        // pageTotal counts only story images, so the counter's denominator leaves out ads.
        val pageTotal = galleryElement.storyElements()?.size

        if (elements != null && elements.isNotEmpty()) {
            try {
                // pages holds the same StoryElement objects as elements, so setting pageIndex
                // below also changes the story's elements. A failed cast is caught at the end of
                // the try.
                val pages = elements.toMutableList() as ArrayList<StoryElement>
                if (isGallery && !adsDisabled) {
                    //Assign pageIndex to Images
                    var imagePageIndex = 1
                    for (element in pages) {
                        element.pageIndex = imagePageIndex++
                    }
                    // With 9 images, i=4 inserts an ad at index 4 and i=8 inserts one at index 9,
                    // shifted by the ad already added. This gives img1-4, ad, img5-8, ad, img9, or
                    // 11 pages, and no ad ever comes after the last image.
                    var adAddedCount = 0

                    val size = elements.size
                    for (i in 0 until size) {
                        if (i > 0 && i % 4 == 0) {
                            val adElement = StoryElement.newStoryElement(StoryElement.TYPE_GALLERY_ADS, null)
                            adElement.pageIndex = -1 //-1 marks an ad page
                            pages.add(i + adAddedCount++, adElement)
                        }
                    }

                } else {
                    // Without ads, pages matches elements one to one, so position i gets pageIndex
                    // i+1.
                    for (i in 0 until elements.size) {
                        val element = pages[i]
                        element.pageIndex = i + 1
                    }
                }


                // The adapter gets both the mixed page list and the image count.
                viewPager?.adapter = ElementGalleryAdapter(pages, elements.size, storyID)
                val currentPagePosition = viewPager?.currentItem
                val pageCount = pages.size
                // The first page is labelled, tracked and captioned here because the listener is
                // added only afterwards.
                var initialPageCountText = "1/$pageTotal"


                pageCountLayout?.visibility = View.VISIBLE
                pageCountText?.text = initialPageCountText

                trackAlbumPage("1")
                bindCaption(pages, 0)

                viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                    override fun onPageSelected(position: Int) {
                        // Ad pages, whose pageIndex is -1, hide the counter and are not tracked.
                        // With 9 images, position 5 holds pageIndex 5 and shows "5/9".
                        val pageIndex = pages[position].pageIndex
                        if (pageIndex != -1) {
                            initialPageCountText = "$pageIndex/$pageTotal"
                            pageCountText?.text = initialPageCountText
                            pageCountLayout?.visibility = View.VISIBLE
                            trackAlbumPage(pageIndex.toString())
                        } else {
                            pageCountLayout?.visibility = View.GONE
                        }

                        //Show Caption from Image Elements
                        bindCaption(pages, position)

                        // The arrows hide at the two ends of the full page list, ads included.
                        if (position == 0) {
                            leftArrow?.visibility = View.INVISIBLE
                        } else {
                            leftArrow?.visibility = View.VISIBLE
                        }

                        if (position == pages.size - 1) {
                            rightArrow?.visibility = View.INVISIBLE
                        } else {
                            rightArrow?.visibility = View.VISIBLE
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {}
                })




                leftArrow?.setOnClickListener {
                    // The move is posted instead of done in the click handler, and the check keeps
                    // the index from going below 0.
                    MainThreadDispatcher.postDelayed(Runnable {
                        if ((viewPager?.currentItem as Int) - 1 >= 0) {
                            viewPager?.currentItem = (viewPager?.currentItem as Int) - 1
                        }
                    })
                }

                // The listener gets the pager position read just after the adapter was set and the
                // page count including ads.
                rightArrow?.setOnClickListener(NextButtonClickListener(this, currentPagePosition, pageCount))
            } catch (e: TypeCastException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds the caption from the title and image attribution of the element at position, in two
     * colours, with AppHelper.buildPipeSpannable. The caption view is hidden when the result is
     * empty.
     */
    fun bindCaption(pages: ArrayList<StoryElement>, position: Int) {
        val title = pages[position].title
        val imageAttribution = pages[position].imageAttribution
        // The !! requires captionText to exist in the layout, since a missing view throws
        // NullPointerException here.
        val primaryColor = captionText?.context?.resources?.getColor(R.color.aluminum)!!
        val secondaryColor = captionText?.context?.resources?.getColor(R.color.image_attribution_color)!!
        val caption = AppHelper.buildPipeSpannable(title, imageAttribution, primaryColor, secondaryColor)

        if (!TextUtils.isEmpty(caption)) {
            captionText?.visibility = View.VISIBLE
            captionText?.text = caption
        } else {
            captionText?.visibility = View.GONE
        }
    }

    /**
     * Holds the holder, a position and the page count so the posted NextPageRunnable can reach the
     * holder's private viewPager and move it forward one page.
     */
    private class NextButtonClickListener(private val holder: ElementStorySlideShowViewHolder, private val currentItem: Int?, private val pageTotal: Int) : View.OnClickListener {

        override fun onClick(v: View?) {
            MainThreadDispatcher.postDelayed(NextPageRunnable(this))
        }

        private class NextPageRunnable(private val buttonListener: NextButtonClickListener) : Runnable {

            override fun run() {
                if ((buttonListener.currentItem as Int) < buttonListener.pageTotal) {
                    val viewPager = buttonListener.holder.viewPager
                    viewPager?.currentItem = (viewPager?.currentItem as Int) + 1
                }
            }
        }
    }
}
