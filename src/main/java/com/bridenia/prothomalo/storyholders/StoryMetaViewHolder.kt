/*
 * Shows the summary for a summary element. It prefers the story's own metadata summary over the
 * element's text and renders the result as HTML.
 */
package com.bridenia.prothomalo.storyholders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.story.Story
import com.bridenia.oxygen.models.story.StoryElement
import com.bridenia.prothomalo.format.AppHelper

/**
 * The story's summary from its metadata, shown where a summary element stands.
 */
class StoryMetaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val summaryView: TextView? = itemView.findViewById(R.id.text_story_tv_summary)

    fun bind(story: Story, element: StoryElement) {
        // Element text is used only when the metadata or its summary is null. An empty summary
        // string still wins.
        summaryView?.text = AppHelper.fromHtml(story.storyMetaData?.summary ?: element.text())
    }
}
