/*
 * Shows one gallery image and an optional title caption for a story element. bind builds the image
 * address through the inherited cdnImage at width 720 from the element's image key and metadata.
 * imageView can be read from outside but is set only in init.
 */
package com.bridenia.prothomalo.storyholders

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.story.StoryElement
import com.bridenia.prothomalo.utils.widgets.ParcelableImageItem

class ImageGalleryViewHolder(itemView: View) : CdnImageViewHolder(itemView) {
    var imageView: SimpleDraweeView? = null
        private set

    private var captionView: TextView? = null

    init {
        imageView = itemView.findViewById(R.id.story_image_gallery_imv)
        captionView = itemView.findViewById(R.id.story_image_gallery_tv_slideshow_caption)
    }

    fun bind(storyElement: StoryElement) {
        val caption = storyElement.imageS3Key()
        if (!TextUtils.isEmpty(caption)) {
            cdnImage.setWidth(720)
            cdnImage.prepare()
            val imageItem = ParcelableImageItem()
            imageItem.caption = caption!!
            imageItem.metaData = storyElement.imageMeta()
            // altText is filled with the single-argument buildUrl of the key, while the displayed
            // URI comes from the overload that takes the context and the item.
            imageItem.altText = cdnImage.buildUrl(caption)
            if (imageView != null) {
                imageView!!.setImageURI(cdnImage.buildUrl(itemView.context, imageItem))
            }
        }
        // Caption visibility follows the title alone, whether or not an image was loaded above.
        if (TextUtils.isEmpty(storyElement.title)) {
            captionView?.visibility = View.GONE
        } else {
            captionView?.visibility = View.VISIBLE
            captionView?.setText(storyElement.title)
        }
    }
}
