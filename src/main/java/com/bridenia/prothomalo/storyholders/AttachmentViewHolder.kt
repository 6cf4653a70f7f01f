/*
 * Shows one attachment element of a story as a text row and opens its URL in WebViewActivity when
 * the row's container is tapped. The constructor sets the label colour once, and bind sets the
 * label and click listener each time the row is reused.
 */
package com.bridenia.prothomalo.storyholders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.story.Story
import com.bridenia.oxygen.models.story.StoryElement
import com.bridenia.prothomalo.format.ScreenHost
import com.bridenia.prothomalo.main.activities.WebViewActivity

/**
 * A file attached to the story: its name; a tap opens the file in the in-app browser.
 */
class AttachmentViewHolder(itemView: View, textColor: Int, private val host: ScreenHost?) : RecyclerView.ViewHolder(itemView) {
    private val descriptionView: TextView? = itemView.findViewById(R.id.attachment_download_tv_description)

    init {
        descriptionView?.setTextColor(textColor)
    }

    fun bind(story: Story, element: StoryElement) {
        // The label falls back from the title to the sub-type metadata name to the bare URL.
        descriptionView?.text = element.title ?: element.subTypeMeta()?.name ?: element.url
        val url = element.url
        itemView.findViewById<View>(R.id.attachment_download_container)?.setOnClickListener {
            // A missing or empty URL makes the tap do nothing.
            if (!url.isNullOrEmpty()) WebViewActivity.start(itemView.context, url)
        }
    }
}
