/*
 * Binds a story row with a large hero image and the title below it. bind fills the row from a
 * ChildItem: title size, click listener and position tag, and a video or photo icon from the story
 * template. It also builds a spanned title (optional sponsor icon, red subheadline, grey " / "
 * separator, headline), an excerpt and the hero image or a placeholder. isSponsored is recomputed
 * early in each bind and then decides whether the title gets its sponsor icon. bindWithWidthRatio
 * runs bind, then sizes the container to a share of the screen width and applies light or dark
 * theme colours.
 */
package com.bridenia.prothomalo.collection.holder

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.material.card.MaterialCardView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.prothomalo.format.dpToPx
import com.bridenia.prothomalo.format.getImageSourceDataModel
import kotlin.math.roundToInt

open class TitleBelowLargeImageViewHolder(view: View) : SponsoredStoryViewHolder(view) {
    /**
     * Set during each bind before the title is built; read only by that same bind's title code.
     */
    private var isSponsored = false
    private val heroImage = view.findViewById<SimpleDraweeView>(R.id.title_below_large_image_row_iv_hero_icon)
    private val cardView: MaterialCardView = view.findViewById(R.id.title_below_large_image_row_cv_main_container)
    private val containerLayout: ConstraintLayout = view.findViewById(R.id.title_below_large_image_row_cl_main_container)

    private val mediaIcon = view.findViewById<ImageView>(R.id.title_below_large_image_row_media_icon)
    private val authorTitleLayout = view.findViewById<LinearLayout>(R.id.title_below_large_image_row_section_title_author)

    /**
     * Returns the row's card view.
     */
    fun mainCard() = cardView

    private fun applyDarkBackground() {
        // The cast needs the author/section line's parent to give margin layout params, or it
        // throws ClassCastException.
        val layoutParams: ViewGroup.MarginLayoutParams = authorTitleLayout.layoutParams as ViewGroup.MarginLayoutParams
        // Dark rows get a 4 dp left and 16 dp top margin on that line; applyLightTheme does not
        // set these margins.
        layoutParams.setMargins(dpToPx(4), dpToPx(16), 0, 0)
        authorTitleLayout.requestLayout()

        containerLayout.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.dark_theme_background_color))
        // Dark rows put the light background drawable on the card, and light rows (below) the dark
        // one.
        cardView.background = ContextCompat.getDrawable(itemView.context, R.drawable.half_featured_light_background_drawable)
    }

    private fun applyLightTheme() {
        containerLayout.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.light_theme_background_color))
        cardView.background = ContextCompat.getDrawable(itemView.context, R.drawable.half_featured_dark_background_drawable)
    }

    open fun bindWithWidthRatio(
        childItem: ChildItem,
        associatedMetadata: AssociatedMetadata?,
        listner: View.OnClickListener,
        widthRatio: Double
    ) {
        // bind runs first, so the width and theme set after it win over anything bind set; since
        // bind is open, a subclass override runs here too.
        bind(childItem, associatedMetadata, listner)
        applyWidthRatio(widthRatio)
        // Without metadata the row takes the light theme, the metadata default.
        if (associatedMetadata?.isLightTheme ?: true) {
            applyLightTheme()
        } else {
            applyDarkBackground()
        }
    }

    private fun applyWidthRatio(widthRatio: Double) {
        // Only an exact 1.0 matches the parent; for example, a 1080 px screen and ratio 0.8 give a
        // width of 864 px.
        if (widthRatio != 1.0) {
            // Get screen width
            val screenWidth = AppHelper.getScreenWidth(itemView.context).toDouble()
            // Apply width ratio to get the desired card width
            val cardWidth = (screenWidth * widthRatio).roundToInt()

            // Modify width using layout params
            containerLayout.layoutParams?.width = cardWidth
            // Request a new layout pass
            containerLayout.requestLayout()
        } else {
            // Full-width cards match the parent
            containerLayout.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            containerLayout.requestLayout()
        }
    }

    override fun bind(childItem: ChildItem, associatedMetadata: AssociatedMetadata?, listner: View.OnClickListener) {
        super.bind(childItem, associatedMetadata, listner)
        val titleTextSize = TypedValue()
        context.theme.resolveAttribute(R.attr.size_22sp, titleTextSize, true)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(titleTextSize.resourceId))
        // The tag carries the adapter position so the shared listener can map a click back to its
        // row.
        containerLayout.setOnClickListener(listner)
        containerLayout.tag = adapterPosition
        sectionNameView.visibility = View.GONE

        // image icon
        if (!TextUtils.isEmpty(childItem.storyTemplate)) {
            if (childItem.storyTemplate.equals("video")) {
                mediaIcon.setImageResource(R.drawable.ic_video_template)
                mediaIcon?.visibility = View.VISIBLE
            } else if (childItem.storyTemplate.equals("photo")) {
                mediaIcon.setImageResource(R.drawable.ic_photo_template)
                mediaIcon?.visibility = View.VISIBLE
            } else {
                mediaIcon?.visibility = View.GONE
            }
        } else {
            mediaIcon?.visibility = View.GONE
        }

        // headline
        var subheadline = childItem.subheadline
        // A non-empty alternative home headline is used in place of the item's own headline in
        // both title branches.
        val alternativeHeadline =
            childItem.alternative?.home?.default?.headline
        val builder = SpannableStringBuilder()

        // Sponsorship is only marked in the FourteenStories3Ad1Widget layout; an empty sponsoredBy
        // list counts as no sponsor.
        if (childItem.metaData?.storyAttributes?.sponsoredBy?.firstOrNull()
                ?.name != null && associatedMetadata?.layout.equals(
                "FourteenStories3Ad1Widget"
            )
        ) {
            childItem.metaData?.storyAttributes?.sponsoredBy?.get(0)?.name?.let {
                isSponsored = true
            }
        } else {
            isSponsored = false
        }
        // Live blogs get the animated live icon only in the FourteenStories3Ad1Widget layout;
        // every other row hides it.
        if (childItem.storyTemplate.equals("live-blog") && associatedMetadata?.layout.equals(
                "FourteenStories3Ad1Widget"
            )
        ) {
            // The request only turns the raw resource id into a source URI for the controller;
            // autoplay keeps the animation running.
            val imageRequest = ImageRequestBuilder
                .newBuilderWithResourceId(R.raw.ic_live)
                .build()
            val controller = Fresco.newDraweeControllerBuilder()
                .setUri(imageRequest.sourceUri)
            controller.setAutoPlayAnimations(true)

            //set the controller to the image
            liveBlogIcon?.controller = controller.build()

            // A closed live blog hides the icon; an open one shows it and replaces subheadline
            // with a fixed label.
            if (childItem.metaData?.isClosed == true) {
                liveBlogIcon?.visibility = View.GONE
            } else {
                liveBlogIcon?.visibility = View.VISIBLE
                subheadline = "\u09b8\u09b0\u09be\u09b8\u09b0\u09bf"
            }
        } else {
            liveBlogIcon?.visibility = View.GONE
        }
        // This branch has no subheadline, but a live-blog label may still have set subheadline, so it
        // is checked again below.
        if (childItem.subheadline == null || childItem.subheadline!!.isEmpty()) {
            // Prefers the trimmed alternative headline, then the trimmed headline, and falls back
            // to an empty string.
            val headline =
                if (alternativeHeadline != null && alternativeHeadline.isNotEmpty()) {
                    alternativeHeadline.trim().toString()
                } else {
                    if (childItem.headline == null || childItem.headline!!.isEmpty()) {
                        ""
                    } else {
                        childItem.headline!!.trim().toString()
                    }
                }
            if (isSponsored) {
                // Two spaces reserve room for the sponsor mark; the image span set later covers
                // only the first, leaving the second as a gap.
                val icon = SpannableString("  ")
                icon.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            R.color.text_link_red
                        )
                    ), 0, icon.length, 0
                )
                builder.append(icon)
            }

            // Here subheadline is non-empty only when the live-blog label replaced it.
            if ((subheadline?.length ?: 0) > 0) {
                val subheadlineSpan = SpannableString(subheadline)
                subheadlineSpan.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            R.color.text_link_red
                        )
                    ), 0, subheadlineSpan.length, 0
                )

                // Red subheadline, then a grey " / ", then the headline, for example "Label /
                // Headline".
                builder.append(subheadlineSpan)
                val separator = SpannableString(" / ")
                val separatorSpannable = SpannableString(separator)
                separatorSpannable.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            R.color.icon_grey_color
                        )
                    ), 0, separatorSpannable.length, 0
                )
                builder.append(separatorSpannable)
                val headlineSpan = SpannableString(headline)
                headlineSpan.setSpan(
                    ContextCompat.getColor(context, R.color.light_theme_secondary_text_color),
                    0,
                    headlineSpan.length,
                    0
                )
                builder.append(headlineSpan)
            } else {
                val headlineSpan = SpannableString(headline)
                headlineSpan.setSpan(
                    ContextCompat.getColor(context, R.color.light_theme_secondary_text_color),
                    0,
                    headlineSpan.length,
                    0
                )
                builder.append(headlineSpan)
            }

            if (isSponsored) {
                // Spans index 0 to 1, the first reserved space, which the sponsor drawable is
                // drawn in place of.
                builder.setSpan(
                    ImageSpan(context, R.drawable.ic_sponsor),
                    0,
                    1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            // BufferType.SPANNABLE keeps the built spans on the displayed text.
            titleView.setText(builder, TextView.BufferType.SPANNABLE)
        } else {
            // Reached when the item has its own non-empty subheadline, which the live-blog label
            // may have replaced.
            val headline =
                if (alternativeHeadline != null && alternativeHeadline.isNotEmpty()) {
                    alternativeHeadline.trim().toString()
                } else {
                    if (childItem.headline == null || childItem.headline!!.isEmpty()) {
                        ""
                    } else {
                        childItem.headline!!.trim().toString()
                    }
                }
            val separator = SpannableString(" / ")
            if (isSponsored) {
                val icon = SpannableString("  ")
                icon.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            R.color.text_link_red
                        )
                    ), 0, icon.length, 0
                )
                builder.append(icon)
            }
            // subheadline is non-null here because the item's subheadline is non-empty or was replaced by
            // the live-blog label.
            val subheadlineSpan = SpannableString(subheadline)
            subheadlineSpan.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.text_link_red
                    )
                ), 0, subheadlineSpan.length, 0
            )
            builder.append(subheadlineSpan)
            val separatorSpannable = SpannableString(separator)
            separatorSpannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.icon_grey_color
                    )
                ), 0, separatorSpannable.length, 0
            )
            builder.append(separatorSpannable)
            val headlineSpan = SpannableString(headline)
            headlineSpan.setSpan(
                ContextCompat.getColor(context, R.color.light_theme_secondary_text_color),
                0,
                headlineSpan.length,
                0
            )
            builder.append(headlineSpan)
            if (isSponsored) {
                builder.setSpan(
                    ImageSpan(context, R.drawable.ic_sponsor),
                    0,
                    1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            titleView.setText(builder, TextView.BufferType.SPANNABLE)
        }


        // Only a non-empty excerpt is shown, trimmed and passed through toBengaliNumerals;
        // otherwise the description is left as it was.
        if (childItem.metaData?.excerpt != null && childItem.metaData?.excerpt!!.isNotEmpty()) {
            descriptionView.visibility = View.VISIBLE
            descriptionView.text = AppHelper().toBengaliNumerals(childItem.metaData?.excerpt!!.trim().toString())
        }

        // image
        imageUrlBuilder.setWidth(720)
        // The builder is set to width 720 and enabled before it is handed to
        // getImageSourceDataModel and the image loader.
        imageUrlBuilder.setEnabled(true)
        val heroImageAsset = childItem.getImageSourceDataModel(imageUrlBuilder)
        // With no image source for the item, the hero view shows the large placeholder drawable
        // instead.
        if (heroImageAsset != null) {
            AppHelper.loadCollectionImage(imageUrlBuilder, heroImageAsset, heroImage)
        } else {
            heroImage?.setActualImageResource(R.drawable.ic_big_placeholder)
        }
    }
}
