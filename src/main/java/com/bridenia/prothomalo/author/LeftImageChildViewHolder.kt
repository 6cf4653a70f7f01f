/*
 * Binds one story row that has a hero image on the left and a single title line built from the
 * subheadline and the headline. bind first runs the base binding and wires the click listener and
 * position tag. It then works out the sponsor state and the live-blog icon, which together decide
 * how the title spans are assembled. After that it loads the hero image or a placeholder, sets the
 * background from the metadata theme, and picks a story-template icon. Each step sets both the
 * shown and the hidden state of its view, so a recycled holder does not keep the previous row's
 * icons.
 */
package com.bridenia.prothomalo.author

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.prothomalo.format.getImageSourceDataModel

open class LeftImageChildViewHolder(view: View) : AuthorRowViewHolder(view) {

    private val heroImage = view.findViewById<SimpleDraweeView>(R.id.left_image_child_row_iv_hero_icon)
    private val mainContainer: ConstraintLayout = view.findViewById(R.id.left_image_child_row_cv_main_container)

    private val premiumStartIcon = view.findViewById<ImageView>(R.id.left_image_child_row_premium_start_icon)
    private val tagHolder = view.findViewById<View>(R.id.left_image_child_row_tag_holder)
    /**
     * Kept between binds but recomputed at the start of every bind, so a reused holder never
     * carries the previous row's sponsor state into the title.
     */
    private var sponsored = false
    private val storyTemplateIcon = view.findViewById<ImageView>(R.id.left_image_child_row_iv_story_template_icon)

    /**
     * Forwards to the three-argument bind, where sponsorship is derived from the item's own
     * metadata.
     */
    open fun bind(isSponsored: Boolean, collectionItem: ChildItem, metadata: AssociatedMetadata?, listner: View.OnClickListener) {
        bind(collectionItem, metadata, listner)
    }

    override fun bind(childItem: ChildItem, metadata: AssociatedMetadata?, listner: View.OnClickListener) {
        super.bind(childItem, metadata, listner)

        mainContainer.setOnClickListener(listner)
        // Tags the container with this holder's adapter position so the click listener can read
        // which row was tapped from the view it receives.
        mainContainer.tag = adapterPosition

        // The width and enabled flag must be set before getImageSourceDataModel and
        // loadCollectionImage below read this builder.
        imageUrlBuilder.setWidth(500)
        imageUrlBuilder.setEnabled(true)



        var subHeadLine = childItem.subheadline
        val alternativeHeadline = childItem.alternative?.home?.default?.headline

        val titleBuilder = SpannableStringBuilder()

        var headline = ""
        Log.d("sponsor-response",""+ metadata?.layout)

        // Only the first sponsoredBy entry is read. The row counts as sponsored only when that
        // name exists and the layout contains "FourteenStories3Ad1Widget"; a sponsor name under
        // any other layout gives false.
        val sponsorName = childItem.metaData?.storyAttributes?.sponsoredBy?.firstOrNull()?.name
        if (sponsorName != null && metadata?.layout?.contains("FourteenStories3Ad1Widget") == true) {
            if (childItem.metaData?.storyAttributes?.sponsoredBy?.get(0)?.name != null) {
                sponsored = true
            }
        } else {
            sponsored = false
        }

       // The live-blog treatment needs both a "live-blog" template and the same ad-widget layout;
       // every other row hides the live icon.
       if(childItem.storyTemplate?.contains("live-blog")==true && metadata?.layout?.contains("FourteenStories3Ad1Widget")==true)
       {

        val imageRequest =
               ImageRequestBuilder.newBuilderWithResourceId(R.raw.ic_live)

                   .build()
        val controllerBuilder = Fresco.newDraweeControllerBuilder()

        val controller = controllerBuilder.setUri(imageRequest.sourceUri)
        // Auto-play makes the animated raw resource run as soon as it is attached, with no further
        // calls.
        controller.setAutoPlayAnimations(true)
        val liveController = controller.build()

           liveIcon?.setController(liveController)
           // Unless isClosed is true the blog counts as still open: the icon is shown and the
           // subheadline is replaced with the live label.
           if(childItem.metaData?.isClosed!=true){
              liveIcon?.setVisibility(View.VISIBLE)
               subHeadLine = "সরাসরি"
           }else {
              liveIcon?.setVisibility(View.GONE)
           }
       }else{
           liveIcon?.setVisibility(View.GONE)
       }

        // The branch is chosen on the item's original subheadline, not on subHeadLine. A live
        // label alone therefore goes through the else branch below.
        if (childItem.subheadline != null && childItem.subheadline?.isNotEmpty()!!) {

            // Headline priority: the trimmed alternative home headline, then the trimmed item
            // headline, otherwise the empty string set above.
            if (alternativeHeadline != null && alternativeHeadline.length > 0) {
                headline = alternativeHeadline.trim()
            } else if (childItem.headline != null && childItem.headline?.isNotEmpty()!!) {
                headline = childItem.headline?.trim()!!
            }


            // Leading spaces reserve the first character for the sponsor icon
            if(sponsored)
            {
                // The sponsor ImageSpan added later covers only index 0, so the second space
                // remains as a gap between the icon and the text.
                val spannableStringSpace = SpannableString("  ")

                val foregroundColorSpanSpace = ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_link_red))
                spannableStringSpace.setSpan(foregroundColorSpanSpace, 0, spannableStringSpace.length, 0)

                titleBuilder.append(spannableStringSpace)
            }


            // Builds a title such as "Politics / Vote", with the subheadline in red and the
            // separator in grey. When the row is sponsored, it becomes "  Politics / Vote" with
            // the icon over the first character.
            val subHeadLineFormatted = SpannableString(subHeadLine)

            val foregroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_link_red))
            subHeadLineFormatted.setSpan(foregroundColorSpan, 0, subHeadLineFormatted.length, 0)
            titleBuilder.append(subHeadLineFormatted)

            val spannableMidString = SpannableString(" / ")

            val foregroundColorSpan2 = ForegroundColorSpan(ContextCompat.getColor(context, R.color.icon_grey_color))
            spannableMidString.setSpan(foregroundColorSpan2, 0, spannableMidString.length, 0)
            titleBuilder.append(spannableMidString)

            // If neither headline source had text, headline is "" and the title ends with the " /
            // " separator.
            val headlineSpan = SpannableString(headline)

            val secondaryTextColor = ContextCompat.getColor(context, R.color.light_theme_secondary_text_color)
            headlineSpan.setSpan(secondaryTextColor, 0, headlineSpan.length, 0)
            titleBuilder.append(headlineSpan)

            if(sponsored){
                // Applied after all appends, so index 0 already exists and is the reserved space.
                // Without the sponsored check, the icon would cover the first letter of the
                // subheadline.
                titleBuilder.setSpan(ImageSpan(context, R.drawable.ic_sponsor), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
            titleView.setText(titleBuilder, TextView.BufferType.SPANNABLE)


        }else
        {
            if (alternativeHeadline != null && alternativeHeadline.length > 0) {
                headline = alternativeHeadline.trim()
            } else if (childItem.headline != null && childItem.headline?.isNotEmpty()!!) {
                headline = childItem.headline?.trim()!!
            }


            if(sponsored)
            {
                val spannableStringSpace = SpannableString("  ")
                val foregroundColorSpanSpace = ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_link_red))
                spannableStringSpace.setSpan(foregroundColorSpanSpace, 0, spannableStringSpace.length, 0)

                titleBuilder.append(spannableStringSpace)

            }

            // In this branch the original subheadline is null or empty, so this is true only when
            // the live label was substituted above. For example, an open live blog with no
            // subheadline shows "label / headline".
            if (subHeadLine != null && subHeadLine.length > 0) {

                val spannableSubString = SpannableString(subHeadLine)
                val foregroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_link_red))
                spannableSubString.setSpan(foregroundColorSpan, 0, spannableSubString.length, 0)
                titleBuilder.append(spannableSubString)

                val spannableMidString = SpannableString(" / ")
                val foregroundColorSpan2 = ForegroundColorSpan(ContextCompat.getColor(context, R.color.icon_grey_color))
                spannableMidString.setSpan(foregroundColorSpan2, 0, spannableMidString.length, 0)
                titleBuilder.append(spannableMidString)

                val headlineSpan = SpannableString(headline)
                val secondaryTextColor = ContextCompat.getColor(context, R.color.light_theme_secondary_text_color)
                headlineSpan.setSpan(secondaryTextColor, 0, headlineSpan.length, 0)
                titleBuilder.append(headlineSpan)

            } else {

                // With no subheadline, the title is just the headline, after the sponsor spaces if
                // the row is sponsored.
                val headlineSpan = SpannableString(headline)
                val secondaryTextColor = ContextCompat.getColor(context, R.color.light_theme_secondary_text_color)
                headlineSpan.setSpan(secondaryTextColor, 0, headlineSpan.length, 0)
                titleBuilder.append(headlineSpan)

            }

            if(sponsored){
                titleBuilder.setSpan(ImageSpan(context, R.drawable.ic_sponsor), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

            }
            titleView.setText(titleBuilder, TextView.BufferType.SPANNABLE)
        }

        // Falls back to the small placeholder when the item gives no image model, so a reused
        // holder does not show the previous row's image.
        val collectionImage = childItem.getImageSourceDataModel(imageUrlBuilder)
                if(collectionImage!=null) {
                    AppHelper.loadCollectionImage(imageUrlBuilder, collectionImage, heroImage)
                }else{
                    heroImage?.setActualImageResource(R.drawable.placeholder)
                }

                // With null metadata neither color is applied, and the container keeps whatever
                // background it had from an earlier bind.
                if (metadata != null) {
                    if (metadata.isLightTheme) {
                        applyLightBackground()
                    } else {
                        applyDarkBackground()

                    }
                }

        // When storyTemplate is empty the icon is hidden, so a reused holder drops the previous
        // row's icon.
        if (!TextUtils.isEmpty(childItem.storyTemplate)) {
            // "video" is checked before "photo", so a template naming both gets the video icon.
            if (childItem.storyTemplate?.contains("video") == true) {
                storyTemplateIcon.setImageResource(R.drawable.ic_video_template)
                storyTemplateIcon?.visibility = View.VISIBLE
            } else if (childItem.storyTemplate?.contains("photo") == true) {
                storyTemplateIcon.setImageResource(R.drawable.ic_photo_template)
                storyTemplateIcon?.visibility = View.VISIBLE
            } else {
                storyTemplateIcon?.setVisibility(View.GONE)
            }
        } else {
            storyTemplateIcon?.setVisibility(View.GONE)
        }
            }

    private fun applyDarkBackground() {
        mainContainer.setBackgroundColor(ContextCompat.getColor(mainContainer.context, R.color.dark_theme_background_color))
    }

    private fun applyLightBackground() {
        mainContainer.setBackgroundColor(ContextCompat.getColor(mainContainer.context, R.color.light_theme_background_color))
    }


    /**
     * Returns the row's main container.
     */
    fun containerView(): ConstraintLayout {
        return mainContainer
    }

    /**
     * Returns the row's hero image.
     */
    fun heroImageView(): SimpleDraweeView {
        return heroImage
    }
}
