/*
 * Binds a text-only story row whose title is a spannable made of an optional red subheadline, a
 * grey separator and the headline, with a sponsor icon and an animated live icon for one widget
 * layout. bind runs the parent bind, decides the sponsored flag and the live state, composes the
 * title, shows the excerpt and sets the theme background. The sponsored state is kept in a field
 * that each bind recomputes before the title is built. OpinionChildViewHolder extends this class
 * and runs this bind before its own.
 */
package com.bridenia.prothomalo.author

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.format.AppHelper

open class NoImageChildViewHolder(view: View) : AuthorRowViewHolder(view) {
    private val container: LinearLayout
    val divider: View?
    private var isSponsored = false
    init {
        container = view.findViewById<View>(R.id.no_image_child_row_ll_main_container)!! as LinearLayout
        divider = view.findViewById(R.id.no_image_child_row_v_divider)
        view.findViewById<ImageView>(R.id.no_image_child_row_premium_start_icon)
    }

    fun setDarkBackground() {
        container.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.dark_theme_background_color))
    }

    fun setLightBackground() {
        container.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.light_theme_background_color))
    }

    override fun bind(childItem: ChildItem, metadata: AssociatedMetadata?, listner: View.OnClickListener) {
        super.bind(childItem, metadata, listner)
        // The clickable container carries the bind-time adapter position as its tag.
        container.setOnClickListener(listner)
        container.tag = adapterPosition
        var subheadline = childItem.subheadline
        val alternative = childItem.alternative
        val alternativeHeadline: CharSequence? = alternative?.home?.default?.headline
        val titleBuilder = SpannableStringBuilder()
        var headline = ""
        Log.d("sponsor-response", "" + metadata?.layout)
        // A row counts as sponsored only when the first sponsoredBy entry has a name and the
        // layout name contains FourteenStories3Ad1Widget; any other layout clears the flag.
        if (childItem.metaData?.storyAttributes?.sponsoredBy?.firstOrNull()?.name != null && metadata?.layout?.contains("FourteenStories3Ad1Widget")==true) {
            childItem.metaData?.storyAttributes?.sponsoredBy?.get(0)?.name?.let {
                isSponsored = true
            }
        } else {
            isSponsored = false
        }
        // Live-blog stories in this widget get the animated live icon and the live label as subheadline
        if(childItem.storyTemplate.contains("live-blog") && metadata?.layout?.contains("FourteenStories3Ad1Widget")==true) {
            // The icon is loaded from a raw resource through a Fresco controller with autoplay on,
            // so the animation starts without a separate start call.
            val imageRequest = ImageRequestBuilder.newBuilderWithResourceId(R.raw.ic_live).build()
            val controller = Fresco.newDraweeControllerBuilder().setUri(imageRequest.sourceUri).setAutoPlayAnimations(true).build()
            liveIcon?.controller = controller
            // Only a closed blog hides the icon; an open one (false or null) shows the live label.
            if (childItem.metaData?.isClosed == true){
                liveIcon?.visibility = View.GONE
            }
            else{
                liveIcon?.visibility = View.VISIBLE
                // Only the local copy changes; the branch choice below still reads
                // childItem.subheadline, so an open live blog with no subheadline of its own goes
                // down the first branch and shows the live label there.
                subheadline = "সরাসরি"
            }


        } else {
            liveIcon?.visibility= View.GONE
        }
        // Both branches pick the headline the same way: the alternative home headline if
        // non-empty, else the item's trimmed headline, else an empty string.
        if (childItem.subheadline == null || childItem.subheadline!!.length <= 0) {
            if (alternativeHeadline != null && alternativeHeadline.length > 0) {
                headline = alternativeHeadline.trim().toString()
            } else if (childItem.headline != null && childItem.headline!!.length > 0) {
                headline = childItem.headline!!.trim().toString()
            }
            // Sponsored rows start with three characters, two spaces then one, so the sponsor
            // ImageSpan later set over index 0 to 1 replaces the first of them and leaves a gap
            // before the text.
            if(isSponsored) {
                val padding = SpannableString("  ")
                padding.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_link_red)), 0, padding.length, 0)
                titleBuilder.append(padding)
            }
            if(isSponsored) {
                val padding = SpannableString(" ")
                padding.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_link_red)), 0, padding.length, 0)
                titleBuilder.append(padding)
            }

            // Example: a sponsored open live blog builds three spaces, the live label in red, " /
            // " in grey, then the headline, with the sponsor icon drawn over the first space.
            if(subheadline != null && subheadline.length > 0){
                val subheadlineSpan = SpannableString(subheadline)
                subheadlineSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_link_red)), 0, subheadlineSpan.length, 0)
                titleBuilder.append(subheadlineSpan)

                val separator = SpannableString(" / ")
                val separatorSpan = SpannableString(separator)
                separatorSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.icon_grey_color)), 0, separatorSpan.length, 0)
                titleBuilder.append(separatorSpan)

                val headlineSpan = SpannableString(headline)
                headlineSpan.setSpan(ContextCompat.getColor(context, R.color.light_theme_secondary_text_color), 0, headlineSpan.length, 0)
                titleBuilder.append(headlineSpan)

            } else {
                val headlineSpan = SpannableString(headline)
                headlineSpan.setSpan(ContextCompat.getColor(context, R.color.light_theme_secondary_text_color), 0, headlineSpan.length, 0)
                titleBuilder.append(headlineSpan)
            }
            if (isSponsored) {
                val imageSpan = ImageSpan(context, R.drawable.ic_sponsor)
                titleBuilder.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
            titleView.setText(titleBuilder, TextView.BufferType.SPANNABLE)

            // The description is made visible only when the excerpt is non-null and non-empty, and
            // it is parsed as HTML after trimming.
            if (childItem.metaData != null && childItem.metaData?.excerpt != null) {
                val excerpt = childItem.metaData?.excerpt
                if (excerpt!!.length > 0) {
                    descriptionView.visibility = View.VISIBLE
                    descriptionView.text = AppHelper.fromHtml(excerpt.trim())
                }
            }
        } else {
            if (alternativeHeadline != null && alternativeHeadline.length > 0) {
                headline = alternativeHeadline.trim().toString()
            } else if (childItem.headline != null && childItem.headline!!.length > 0) {
                headline = childItem.headline!!.trim().toString()
            }
            if(isSponsored) {
                val padding = SpannableString("  ")
                padding.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_link_red)), 0, padding.length, 0)
                titleBuilder.append(padding)
            }
            if(isSponsored) {
                val padding = SpannableString(" ")
                padding.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_link_red)), 0, padding.length, 0)
                titleBuilder.append(padding)
            }
            // Here the item has its own subheadline, or the live label replaced it above, so the
            // subheadline, separator and headline are all appended.
            val subheadlineSpan = SpannableString(subheadline)
            subheadlineSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_link_red)), 0, subheadlineSpan.length, 0)
            titleBuilder.append(subheadlineSpan)

             var separator  = SpannableString(" / ");
            val separatorSpan = SpannableString(separator)
            separatorSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.icon_grey_color)), 0, separatorSpan.length, 0)
            titleBuilder.append(separatorSpan)

            val headlineSpan = SpannableString(headline)
            headlineSpan.setSpan(ContextCompat.getColor(context, R.color.light_theme_secondary_text_color), 0, headlineSpan.length, 0)
            titleBuilder.append(headlineSpan)
            if (isSponsored) {
                val imageSpan = ImageSpan(context, R.drawable.ic_sponsor)
                titleBuilder.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
            titleView.setText(titleBuilder, TextView.BufferType.SPANNABLE)

            if (childItem.metaData != null && childItem.metaData?.excerpt != null) {
                val excerpt = childItem.metaData?.excerpt
                if (excerpt!!.length > 0) {
                    descriptionView.visibility = View.VISIBLE
                    descriptionView.text = AppHelper.fromHtml(excerpt.trim())
                }
            }

        }

        // Without metadata the row takes the light theme, the metadata default.
        if (metadata?.isLightTheme ?: true) {
            setLightBackground()
        } else {
            setDarkBackground()
        }
    }

}
