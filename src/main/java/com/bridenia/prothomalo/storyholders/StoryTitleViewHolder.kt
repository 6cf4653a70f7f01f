/*
 * Renders a story title element in the same way as the text holder. It differs in its view id, its
 * subheadline_blue link color, and in leaving the rendered HTML untrimmed.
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

class StoryTitleViewHolder(itemView: View, textColor: Int) : RecyclerView.ViewHolder(itemView) {

    private val textView = itemView.findViewById<TextView>(R.id.story_title_element_holder_tv_text)

    /**
     * Runs once per holder, so the color and link handling persist across every rebind.
     */
    init {
        textView?.setTextColor(textColor)
        textView?.movementMethod = LinkMovementMethod()
        textView?.setLinkTextColor(ContextCompat.getColor(itemView.context, R.color.subheadline_blue))
    }

    fun bindTitle(storyElement: StoryElement) {
        // Empty text clears the previous title on a recycled holder.
        if (!TextUtils.isEmpty(storyElement.text())) {
            // The rendered spans are set untrimmed, so any surrounding whitespace stays visible.
            textView?.text = AppHelper.fromHtml(storyElement.text())
        } else {
            textView?.text = ""
        }
    }
}
