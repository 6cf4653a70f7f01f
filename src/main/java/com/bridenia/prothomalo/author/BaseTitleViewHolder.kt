/*
 * Binds one list row that shows a story title and an author name, and colours the title to match a
 * theme. The constructor finds the title and author text views and builds a CDN image URL builder
 * from a saved preference. Subclasses read titleView and cdnImage and can override bind. Each bind
 * call sets the title text, then the author name, then, if metadata is given, the title colour.
 */
package com.bridenia.prothomalo.author

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.preferences.LocalPreferenceManager
import com.bridenia.prothomalo.utils.widgets.CdnImageUrlBuilder

open class BaseTitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val titleView: TextView?
    private val authorView: TextView?
    val cdnImage: CdnImageUrlBuilder

    /**
     * A layout may lack either view, so both fields are nullable and every write to them uses ?.
     * to skip a missing view.
     */
    init {
        titleView = view.findViewById(R.id.half_featured_author_title_row_tv_title)
        authorView = view.findViewById(R.id.author_title_comment_count_outside_image_row_tv_author_name)
        view.findViewById<CardView>(R.id.half_featured_author_title_row_cv_author_container)

        // The builder is made from the stored CDN image name and prepared once per holder, before
        // any bind call can use it.
        val preferences = LocalPreferenceManager.getInstance(view.context)
        val cdnImageName = preferences.getPreference("SP_CDN_IMAGE_NAME")
        this.cdnImage = CdnImageUrlBuilder(cdnImageName)
        this.cdnImage.prepare()
    }

    open fun bind(item: ChildItem, metadata: AssociatedMetadata?, listner: View.OnClickListener) {
        // The alternative home headline is used only if it is non-empty; an empty one falls back
        // to item.headline. If both are null, the title text is not changed.
        var alternativeHeadline = item.alternative?.home?.default?.headline
        if (alternativeHeadline != null && alternativeHeadline.isNotEmpty()) {
            titleView?.text = alternativeHeadline.trim()
        } else if (item.headline != null) {
            titleView?.text = item.headline!!.trim()
        }

        // First non-empty source wins: display names, temp display names, authors, then the plain author name
        val authorName: String
        val displayNames = item.metaData?.storyAttributes?.authorDisplayName
        // Each list source gives only its first entry, and an empty list counts as missing. For
        // example, empty authorDisplayName but tempAuthorDisplayName ["  Rahim "] gives "Rahim".
        if (displayNames != null && displayNames.size > 0) {
            authorName = displayNames[0].trim()
        } else {
            val tempDisplayNames = item.metaData?.storyAttributes?.tempAuthorDisplayName
            if (tempDisplayNames != null && tempDisplayNames.size > 0) {
                authorName = tempDisplayNames[0].trim()
            } else {
                val tempDisplayNames1 = item.metaData?.storyAttributes?.tempAuthorDisplayName1
                if (tempDisplayNames1 != null && tempDisplayNames1.size > 0) {
                    authorName = tempDisplayNames1[0].trim()
                } else {
                    val authors = item.authors
                    // A first author with a null name falls through to item.authorName. A null or
                    // empty authorName makes the result "", so the view is always set.
                    if (authors != null && authors.isNotEmpty() && authors[0].name != null) {
                        authorName = authors[0].name?.trim()!!
                    } else {
                        authorName = if (!TextUtils.isEmpty(item.authorName)) item.authorName!! else ""
                    }
                }
            }
        }
        authorView?.setText(authorName)

        // With null metadata the title colour is left unchanged.
        if (metadata != null) {
            val context = itemView.context
            val themePrimaryColor = ContextCompat.getColor(context, R.color.theme_primary_color)
            val accentColor = ContextCompat.getColor(context, R.color.colorAccent)
            if (metadata.isLightTheme) {
                titleView?.setTextColor(accentColor)
            } else {
                titleView?.setTextColor(themePrimaryColor)
            }
        }
    }
}
