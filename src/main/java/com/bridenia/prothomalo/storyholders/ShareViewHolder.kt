package com.bridenia.prothomalo.storyholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.story.StoryElement

/**
 * A share row; it shows only when the element has text to share.
 */
class ShareViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val shareWidget: View? = itemView.findViewById(R.id.social_share_viewholder_widget)

    fun bind(element: StoryElement) {
        // GONE rather than INVISIBLE, so an element with null or empty text takes no space in the
        // list.
        shareWidget?.visibility = if (element.text().isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
