/*
 * Fills the author-and-time line of a RecyclerView list row and gives subclasses a shared CDN
 * image URL builder. Each holder builds that builder from a stored preference and prepares it
 * once. bind then shows the author name, the relative publish time, both, or hides the line, based
 * on the optional metadata flag and the item. componentType must be set before bind for any author
 * to appear.
 */
package com.bridenia.prothomalo.collection.holder

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.prothomalo.preferences.LocalPreferenceManager
import com.bridenia.prothomalo.utils.widgets.CdnImageUrlBuilder

open class BaseItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Configured from the "SP_CDN_IMAGE_NAME" preference and created once per holder, so a
     * preference change affects only holders built afterwards.
     */
    val imageUrlBuilder = CdnImageUrlBuilder(LocalPreferenceManager.getInstance(itemView.context).getPreference("SP_CDN_IMAGE_NAME"))
    var componentType: String? = null
    /**
     * Persists across binds on a recycled holder and starts true.
     */
    private var showAuthor = true

    init {
        imageUrlBuilder.prepare()
    }

    @SuppressLint("SetTextI18n")
    open fun bind(childItem: ChildItem, metadata: AssociatedMetadata?, listner: View.OnClickListener) {
        val context = itemView.context
        val authorTv = itemView.findViewById<TextView>(R.id.author_image_row_tv_author_name)

        // When metadata is null, showAuthor keeps the value from this holder's previous bind.
        metadata?.let {
            showAuthor = it.showAuthorName
        }

        if (showAuthor) {
            // Holders are recycled, so visibility is set back to VISIBLE here after an earlier
            // bind may have set it to GONE.
            authorTv?.visibility = View.VISIBLE

            val authorName = authorText(childItem)
            try {
                val lastPublishedAt = childItem.lastPublishedAt
                // A zero or null timestamp means no time is shown.
                if ((lastPublishedAt != null && 0L != lastPublishedAt) && authorName != "") {
                    authorTv?.text = authorName + " | " + AppHelper().formatRelativeTime(lastPublishedAt!!, context)
                } else if (authorName != "") {
                    authorTv?.text = authorName
                } else if (lastPublishedAt == null || 0L == lastPublishedAt) {
                    authorTv?.visibility = View.GONE
                } else {
                    authorTv?.text = "  " + AppHelper().formatRelativeTime(lastPublishedAt!!, context)
                }
            } catch (npe: NullPointerException) {
                npe.printStackTrace()
            }
        } else {
            val lastPublishedAt = childItem.lastPublishedAt
            // With authors switched off, only a non-zero timestamp is shown.
            if (lastPublishedAt != null && 0L != lastPublishedAt) {
                authorTv?.visibility = View.VISIBLE
                authorTv?.text = "  " + AppHelper().formatRelativeTime(lastPublishedAt!!, context)
            } else {
                authorTv?.let {
                    it.visibility = View.GONE
                }
            }
        }
    }

    // Only opinion components show an author: display names first, then the temp names,
    // then the first author, then the plain author name.
    private fun authorText(childItem: ChildItem): String =
        if (componentType == null) "" else {
            when {
                // Names from the first four sources are trimmed, so a name of only spaces becomes
                // "" and counts as no author. authorName is returned untrimmed.
                componentType?.equals("COMPONENT_OPINION") == true -> when {
                    childItem.metaData?.storyAttributes?.authorDisplayName?.isNotEmpty() == true -> {
                        childItem.metaData?.storyAttributes?.authorDisplayName?.firstOrNull()?.trim()!!
                    }
                    childItem.metaData?.storyAttributes?.tempAuthorDisplayName?.isNotEmpty() == true -> {
                        childItem.metaData?.storyAttributes?.tempAuthorDisplayName?.firstOrNull()?.trim()!!
                    }
                    childItem.metaData?.storyAttributes?.tempAuthorDisplayName1?.isNotEmpty() == true -> {
                        childItem.metaData?.storyAttributes?.tempAuthorDisplayName1?.firstOrNull()?.trim()!!
                    }
                    childItem.authors?.isNotEmpty() == true -> childItem.authors?.firstOrNull()?.name?.trim() ?: ""
                    !TextUtils.isEmpty(childItem.authorName) -> childItem.authorName!!
                    else -> ""
                }
                else -> ""
            }
        }
}
