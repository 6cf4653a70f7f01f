/*
 * Binds a story element's caption into one text view, rendered as HTML through AppHelper.fromHtml.
 */
package com.bridenia.prothomalo.storyholders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.story.StoryElement
import com.bridenia.prothomalo.format.AppHelper

/**
 * An element's caption (its title) on a row of its own.
 */
class CaptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val captionView: TextView? = itemView.findViewById(R.id.story_image_element_holder_tv_image_caption)

    fun bind(element: StoryElement) {
        // The title wins, and the element's text is used only when the title is null, not when it
        // is empty.
        captionView?.text = AppHelper.fromHtml(element.title ?: element.text())
    }
}
