/*
 * Binds a story notification row showing the underlined headline, a relative publish time and a
 * square hero image. The CDN image address builder is created once per holder from a stored
 * preference and reused on every bind. For the image, bind prefers the alternative home hero
 * image, falls back to the story's own hero image, and otherwise shows a placeholder, with
 * loadImage doing the actual load.
 */
package com.bridenia.prothomalo.author

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.prothomalo.preferences.LocalPreferenceManager
import com.bridenia.prothomalo.utils.widgets.CdnImageUrlBuilder
import com.bridenia.prothomalo.utils.widgets.ParcelableImageItem

class NotificationViewHolder2(view: View) : RecyclerView.ViewHolder(view) {
    private val heroIcon: SimpleDraweeView?
    private val mainContainer: CardView
    private var titleView: TextView?
    private var timeView: TextView?
    private var imageUrlBuilder: CdnImageUrlBuilder

    init {
        heroIcon = view.findViewById(R.id.story_notification_vh_hero_icon)
        mainContainer = view.findViewById(R.id.story_notification_vh_main_container)
        titleView = view.findViewById(R.id.story_notification_vh_title)
        timeView = view.findViewById(R.id.story_notification_vh_time_log)
        // The CDN name is read once, when the holder is built; every image address this row builds
        // later comes from this builder.
        val preferences = LocalPreferenceManager.getInstance(view.context)
        val cdnImageName =
            preferences.getPreference("SP_CDN_IMAGE_NAME")
        imageUrlBuilder = CdnImageUrlBuilder(cdnImageName).apply { prepare() }
    }

    fun bind(storyNotification: ChildItem, listener: View.OnClickListener) {
        titleView?.text = storyNotification.headline
        // OR-ing in the underline flag keeps any paint flags already set on the title.
        titleView!!.paintFlags = titleView!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // lastPublishedAt must be non-null here, as it is unwrapped with !!.
        val timestamp =
            AppHelper().formatRelativeTime(storyNotification.lastPublishedAt!!, timeView!!.context)
        timeView?.text = timestamp
        mainContainer.setOnClickListener(listener)
        // The tag lets the shared listener tell which row was clicked.
        mainContainer.tag = adapterPosition
        // A 500 by 500 size is set on each bind before any image address is built.
        imageUrlBuilder.apply {
            setWidth(500)
            setHeight(500)
            setEnabled(true)
        }
        // A new item on every bind keeps the previous row's image data from carrying over.
        val parcelableImageItem = ParcelableImageItem()
        // The alternative hero image is used only when it has an S3 key and imageS3Key is also
        // non-empty.
        if (!TextUtils.isEmpty(storyNotification.alternative?.home?.default?.heroImage?.heroImageS3Key) && !TextUtils.isEmpty(storyNotification.imageS3Key)) {
            parcelableImageItem.caption = storyNotification.imageS3Key
            val metaData =
                storyNotification.alternative?.home?.default?.heroImage?.heroImageMetadata
            parcelableImageItem.metaData = metaData
            parcelableImageItem.altText =
                imageUrlBuilder.buildUrl(storyNotification.alternative?.home?.default?.heroImage?.heroImageS3Key!!)
            loadImage(parcelableImageItem)
        } else if (!TextUtils.isEmpty(storyNotification.heroImageS3Key)) {
            parcelableImageItem.caption = storyNotification.heroImageS3Key
            parcelableImageItem.metaData = storyNotification.heroImageMetadata
            parcelableImageItem.altText =
                imageUrlBuilder.buildUrl(storyNotification.heroImageS3Key!!)
            loadImage(parcelableImageItem)
        } else {
            // The placeholder replaces any image left over from a recycled row.
            heroIcon?.setActualImageResource(R.drawable.placeholder)
        }
    }

    /**
     * The builder turns the item into an image address, which the drawee view then loads.
     */
    private fun loadImage(imageItem: ParcelableImageItem) {
        heroIcon?.setImageURI(imageUrlBuilder.buildUrl(itemView.context, imageItem))
    }
}
