/*
 * Builds the tag row beneath a story. bind rebuilds one tappable TextView chip for each usable tag
 * inside the layout, and hides the whole row when no tag remains. A chip tap asks the ScreenHost
 * to open a TagListFragment for that tag.
 */
package com.bridenia.prothomalo.storyholders

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.story.Story
import com.bridenia.prothomalo.collection.TagListFragment
import com.bridenia.prothomalo.format.ScreenHost

/**
 * The row after the story body: one chip per tag of the story; a tap opens the tag's story list.
 */
class StoryFooterViewHolder(itemView: View, private val host: ScreenHost?) : RecyclerView.ViewHolder(itemView) {
    private val tagLayout: LinearLayout? = itemView.findViewById(R.id.story_tag_view_holder_flow_layout)

    fun bind(story: Story) {
        // Clearing first stops chips from a previously bound story from piling up when the holder
        // is recycled.
        tagLayout?.removeAllViews()
        // A tag missing its name or its slug is dropped, because the chip shows the name and the
        // list needs both. A null tag list counts as empty.
        val tags = story.tags.orEmpty().filter { !it.name.isNullOrEmpty() && !it.slug.isNullOrEmpty() }
        itemView.visibility = if (tags.isEmpty()) View.GONE else View.VISIBLE
        for (tag in tags) {
            val chip = TextView(itemView.context)
            chip.text = tag.name
            // These padding values are raw pixels, not dp.
            chip.setPadding(24, 12, 24, 12)
            chip.setTextColor(ContextCompat.getColor(itemView.context, R.color.text_link_color))
            chip.setBackgroundResource(R.drawable.tag_border)
            chip.setOnClickListener {
                val fragment = TagListFragment.newInstance(tag.name, tag.slug, "")
                // The back-stack name joins the class name and tag name, e.g. "TagListFragment :
                // Sports". With a null host the tap does nothing.
                host?.openFragment(fragment, TagListFragment::class.java.simpleName + " : " + tag.name, "slide_left")
            }
            tagLayout?.addView(chip)
        }
    }
}
