package com.bridenia.prothomalo.storyholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.story.StoryElement

/**
 * A plain image element (no caption, no listicle count), from the CDN at 720 px.
 */
class ImageElementViewHolder(itemView: View) : CdnImageViewHolder(itemView) {
    private val imageView: SimpleDraweeView? = itemView.findViewById(R.id.story_image_element_holder_iv_image)

    fun bind(element: StoryElement) {
        // An element without an S3 key returns here, before the image view is touched.
        val key = element.imageS3Key() ?: return
        // The width is set before the URL is built, so the URL carries w=720 while resizing is
        // enabled.
        cdnImage.setWidth(720)
        imageView?.setImageURI(cdnImage.buildUrl(key))
    }
}
