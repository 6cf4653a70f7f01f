/*
 * Binds a large hero-image story card on top of the sponsored story holder's binding. bind calls
 * the parent first and then points the click listener and position tag at this layout's card
 * container. It then loads the hero image through the inherited URL builder, falling back to a
 * placeholder when the item yields no image source.
 */
package com.bridenia.prothomalo.author

import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.facebook.drawee.view.SimpleDraweeView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.collection.holder.SponsoredStoryViewHolder
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.prothomalo.format.getImageSourceDataModel

class LargeImageStoryViewHolder(view: View) : SponsoredStoryViewHolder(view) {
    private val heroImage = view.findViewById<SimpleDraweeView>(R.id.large_image_story_iv_hero_image)
    private val mainContainer: CardView = view.findViewById<CardView>(R.id.large_image_story_cv_main_container)!!

    init {
        view.findViewById<ImageView>(R.id.large_image_story_premium_start_icon)
    }

    override fun bind(childItem: ChildItem, metadata: AssociatedMetadata?, listner: View.OnClickListener) {
        super.bind(childItem, metadata, listner)
        mainContainer.setOnClickListener(listner)
        mainContainer.setTag(adapterPosition)
        // Width and crop are set on the shared builder before it is handed to
        // getImageSourceDataModel.
        imageUrlBuilder.apply {
            setWidth(720)
            setCropEnabled(true)
        }
        childItem.getImageSourceDataModel(imageUrlBuilder)?.apply {
            AppHelper.loadCollectionImage(imageUrlBuilder, this, heroImage)
        } ?: run {
            heroImage?.setActualImageResource(R.drawable.ic_big_placeholder)
        }
    }
}
