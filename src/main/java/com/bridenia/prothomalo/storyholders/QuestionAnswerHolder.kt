/*
 * Shows a question and its answer, both parsed from HTML into text views whose links are clickable
 * and drawn in subheadline blue; only the answer takes the textColor given at construction.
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

class QuestionAnswerHolder(itemView: View,textColor: Int) : RecyclerView.ViewHolder(itemView) {

    private val questionView: TextView?
    private val answerView: TextView?

    init {
        questionView = itemView.findViewById<TextView>(R.id.story_qa_question_tv)
        questionView?.movementMethod = LinkMovementMethod()
        questionView?.setLinkTextColor(ContextCompat.getColor(itemView.context, R.color.subheadline_blue))

        answerView = itemView.findViewById<TextView>(R.id.story_qa_answer_tv)
        answerView?.movementMethod = LinkMovementMethod()
        answerView?.setLinkTextColor(ContextCompat.getColor(itemView.context, R.color.subheadline_blue))

        answerView?.setTextColor(textColor);
    }

    fun bind(element: StoryElement) {

        // Both values come from the element's subTypeMeta; when that is null, both are null and
        // nothing is set.
        val question = element.subTypeMeta()?.question
        val answer = element.subTypeMeta()?.answer

        if (!TextUtils.isEmpty(question)) {
            // TextUtils.isEmpty is true for null, so the !! here only sees a non-empty string; an
            // empty question or answer leaves the view's current text unchanged.
            questionView?.text = AppHelper.fromHtml(question!!)?.trim()
        }

        if (!TextUtils.isEmpty(answer)) {
            answerView?.text = AppHelper.fromHtml(answer!!)?.trim()
        }



    }

}
