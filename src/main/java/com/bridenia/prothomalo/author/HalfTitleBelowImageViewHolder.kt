/*
 * Binds one story row in a RecyclerView list: a headline, an optional section tag, a
 * published-time label, a hero image and a video or photo template icon. The bind method fills
 * these views from a ChildItem. When AssociatedMetadata is present, it also picks the light or
 * dark colour set and decides which optional labels to show. Views are looked up once when the
 * holder is created and reused across binds, so anything a bind skips keeps what the previous item
 * left there. The image URL builder is shared state: it is prepared once and reconfigured on each
 * bind before images load.
 */
package com.bridenia.prothomalo.author

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.prothomalo.format.getImageSourceDataModel
import com.bridenia.prothomalo.preferences.LocalPreferenceManager
import com.bridenia.prothomalo.utils.widgets.CdnImageUrlBuilder

class HalfTitleBelowImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Built from a stored preference value and prepared once in init; each bind then sets width
     * and crop on this same instance.
     */
    private val imageUrlBuilder: CdnImageUrlBuilder =
        CdnImageUrlBuilder(LocalPreferenceManager.getInstance(view.context).getPreference("SP_CDN_IMAGE_NAME"))
    private val heroIcon: SimpleDraweeView = view.findViewById(R.id.half_title_below_image_row_iv_hero_icon)
    private val titleView: TextView = view.findViewById(R.id.half_title_below_image_row_tv_title)
    /**
     * These two containers are nullable and only touched through safe calls, so a layout without
     * them still binds.
     */
    private val mainContainer: ConstraintLayout? = view.findViewById(R.id.half_title_below_image_row_cl_main_container)
    private val textContainer: LinearLayout? = view.findViewById(R.id.half_title_below_image_row_ll_text_container)
    private val publishedDateView: TextView = itemView.findViewById(R.id.author_published_date_view)
    private val sectionView: TextView = view.findViewById(R.id.half_title_below_image_row_tv_section_tv)
    private val storyTemplateIcon = view.findViewById<ImageView>(R.id.half_title_below_image_row_iv_story_template_icon)

    /**
     * Both flags are overwritten from metadata inside the metadata block and read only there, so
     * these initial values never reach the views.
     */
    private var showAuthorName = true
    private var showSectionTag = false

    init {
        itemView.apply {
            imageUrlBuilder.prepare()
        }
        view.findViewById<ImageView>(R.id.half_title_below_image_row_premium_start_icon)
    }

    @SuppressLint("SetTextI18n")
    fun bind(childItem: ChildItem, metadata: AssociatedMetadata?, listner: View.OnClickListener) {
        // Any exception during binding is printed and swallowed, so a failure partway leaves
        // earlier views updated and later ones holding the previous item's content.
        try {
            mainContainer?.setOnClickListener(listner)
            // The adapter position is stored as the view's tag, making the row position available
            // to the shared click listener.
            mainContainer?.setTag(adapterPosition)

            // The home alternative headline wins when present; otherwise the plain headline is
            // used, and if both are null the title text is cleared.
            val alternativeHeadline = childItem.alternative?.home?.default?.headline
            if (alternativeHeadline != null) {
                titleView.text =  alternativeHeadline.trim()
            } else {
                titleView.text =  childItem.headline?.trim()
            }

            // Width and crop are set before the builder is passed to getImageSourceDataModel
            // below, so they are already in place when it is handed over.
            imageUrlBuilder.setWidth(720)
            imageUrlBuilder.setCropEnabled(true)
            // With null metadata, the theme, section tag and date label are left as the previous
            // bind set them.
            metadata?.let {
                showAuthorName = it.showAuthorName
                showSectionTag = it.isShowSectionTag
                val context = itemView.context

                if (metadata.isLightTheme) {
                    applyLightTheme(context)
                } else {
                    applyDarkTheme(context)
                }
                if (showSectionTag) {
                    val section = childItem.sections?.firstOrNull()
                    // The display name is preferred and the raw name is the fallback; if the first
                    // section has neither, or there are no sections, the tag is hidden.
                    val sectionName = section?.displayName?.trim() ?: section?.name?.trim()

                    if (sectionName != null) {
                        sectionView.visibility = View.VISIBLE
                        sectionView.text = sectionName.trim()
                    } else {
                        sectionView.visibility = View.GONE
                    }
                }
                if (showAuthorName) {
                    publishedDateView.visibility = View.VISIBLE
                    val lastPublishedAt = childItem.lastPublishedAt
                    // A zero or null timestamp skips formatting and keeps the previous text.
                    if (lastPublishedAt == null || lastPublishedAt == 0L) {

                    } else {
                        publishedDateView.text =
                            AppHelper().formatRelativeTime(lastPublishedAt!!, context)
                    }
                } else {
                    // Same rule as above, but a zero or null timestamp hides the date view instead
                    // of leaving stale text.
                    val lastPublishedAt = childItem.lastPublishedAt
                    if (lastPublishedAt == null || lastPublishedAt == 0L) {
                        publishedDateView.visibility = View.GONE
                    } else {
                        publishedDateView.visibility = View.VISIBLE
                        publishedDateView.text = AppHelper().formatRelativeTime(
                            childItem.lastPublishedAt!!,
                            context
                        ).toString()
                    }
                }
            }

            childItem.getImageSourceDataModel(imageUrlBuilder)?.apply {
                AppHelper.loadCollectionImage(imageUrlBuilder, this, heroIcon)
            } ?: run {
                heroIcon.setActualImageResource(R.drawable.ic_big_placeholder)
            }

            // A null or empty template hides the icon. The video check runs first, so a template
            // containing both "video" and "photo" shows the video icon, and any other value hides
            // it.
            if (!TextUtils.isEmpty(childItem.storyTemplate)) {
                if (childItem.storyTemplate!!.contains("video")) {
                    storyTemplateIcon.setImageResource(R.drawable.ic_video_template)
                    storyTemplateIcon?.visibility = View.VISIBLE
                } else if (childItem.storyTemplate!!.contains("photo")) {
                    storyTemplateIcon.setImageResource(R.drawable.ic_photo_template)
                    storyTemplateIcon?.visibility = View.VISIBLE
                } else {
                    storyTemplateIcon?.visibility = View.GONE
                }
            } else {
                storyTemplateIcon?.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Light and dark variants recolour the same five views, so switching theme on a recycled row
     * overwrites every colour the other variant set.
     */
    private fun applyLightTheme(context: Context) {
        mainContainer?.setBackgroundColor(ContextCompat.getColor(context, R.color.light_theme_background_color))
        textContainer?.background = ContextCompat.getDrawable(context, R.drawable.half_featured_light_background_drawable)
        titleView.setTextColor(ContextCompat.getColor(context, R.color.light_theme_primary_text_color))
        sectionView.setTextColor(ContextCompat.getColor(context, R.color.light_theme_secondary_text_color))
        publishedDateView.setTextColor(ContextCompat.getColor(context, R.color.light_theme_secondary_text_color))
    }

    private fun applyDarkTheme(context: Context) {
        mainContainer?.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_theme_background_color))
        textContainer?.background = ContextCompat.getDrawable(context, R.drawable.half_featured_dark_background_drawable)
        titleView.setTextColor(ContextCompat.getColor(context, R.color.dark_theme_primary_text_color))
        sectionView.setTextColor(ContextCompat.getColor(context, R.color.dark_theme_secondary_text_color))
        publishedDateView.setTextColor(ContextCompat.getColor(context, R.color.dark_theme_secondary_text_color))
    }
}
