/*
 * Binds a story card with a cropped image on the left, after the AuthorRowViewHolder base bind has
 * run. The shared imageUrlBuilder is set to width 500 with cropping before the image model is
 * derived from it. A missing model falls back to the placeholder. The card colour then follows the
 * metadata theme: white for light, the accent colour for dark.
 */
package com.bridenia.prothomalo.author

import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.prothomalo.format.getImageSourceDataModel

class LeftImageViewHolder(view: View) : AuthorRowViewHolder(view) {
    private val mainContainer: CardView = view.findViewById<CardView>(R.id.half_left_image_child_row_cv_main_container)!!
    private val heroImage = view.findViewById<SimpleDraweeView>(R.id.half_left_image_child_row_iv_hero_icon)
    private val premiumMarker: ImageView? = view.findViewById(R.id.half_left_image_child_row_premium_start_icon)

    override fun bind(childItem: ChildItem, metadata: AssociatedMetadata?, listner: View.OnClickListener) {
        super.bind(childItem, metadata, listner)
        mainContainer.setOnClickListener(listner)
        // As in the other rows, the tag holds the adapter position for the shared click listener.
        mainContainer.tag = adapterPosition
        // Width and crop must be set before the builder is passed to getImageSourceDataModel and
        // loadCollectionImage, because both calls read it.
        imageUrlBuilder.setWidth(500)
        imageUrlBuilder.setCropEnabled(true)
        val model = childItem.getImageSourceDataModel(imageUrlBuilder)
        if (model != null)
            AppHelper.loadCollectionImage(imageUrlBuilder, model, heroImage)
        else heroImage?.setActualImageResource(R.drawable.placeholder)
        when (metadata?.isLightTheme) {
            true -> mainContainer.setBackgroundColor(ContextCompat.getColor(mainContainer.context, R.color.white))
            false -> mainContainer.setBackgroundColor(ContextCompat.getColor(mainContainer.context, R.color.colorAccent))
            null -> throw NullPointerException()
        }
    }
}
