/*
 * Binds one grid cell that shows a hero image with its headline laid over it. Each bind wires the
 * given click listener and an adapter-position tag onto the cell's container. It then either loads
 * a 720-wide, high-quality CDN image through AppHelper or clears the image, and finally sets the
 * headline.
 */
package com.bridenia.prothomalo.collection.holder

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.prothomalo.preferences.LocalPreferenceManager
import com.bridenia.prothomalo.utils.widgets.CdnImageUrlBuilder
import com.bridenia.prothomalo.utils.widgets.ParcelableImageItem

open class TitleInsideImageGridViewHolder(private val view: View) :
    RecyclerView.ViewHolder(view) {

    /**
     * There is one builder per holder, made from the stored CDN image preference and prepared
     * once. Each bind then changes its width and quality before building a URL.
     */
    private var imageUrlBuilder = CdnImageUrlBuilder(LocalPreferenceManager.getInstance(view.context)
        .getPreference("SP_CDN_IMAGE_NAME")).apply { prepare() }

    open fun bind(childItem: ChildItem, metadata: AssociatedMetadata?, listner: View.OnClickListener) {
        val ivHeroImage = view
            .findViewById<SimpleDraweeView>(R.id.title_inside_image_grid_row_iv_hero_icon)
        val heroTitle = view
            .findViewById<TextView>(R.id.title_inside_image_grid_row_tv_title)
        val container = view
            .findViewById<ConstraintLayout>(R.id.title_inside_image_grid_row_cl_main_container)
        container?.setOnClickListener(listner)
        // The tag is set on every bind, so a recycled cell carries its current position rather
        // than the one it had before.
        container?.tag = adapterPosition

        // An empty or null S3 key clears the image, and the headline is still set.
        if (!TextUtils.isEmpty(childItem.heroImageS3Key)) {
            imageUrlBuilder.setWidth(720)
            imageUrlBuilder.setQAutoHigh(true)
            val parcelableImageItem = ParcelableImageItem()
            parcelableImageItem.caption = childItem.heroImageS3Key
            parcelableImageItem.metaData = childItem.heroImageMetadata
            // TextUtils.isEmpty has already ruled out null, so !! cannot throw here. The caption
            // keeps the raw key, and altText gets the URL built with the width and quality just
            // set.
            parcelableImageItem.altText = imageUrlBuilder.buildUrl(childItem.heroImageS3Key!!)
            AppHelper.loadCollectionImage(
                imageUrlBuilder,
                parcelableImageItem,
                ivHeroImage
            )
        } else {
            // A recycled cell drops the previous item's image.
            ivHeroImage?.setImageURI(null as String?)
        }
        heroTitle?.text = childItem.headline
    }
}
