/*
 * Binds a story card with the title laid over the hero image, on a CardView whose colours follow
 * the collection's light or dark theme. The base title holder's bind fills the shared views first,
 * and this class then sets title lines, theme colours, an 18sp title size and the hero image
 * through the base's cdnImage builder. bindWithWidth binds and then sizes the card to a fraction
 * of the screen width.
 */
package com.bridenia.prothomalo.author

import android.util.TypedValue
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
import kotlin.math.roundToInt

class TitleInsideImageViewHolder(itemView: View) : BaseTitleViewHolder(itemView) {

    private val heroIcon: SimpleDraweeView
    private val cardContainer: CardView

    init {
        heroIcon = itemView.findViewById(R.id.title_inside_image_header_row_iv_hero_icon)
        cardContainer = itemView.findViewById(R.id.title_inside_image_header_row_cv_main_container)
        itemView.findViewById<ImageView>(R.id.title_inside_image_header_row_premium_start_icon)
    }

    fun bindWithWidth(collectionItem: ChildItem, metadata: AssociatedMetadata?, listner: View.OnClickListener, widthRatio: Double){
        bind(collectionItem,metadata,listner)
        applyWidth(widthRatio)
    }



    override fun bind(childItem: ChildItem, metadata: AssociatedMetadata?, listner: View.OnClickListener) {
        super.bind(childItem,metadata, listner)
        cardContainer.setOnClickListener(listner)

        // Between one and two lines, so card heights can differ with headline length.
        titleView?.maxLines = 2
        titleView?.minLines = 1

        // In a light theme the card uses the primary colour with accent text; otherwise the two
        // are swapped. With null metadata, the colours from the layout or an earlier bind stay as
        // they are.
        metadata?.let {
            val themePrimaryColor =
                ContextCompat.getColor(itemView.context, R.color.theme_primary_color)
            val accentColor = ContextCompat.getColor(itemView.context, R.color.colorAccent)
            if (it.isLightTheme) {
                cardContainer.setBackgroundColor(themePrimaryColor)
                titleView?.setTextColor(accentColor)
            } else {
                cardContainer.setBackgroundColor(accentColor)
                titleView?.setTextColor(themePrimaryColor)
            }
        }

        // Set in SP, so the size scales with the user's font setting; it overrides any size set by
        // super.bind.
        titleView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)


        // The width goes on the shared builder before it is used to pick the image source.
        cdnImage.apply {
            setWidth(720)
            setEnabled(true)
        }

        val heroImageSource = childItem.getImageSourceDataModel(cdnImage)
        heroImageSource?.apply {
            AppHelper.loadCollectionImage(cdnImage, this, heroIcon)
        } ?: kotlin.run {
            // The placeholder is shown when the story has no usable image source.
            heroIcon.setActualImageResource(R.drawable.ic_big_placeholder)
        }
    }


    /**
     * Width is screen width times the ratio, rounded; for example 720 px at 0.9 gives 648 px.
     */
    private fun applyWidth(widthRatio: Double){
        val screenWidth = AppHelper.getScreenWidth(itemView.context).toDouble()
        val newWidth = screenWidth.times(widthRatio).roundToInt()
        cardContainer.layoutParams?.width = newWidth
        cardContainer.requestLayout()
    }


}
