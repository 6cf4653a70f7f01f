/*
 * Binds one story into a card whose hero image sits under a dark gradient, with light title,
 * section and author text laid over it. The base class's bind fills the shared views first, and
 * this class then restyles them, so the order of those two steps matters. Views and the card
 * stroke are set up once in the constructor and reused on every bind. bindWithWidth runs bind and
 * then resizes the card to a fraction of the screen width for horizontal lists.
 */
package com.bridenia.prothomalo.author

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.card.MaterialCardView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.collection.holder.SponsoredStoryViewHolder
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.prothomalo.format.dpToPx
import com.bridenia.prothomalo.format.getImageSourceDataModel
import kotlin.math.roundToInt

class GradientHeaderViewHolder(itemView: View) : SponsoredStoryViewHolder(itemView) {

    private val heroIcon: SimpleDraweeView
    private val cardContainer: MaterialCardView
    private val gradientView: View
    /**
     * Nullable because the layout may not contain this view; visibility changes go through a safe
     * call.
     */
    private val storyTemplateIcon: ImageView?
    init {
        heroIcon = itemView.findViewById(R.id.title_inside_image_gradient_header_row_iv_hero_icon)
        cardContainer = itemView.findViewById(R.id.title_inside_image_gradient_header_row_cv_main_container)
        gradientView = itemView.findViewById(R.id.title_inside_image_gradient_view)
        itemView.findViewById<ImageView>(R.id.title_inside_image_gradient_header_row_premium_start_icon)
        storyTemplateIcon = itemView.findViewById(R.id.title_inside_image_gradient_view_iv_story_template_icon)

        // The stroke is the same for every story, so it is applied once here rather than on each
        // bind.
        cardContainer.setStrokeWidth(dpToPx(1))
        cardContainer.setStrokeColor(ContextCompat.getColor(itemView.context, R.color.border_color))
    }


    /**
     * Content is bound before the width is applied; see applyWidth for how the width is derived.
     */
    fun bindWithWidth(childItem: ChildItem, metadata: AssociatedMetadata?, listner: View.OnClickListener, widthRatio: Double){
        bind(childItem,metadata,listner)
        applyWidth(widthRatio)
    }

    /**
     * super.bind must run first, because the styling below overwrites the colours, sizes and line
     * counts it sets.
     */
    override fun bind(childItem: ChildItem, metadata: AssociatedMetadata?, listner: View.OnClickListener) {
        super.bind(childItem,metadata, listner)
        cardContainer.setOnClickListener(listner)
        // A click handler shared across rows can read this tag to find which item was tapped.
        cardContainer.tag = adapterPosition

        // The builder must get its width before getImageSourceDataModel uses it to build the image
        // address.
        imageUrlBuilder.apply {
            setWidth(720)
            setEnabled(true)
        }

        gradientView.background = ContextCompat.getDrawable(
            itemView.context,
            R.drawable.black_background_drawable
        )
        // Transparent so the gradient behind the author row stays visible.
        authorRow.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.transparent))

        // Equal minimum and maximum lines keep every card the same height whether the headline is
        // short or long.
        titleView.maxLines = 2
        titleView.minLines = 2
        titleView.ellipsize = TextUtils.TruncateAt.END

        val typedValue = TypedValue()
        // The attribute resolves to a dimension resource, and getDimension returns pixels, so the
        // size is set in PX units.
        context.theme.resolveAttribute(R.attr.size_20sp, typedValue, true)
        titleView.setTextSize(/* unit= */TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(typedValue.resourceId))

        sectionNameView.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_theme_secondary_text_color))
        titleView.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_theme_primary_text_color))
        authorView.setTextColor(
            ContextCompat.getColor(
                itemView.context,
                R.color.dark_theme_secondary_text_color
            )
        )


        val heroImageSource = childItem.getImageSourceDataModel(imageUrlBuilder)
        heroImageSource?.apply {
            AppHelper.loadCollectionImage(imageUrlBuilder, this, heroIcon)
        } ?: kotlin.run {
            heroIcon.setActualImageResource(R.drawable.ic_big_placeholder)
        }

        // With an empty template the icon is hidden, so a recycled card drops the previous story's
        // icon.
        if (!TextUtils.isEmpty(childItem.storyTemplate)) {
            // "video" is checked before "photo", so a template containing both words gets the
            // video icon.
            if (childItem.storyTemplate.contains("video")) {
                storyTemplateIcon!!.setImageResource(R.drawable.ic_video_template)
                storyTemplateIcon?.visibility = View.VISIBLE
            } else if (childItem.storyTemplate.contains("photo")) {
                storyTemplateIcon!!.setImageResource(R.drawable.ic_photo_template)
                storyTemplateIcon?.visibility = View.VISIBLE
            } else {
                storyTemplateIcon?.visibility = View.GONE
            }
        } else {
            storyTemplateIcon?.visibility = View.GONE
        }

    }


    /**
     * Width is screen width times the ratio, rounded; for example 1080 px at 0.8 gives 864 px. If
     * the card has no layout params the width is left unchanged.
     */
    private fun applyWidth(widthRatio: Double){
        val screenWidth = AppHelper.getScreenWidth(itemView.context).toDouble()
        val newWidth = screenWidth.times(widthRatio).roundToInt()
        cardContainer.layoutParams?.width = newWidth
        cardContainer.requestLayout()
    }

}
