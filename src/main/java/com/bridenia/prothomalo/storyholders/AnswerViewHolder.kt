/*
 * Binds an answer element's HTML text into one TextView, with the text colour and clickable link
 * styling fixed once at construction.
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

class AnswerViewHolder(itemView: View, textColor: Int) : RecyclerView.ViewHolder(itemView) {
    private var textView = itemView.findViewById<TextView>(R.id.story_answer_element_holder_tv_answer)

    init {
        textView?.setTextColor(textColor)
        textView?.movementMethod = LinkMovementMethod()
        textView?.setLinkTextColor(ContextCompat.getColor(itemView.context, R.color.subheadline_blue))
    }

    fun bind(element: StoryElement) {
        val text = element.text()
        // Empty or null text skips the assignment, so a recycled holder keeps its earlier answer;
        // otherwise the parsed HTML is trimmed of surrounding whitespace.
        if (!TextUtils.isEmpty(text)) {
            textView?.text = AppHelper.fromHtml(text)?.trim()
        }
    }
}
