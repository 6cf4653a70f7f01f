/*
 * Pages an inline gallery in a ViewPager. instantiateItem inflates a banner layout for ad elements
 * and an image page for the rest, adds the view to the container and returns that view as the page
 * key. isViewFromObject and destroyItem rely on that key being the view itself. A tap on an image
 * hands the whole list, ads included, to ImagePreviewActivity.
 */
package com.bridenia.prothomalo.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.StoryElementList
import com.bridenia.oxygen.models.story.StoryElement
import com.bridenia.prothomalo.main.activities.ImagePreviewActivity
import com.bridenia.prothomalo.nativead.BannerViewHolder
import com.bridenia.prothomalo.storyholders.ImageGalleryViewHolder

/**
 * Pages of an inline slideshow or gallery: each image through ImageGalleryViewHolder, each
 * gallery-ad element as a banner. A tap on an image opens the full-screen viewer at that page,
 * with the number of images (ads not counted) for its counter.
 */
class ElementGalleryAdapter(private val items: ArrayList<StoryElement>, private val imageCount: Int,
                            private val storyId: String) : PagerAdapter() {

    override fun getCount(): Int = items.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val element = items[position]
        val inflater = LayoutInflater.from(container.context)
        val view: View
        // Ad pages get no click listener, so only image pages open the viewer.
        if (element.isGalleryAds) {
            view = inflater.inflate(R.layout.widget_ad_view_holder, container, false)
            BannerViewHolder(view).bind(null)
        } else {
            view = inflater.inflate(R.layout.story_image_gallery_page, container, false)
            ImageGalleryViewHolder(view).bind(element)
            view.setOnClickListener {
                val intent = Intent(it.context, ImagePreviewActivity::class.java)
                // position indexes items with ads counted, while photos_list_size is imageCount,
                // which leaves them out; the viewer gets both.
                intent.putExtra("PHOTOS_LIST", StoryElementList(items, position))
                intent.putExtra("album_story_id", storyId)
                intent.putExtra("photos_list_size", imageCount)
                it.context.startActivity(intent)
            }
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The key returned by instantiateItem is the page's view, so this cast holds.
        container.removeView(`object` as View)
    }
}
