/*
 * Binds a story card with the title below the hero image and white author text. The base row's
 * bind fills the shared views first, and this class then sets a theme-resolved title size, a fixed
 * three-line title, the click tag and the hero image. bindWithWidth binds the content and then
 * sizes the root layout to a fraction of the screen width.
 */
package com.bridenia.prothomalo.author

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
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

class TitleBelowImageViewHolder(view: View) : AuthorRowViewHolder(view) {

    private val heroIcon: SimpleDraweeView?
    private val rootLayout: ConstraintLayout

    init {
        heroIcon = view.findViewById(R.id.title_below_image_transparent_bg_row_iv_hero_icon)
        // The root layout is required; binding and resizing both use it without null checks.
        rootLayout = view.findViewById<ConstraintLayout>(R.id.title_below_image_transparent_bg_row_cl_main_container)!!
        view.findViewById<ImageView>(R.id.title_below_image_transparent_bg_row_premium_start_icon)
    }


    fun bindWithWidth(collectionItem: ChildItem, metadata: AssociatedMetadata?, listner: View.OnClickListener, widthRatio: Double){
        bind(collectionItem,metadata,listner)
        applyWidth(widthRatio)
    }


    /**
     * super.bind runs first so the title size, line count and author colour set here take effect.
     */
    override fun bind(childItem: ChildItem, metadata: AssociatedMetadata?, listner: View.OnClickListener) {
        super.bind(childItem,metadata, listner)

        val typedValue = TypedValue()
        // The attribute resolves to a dimension resource, so its pixel value is applied with PX
        // units.
        context.theme.resolveAttribute(R.attr.size_24sp, typedValue, true)
        titleView.setTextSize(/* unit= */TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(typedValue.resourceId))
        // Exactly three lines keeps card heights equal regardless of headline length.
        titleView.maxLines = 3
        titleView.minLines = 3
        titleView.ellipsize = TextUtils.TruncateAt.END

        rootLayout.setOnClickListener(listner)
        // The shared listener reads this tag to find the clicked item.
        rootLayout.tag =adapterPosition
        authorView.setTextColor(
            ContextCompat.getColor(
                itemView.context,
                R.color.white
            )
        )
        imageUrlBuilder.apply {
            setWidth(720)
            setEnabled(true)
        }
        val heroImageSource = childItem.getImageSourceDataModel(imageUrlBuilder)
        heroImageSource?.apply {
            AppHelper.loadCollectionImage(imageUrlBuilder, this, heroIcon!!)
        } ?: kotlin.run {
            heroIcon?.setActualImageResource(R.drawable.ic_big_placeholder)
        }
    }

    /**
     * Width is screen width times the ratio, rounded; for example 1080 px at 0.45 gives 486 px.
     */
    private fun applyWidth(widthRatio: Double){
        val screenWidth = AppHelper.getScreenWidth(itemView.context).toDouble()
        val newWidth = screenWidth.times(widthRatio).roundToInt()
        rootLayout.layoutParams?.width = newWidth
        rootLayout.requestLayout()
    }
}
