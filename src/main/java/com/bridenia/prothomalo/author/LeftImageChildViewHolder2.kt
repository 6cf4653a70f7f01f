/*
 * Binds one story item into a row with a left hero image, an index number and a story-template
 * icon. bind runs the parent bind first, then picks the headline, writes the position-based index,
 * loads the hero image through imageUrlBuilder, applies the theme background and sets the template
 * icon. imageUrlBuilder comes from the parent class and gets its height and rounding before
 * getImageSourceDataModel reads it. Views are looked up once in init and reused each time the
 * holder is rebound.
 */
package com.bridenia.prothomalo.author

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.prothomalo.format.getImageSourceDataModel

open class LeftImageChildViewHolder2(view: View) : AuthorRowViewHolder(view) {
    private val container : ConstraintLayout
    private val heroImage: SimpleDraweeView
    private val templateIcon : ImageView
    private val indexNumber : TextView

    init {
        container = view.findViewById(R.id.left_image_child_row_cv_main_container)
        view.findViewById<ImageView>(R.id.left_image_child_row_premium_start_icon)
        view.findViewById<View>(R.id.content_divider)
        heroImage = view.findViewById<SimpleDraweeView>(R.id.left_image_child_row_iv_hero_icon)
        view.findViewById<View>(R.id.left_image_child_row_tag_holder)
        templateIcon = view.findViewById(R.id.left_image_child_row_iv_story_template_icon)
        indexNumber = view.findViewById(R.id.index_number)
    }

    private fun applyDarkTheme() {
        container.setBackgroundColor(ContextCompat.getColor(container.context, R.color.dark_theme_background_color))
    }

    private fun applyLightTheme() {
        container.setBackgroundColor(ContextCompat.getColor(container.context, R.color.light_theme_background_color))
    }

    override fun bind(childItem: ChildItem, metadata: AssociatedMetadata?, listner: View.OnClickListener) {
        super.bind(childItem, metadata, listner)
        container.setOnClickListener(listner)
        // Stores the adapter position at bind time on the view that carries the listener, so the
        // listener can read which row was clicked; a rebound holder overwrites it.
        container.tag = adapterPosition
        imageUrlBuilder.setHeight(500)
        imageUrlBuilder.setRounded(true)
        val alternative = childItem.alternative

        // The headline comes from the alternative home headline when that is non-empty, else from
        // the item's own headline, else stays empty; either source is trimmed.
        val alternativeHeadline: CharSequence? = alternative?.home?.default?.headline
        var headline: String = ""

        if (alternativeHeadline != null && alternativeHeadline.isNotEmpty()) {
            headline = alternativeHeadline.trim().toString()
        } else {
            if (childItem.headline != null && childItem.headline!!.isNotEmpty()) {
                headline = childItem.headline?.trim().toString()
            }
        }
        titleView.text = headline.trim()

        titleView.setTextSize(20.0f)

            indexNumber.setTextColor(ContextCompat.getColor(context, R.color.index_text_color))
            // The index shows the one-based position, so position 0 displays 1, written through
            // toBengaliNumerals.
            indexNumber.setText(AppHelper().toBengaliNumerals((adapterPosition+1).toString()))

        authorView.visibility = View.GONE

        val imageSource = childItem.getImageSourceDataModel(imageUrlBuilder)
        // When no image source can be built, the placeholder drawable replaces any image left from
        // an earlier bind.
        if (imageSource != null) {
            AppHelper.loadCollectionImage(imageUrlBuilder, imageSource, heroImage)
        } else {
            heroImage?.setActualImageResource(R.drawable.placeholder)
        }


        // With null metadata neither theme is applied, and the container keeps whatever background
        // it already had.
        if (metadata != null) {
            if (metadata.isLightTheme) {
                applyLightTheme()
            } else {
                applyDarkTheme()
            }
        }

        // An empty template hides templateIcon, so a recycled holder drops an earlier item's icon.
        if (!TextUtils.isEmpty(childItem.storyTemplate)) {
            // The video check runs first, so a template containing both "video" and "photo" gets
            // the video icon.
            if (childItem.storyTemplate.contains("video")) {
                templateIcon.setImageResource(R.drawable.ic_video_template)
                templateIcon.setVisibility(View.VISIBLE)
            } else if (childItem.storyTemplate.contains("photo")) {
                templateIcon.setImageResource(R.drawable.ic_photo_template)
                templateIcon.setVisibility(View.VISIBLE)
            } else {
                templateIcon.setVisibility(View.GONE)
            }
        } else {
            templateIcon.setVisibility(View.GONE)
        }
    }
}
