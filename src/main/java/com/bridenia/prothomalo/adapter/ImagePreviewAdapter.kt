/*
 * Shows a story's elements as ViewPager pages, inflating one view per page. Image elements get a
 * zoomable PhotoDraweeView loaded from a CDN URL built from the element's S3 key at width 720,
 * plus a caption built from the title and the attribution. Gallery-ad elements get the widget ad
 * layout bound as a banner. instantiateItem returns the inflated view itself as the page key,
 * which isViewFromObject compares by equality and destroyItem removes from the container.
 */
package com.bridenia.prothomalo.adapter

import android.app.Activity
import android.graphics.Point
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.story.StoryElement
import com.bridenia.prothomalo.nativead.BannerViewHolder
import com.bridenia.prothomalo.preferences.LocalPreferenceManager
import com.bridenia.prothomalo.utils.widgets.CdnImageUrlBuilder
import com.bridenia.prothomalo.utils.widgets.ParcelableImageItem
import com.bridenia.prothomalo.format.AppHelper
import me.relex.photodraweeview.PhotoDraweeView

class ImagePreviewAdapter(private var imageElements: List<StoryElement>) : PagerAdapter() {
    /**
     * These hold only the views of the page instantiated most recently; each instantiateItem call
     * overwrites them.
     */
    private var photoView: PhotoDraweeView? = null
    private var titleView: TextView? = null

    override fun getCount(): Int {
        return imageElements.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var view: View? = null
        val storyElement = imageElements[position]

        // Only image and gallery-ad elements produce a page; for any other element view stays null
        // and the final !! throws.
        if (storyElement.isTypeImage) {
            val context = container.context
            val layoutInflater = LayoutInflater.from(context)
            view = layoutInflater.inflate(R.layout.gallery_item_view, container, false)
            photoView = view.findViewById<PhotoDraweeView>(R.id.gallery_item_view_photo)
            titleView = view.findViewById<TextView>(R.id.gallery_item_view_photo_title)

            if (!TextUtils.isEmpty(storyElement.imageS3Key())) {
                val activity = context as Activity
                val display = activity.windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)

                // The CDN name is read from local preferences under SP_CDN_IMAGE_NAME. The builder
                // gets a width of 720 and has prepare() called before any build call.
                val cdn = LocalPreferenceManager.getInstance(context).getPreference("SP_CDN_IMAGE_NAME")
                val cdnUrlBuilder = CdnImageUrlBuilder(cdn)
                cdnUrlBuilder.setWidth(720)
                cdnUrlBuilder.prepare()
                // caption is set to the raw S3 key and altText to the URL string built from that
                // key; buildUri then turns the item into the Uri that the photo view loads.
                val parcelableImageItem = ParcelableImageItem()
                if (!TextUtils.isEmpty(storyElement.imageS3Key())) {
                    parcelableImageItem.caption = storyElement.imageS3Key()!!
                    parcelableImageItem.metaData = storyElement.imageMeta()
                    val url = storyElement.imageS3Key()!!
                    parcelableImageItem.altText = cdnUrlBuilder.buildUrl(url)
                    photoView?.setPhotoUri(cdnUrlBuilder.buildUri(view.context, parcelableImageItem))
                }

                // Only IndexOutOfBoundsException is caught while building the caption; it is
                // printed and the page is still added below. A null caption hides the title view.
                try {
                    val attributionColor = container.context.resources.getColor(R.color.aluminum)
                    val titleColor = container.context.resources.getColor(R.color.tag_border_color)
                    val caption = AppHelper.buildPipeSpannable(storyElement.title, storyElement.imageAttribution, titleColor, attributionColor)
                    if (caption != null) {
                        titleView?.visibility = View.VISIBLE
                        titleView?.text = caption
                    } else {
                        titleView?.visibility = View.GONE
                    }
                } catch (e: IndexOutOfBoundsException) {
                    e.printStackTrace()
                }

                container.addView(view)
            }
        }
        else if (storyElement.isGalleryAds) {

            // Gallery ads reuse the widget ad layout, and their banner holder is bound with null
            // metadata.
            view = LayoutInflater.from(container.context).inflate(R.layout.widget_ad_view_holder, container, false)
            val viewHolder = BannerViewHolder(view)
            viewHolder.bind(null)
            container.addView(view)
        }

        return view!!

    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The key object is the page view returned by instantiateItem, so removing it detaches
        // that page.
        container.removeView(`object` as View?)
    }
}
