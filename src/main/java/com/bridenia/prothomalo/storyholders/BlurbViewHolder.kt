/*
 * Binds a blurb element's content, taken from its sub-type metadata rather than its text, as HTML
 * into one TextView whose colour and link styling are set in init.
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

class BlurbViewHolder(itemView: View, textColor: Int) : RecyclerView.ViewHolder(itemView) {
    private var textView = itemView.findViewById<TextView>(R.id.story_blurb_content_tv)

    init {
        textView?.setTextColor(textColor)
        textView?.movementMethod = LinkMovementMethod()
        textView?.setLinkTextColor(ContextCompat.getColor(itemView.context, R.color.subheadline_blue))
    }

    fun bind(element: StoryElement) {
        val text = element.subTypeMeta()?.content
        // Empty or missing content leaves the view's previous text in place, and unlike the answer
        // holder the parsed result is not trimmed.
        if (!TextUtils.isEmpty(text)) textView?.text = AppHelper.fromHtml(text!!)
    }
}
