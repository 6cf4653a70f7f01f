/*
 * Binds a medium story row: after the base binding it wires the card's click listener and
 * adapter-position tag, and caps the title at three lines. It then loads the hero image at width
 * 500, or shows the big placeholder when the item yields no image model.
 */
package com.bridenia.prothomalo.author

import android.view.View
import androidx.cardview.widget.CardView
import com.facebook.drawee.view.SimpleDraweeView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.prothomalo.format.getImageSourceDataModel

class LeftImageMediumViewHolder(view: View) : AuthorRowViewHolder(view) {

    private val heroImage = view.findViewById<SimpleDraweeView>(R.id.left_image_medium_row_iv_hero_icon)
    /**
     * The non-null assertion makes a layout without this card fail when the holder is constructed
     * rather than during bind.
     */
    private val mainContainer: CardView = view.findViewById<CardView>(R.id.left_image_medium_row_cv_main_container)!!

    override fun bind(childItem: ChildItem, metadata: AssociatedMetadata?, listner: View.OnClickListener) {
        super.bind(childItem, metadata, listner)

        mainContainer.setOnClickListener(listner)
        mainContainer.tag = adapterPosition
        // Reapplied on every bind, so the three-line limit holds even if the base binding changes
        // it.
        titleView.maxLines = 3
        imageUrlBuilder.setWidth(500)
        imageUrlBuilder.setEnabled(true)

        val collectionImage = childItem.getImageSourceDataModel(imageUrlBuilder)

        if(collectionImage!=null) {
            AppHelper.loadCollectionImage(imageUrlBuilder, collectionImage, heroImage)
        }else{
            heroImage?.setActualImageResource(R.drawable.ic_big_placeholder)
        }
    }
}
