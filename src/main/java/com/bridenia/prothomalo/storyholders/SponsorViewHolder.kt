package com.bridenia.prothomalo.storyholders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.story.StoryElement

/**
 * A sponsor line inside the story: the sponsor's name from the element's metadata.
 */
class SponsorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val detailsView: TextView? = itemView.findViewById(R.id.sponsor_details)

    fun bind(element: StoryElement) {
        // The metadata name comes first. The element text is used only when there is no sub-type
        // metadata or it has no name.
        detailsView?.text = element.subTypeMeta()?.name ?: element.text()
    }
}
