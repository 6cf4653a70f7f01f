/*
 * Shows a question element's HTML text in one text view with clickable blue links.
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

class QuestionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val questionView: TextView?

    init {
        questionView = itemView.findViewById<TextView>(R.id.story_question_element_holder_tv_question)
        questionView?.movementMethod = LinkMovementMethod()
        questionView?.setLinkTextColor(ContextCompat.getColor(itemView.context, R.color.subheadline_blue))
    }

    fun bind(element: StoryElement) {

        // The question comes from the element's text(), not from subTypeMeta.
        val question = element.text()


        if (!TextUtils.isEmpty(question)) {
            // Unlike in QuestionAnswerHolder, the parsed text is not trimmed, and an empty text
            // leaves the previous text in place.
            questionView?.text=AppHelper.fromHtml(question);
        }

    }

}
