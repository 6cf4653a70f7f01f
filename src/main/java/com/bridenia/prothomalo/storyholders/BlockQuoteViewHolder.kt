/*
 * Shows a block quote element's content in quotation marks with an optional attribution line. The
 * share widget is pointed at the quote, or at the story headline when there is no quote. Link
 * styling is set once in init, and bind toggles each view's visibility so a recycled holder
 * matches the new element.
 */
package com.bridenia.prothomalo.storyholders

import android.annotation.SuppressLint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.story.Story
import com.bridenia.oxygen.models.story.StoryElement
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.prothomalo.utils.widgets.SocialShareStoryWidget

class BlockQuoteViewHolder(itemView: View, textColor: Int) : RecyclerView.ViewHolder(itemView) {
    private var contentView = itemView.findViewById<TextView>(R.id.block_quote_content_tv)
    private var attributionView = itemView.findViewById<TextView>(R.id.block_quote_attribute_tv)
    private var shareWidget = itemView.findViewById<SocialShareStoryWidget>(R.id.block_quote_element_share_widget)

    init {
        contentView?.movementMethod = LinkMovementMethod()
        contentView?.setLinkTextColor(ContextCompat.getColor(itemView.context, R.color.subheadline_blue))
        attributionView?.movementMethod = LinkMovementMethod()
        attributionView?.setLinkTextColor(ContextCompat.getColor(itemView.context, R.color.subheadline_blue))
    }

    @SuppressLint("SetTextI18n")
    fun bind(story: Story, storyElement: StoryElement) {
        val subTypeMetaData = storyElement.subTypeMeta()

        if (!TextUtils.isEmpty(subTypeMetaData?.content)) {
            val content = storyElement.subTypeMeta()?.content
            // The display wraps the parsed HTML in literal double quotes, while the share widget
            // below gets the raw content string; both this branch and the headline branch need
            // story.storyUrl to be non-null.
            contentView?.text = "\"" + AppHelper.fromHtml(content!!) + "\""
            contentView?.visibility = View.VISIBLE
            shareWidget?.setShareContent(story, content!!, story.storyUrl!!)
        } else {
            // Hidden here and shown again by a later bind that has content.
            contentView?.visibility = View.GONE
            shareWidget?.setShareContent(story, story.headline!!, story.storyUrl!!)
        }

        if (!TextUtils.isEmpty(storyElement.subTypeMeta()?.attribution)) {
            val attribution = storyElement.subTypeMeta()?.attribution
            // Attribution is trimmed before HTML parsing, so leading or trailing whitespace in the
            // source is dropped; an empty or missing attribution hides the line.
            attributionView?.text = AppHelper.fromHtml(attribution!!.trim())
            attributionView?.visibility = View.VISIBLE
        } else {
            attributionView?.visibility = View.GONE
        }
    }
}
