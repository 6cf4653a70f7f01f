/*
 * Renders a story text element as HTML in a TextView. The view's body color and clickable links
 * are set once, at construction, so every bind reuses them.
 */
package com.bridenia.prothomalo.storyholders

import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.story.StoryElement
import com.bridenia.prothomalo.format.AppHelper

class StoryTextViewHolder(itemView: View, textColor: Int) : RecyclerView.ViewHolder(itemView) {

    private val textView = itemView.findViewById<TextView>(R.id.story_text_element_holder_tv_text)

    /**
     * LinkMovementMethod makes the link spans produced by fromHtml respond to taps. Link color
     * comes from text_link_color, while body color comes from the constructor argument.
     */
    init {
        textView?.setTextColor(textColor)
        textView?.movementMethod = LinkMovementMethod()
        textView?.setLinkTextColor(ContextCompat.getColor(itemView.context, R.color.text_link_color))
    }

    fun bindText(storyElement: StoryElement) {
        // Empty text clears the view, so a recycled holder does not show an earlier element's text.
        if (!TextUtils.isEmpty(storyElement.text())) {
            // Trimming removes leading and trailing whitespace from the rendered text, which the
            // title holder does not do.
            textView?.text = (AppHelper.fromHtml(storyElement.text()))?.trim()
        } else {
            textView?.text = ""
        }
    }
}
