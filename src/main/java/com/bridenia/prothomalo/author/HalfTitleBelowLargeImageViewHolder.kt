/*
 * Extends the author row holder with a larger title, its own hero image and container, and an
 * option to shrink the row to a fraction of the screen width. bind runs the base binding first and
 * then overrides the title size, click target and image with this layout's views. bindScaled calls
 * bind, then sets the width and a background colour that replaces whatever the earlier steps
 * applied.
 */
package com.bridenia.prothomalo.author

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.prothomalo.format.getImageSourceDataModel
import kotlin.math.roundToInt

class HalfTitleBelowLargeImageViewHolder(view: View) : AuthorRowViewHolder(view) {

    private val heroIcon = view.findViewById<SimpleDraweeView>(R.id.half_title_below_large_image_row_iv_hero_icon)
    private val mainContainer: ConstraintLayout = view.findViewById<ConstraintLayout>(R.id.half_title_below_large_image_row_cl_main_container)!!

    init {
        view.findViewById<ImageView>(R.id.half_title_below_large_image_row_premium_start_icon)
    }

    override fun bind(childItem: ChildItem, metadata: AssociatedMetadata?, listner: View.OnClickListener) {
        super.bind(childItem, metadata, listner)
        val outValue = TypedValue()
        // The theme attribute is resolved to its dimension resource, whose pixel value is applied
        // with COMPLEX_UNIT_PX so it is not scaled a second time.
        context.theme.resolveAttribute(R.attr.size_24sp, outValue, true)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(outValue.resourceId))
        mainContainer.setOnClickListener(listner)
        mainContainer.setTag(adapterPosition)
        imageUrlBuilder.apply {
            setWidth(720)
            setCropEnabled(true)
        }
        // If the item yields no image source, the placeholder drawable is shown instead, so a
        // recycled row never keeps the previous item's picture.
        childItem.getImageSourceDataModel(imageUrlBuilder)?.apply {
            AppHelper.loadCollectionImage(imageUrlBuilder, this, heroIcon)
        } ?: run {
            heroIcon?.setActualImageResource(R.drawable.ic_big_placeholder)
        }
    }

    fun bindScaled(childItem: ChildItem, metadata: AssociatedMetadata?, listner: View.OnClickListener , widthScale:Double) {
        bind(childItem, metadata, listner)
        applyWidthRatio(widthScale)
        // Without metadata the light theme applies; the background set below overrides any
        // background the base bind applied.
        if (metadata?.isLightTheme ?: true){
            mainContainer.setBackgroundColor( ContextCompat.getColor(mainContainer.context, R.color.white))
        }else{
            mainContainer.setBackgroundColor( ContextCompat.getColor(mainContainer.context, R.color.colorAccent))

        }

    }

    private fun applyWidthRatio(widthScale: Double) {
        if (widthScale != 1.0) {
            val screenWidth = AppHelper.getScreenWidth(itemView.context)
            // Example: a 1080 px screen with widthScale 0.8 gives 864 px; a scale of exactly 1.0
            // instead restores MATCH_PARENT.
            val requiredWidth = (screenWidth * widthScale).roundToInt()
            // If the container has no layout params yet, the width is not applied, but a layout
            // pass is still requested.
            mainContainer.layoutParams?.width = requiredWidth
            mainContainer.requestLayout()
        } else {
            mainContainer.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            mainContainer.requestLayout()
        }
    }
}
