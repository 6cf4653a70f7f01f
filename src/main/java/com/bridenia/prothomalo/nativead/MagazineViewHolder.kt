/*
 * Lays out and fills one magazine row in a RecyclerView: the cover is sized to a third of the
 * screen width and 1.3 times as tall, and a CDN image URL at that size is built from a stored
 * preference and handed to the image view. The buy button gets a listener bound to the row's
 * ChildItem, and a click hands the follow-up work to ThreadUtils rather than running it inline.
 * Tags on the card and the button carry the row position and item id to other click handlers.
 */
package com.bridenia.prothomalo.nativead

import android.view.View
import android.widget.Button

import androidx.cardview.widget.CardView

import com.facebook.drawee.view.SimpleDraweeView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.threading.ThreadUtils
import com.bridenia.prothomalo.format.getUTCCollectionDateInMillis
import com.bridenia.prothomalo.preferences.LocalPreferenceManager
import com.bridenia.prothomalo.utils.widgets.CdnImageUrlBuilder
import com.bridenia.prothomalo.utils.widgets.ParcelableImageItem

import java.text.SimpleDateFormat

class MagazineViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
    /**
     * The three views are looked up once per holder and reused across every bind of a recycled
     * row.
     */
    private val coverImageView = itemView.findViewById<SimpleDraweeView>(R.id.magazine_listing_item_iv_cover_image)
    private val buyButton = itemView.findViewById<Button>(R.id.magazine_listing_item_btn_buy_now)
    private val cardView = itemView.findViewById<CardView>(R.id.magazine_listing_item_cv_main_container)
    private val aspectRatio: Float = 1.3f
    private lateinit var imageUrlBuilder: CdnImageUrlBuilder

    fun bind(item: ChildItem?, metadata: AssociatedMetadata?, listener: View.OnClickListener) {
        // Example: a 1080 px wide screen gives a 360 px wide cover, and 360 × 1.3 gives a height
        // of 468 px.
        val coverWidth = itemView.resources.displayMetrics.widthPixels / 3
        val coverHeight = (coverWidth * aspectRatio).toInt()
        var coverLayoutParams = coverImageView.layoutParams
        coverLayoutParams.width = coverWidth
        coverLayoutParams.height = coverHeight
        coverImageView.layoutParams = coverLayoutParams

        val pref = LocalPreferenceManager.getInstance(itemView.context)
        // A new builder is made on each bind from the "SP_CDN_IMAGE_NAME" preference, and it gets
        // the cover size before prepare is called; buildUri below uses this same builder.
        imageUrlBuilder = CdnImageUrlBuilder(pref.getPreference("SP_CDN_IMAGE_NAME"))
        imageUrlBuilder.setWidth(coverWidth)
        imageUrlBuilder.setHeight(coverHeight)
        imageUrlBuilder.prepare()

        // The position is read at bind time, so the tag holds the row this data was bound for.
        cardView?.tag = adapterPosition
        // Without a cover image, no URI is set on the view for this bind.
        if (item?.metaData?.coverImage != null) {
            val caption = item?.metaData?.coverImage?.coverImageS3Key
            val metaData = item?.metaData?.coverImage?.coverImageMetadata
            val imageItem = ParcelableImageItem()
            imageItem.caption = caption
            imageItem.metaData = metaData
            // The key is checked with isValidUrl to set enabled; a null key throws here because of
            // the !!.
            imageItem.enabled = imageUrlBuilder.isValidUrl(caption!!)
            val imageUri = imageUrlBuilder.buildUri(itemView.context, imageItem)
            coverImageView?.setImageURI(imageUri)
        }
        // A fresh listener is made on each bind so that it captures this bind's item.
        buyButton.setOnClickListener(BuyClickListener(item))
        buyButton.tag = item?.id
    }

    private inner class BuyClickListener(val item: ChildItem?) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The click only queues a BuyRunnable through ThreadUtils.execute and does no work
            // itself.
            ThreadUtils.execute(BuyRunnable(v))
        }

        private inner class BuyRunnable(val view: View?) : Runnable {
            override fun run() {
                if (view == null) return
                // Work goes ahead only when the clicked view is the buy button.
                if (view.id == R.id.magazine_listing_item_btn_buy_now) {
                    item?.metaData?.pdfSrcKey?.pdfFileUrl
                    val collectionDate = item?.collectionDate
                    // The item's collectionDate is used first; otherwise the first ten characters
                    // of issueDate are parsed with the yyyy-MM-dd pattern.
                    if (collectionDate != null) {
                        getUTCCollectionDateInMillis(collectionDate.toLong())
                    } else {
                        val issueDate = item?.metaData?.issueDate
                        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                        val parse = simpleDateFormat.parse(issueDate?.substring(0, 10))
                        parse.time
                    }
                }
            }
        }
    }
}
