/*
 * Shows a live-blog entry's time, formatted with the 24-hour format string and converted with
 * toBengaliNumerals. The key-event label is shown only for key events.
 */
package com.bridenia.prothomalo.storyholders

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.story.StoryElement
import com.bridenia.prothomalo.format.AppHelper

class LiveBlogTimeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val timeStampView = itemView.findViewById<TextView>(R.id.live_blog_time_stamp_element)
    private val keyEventView = itemView.findViewById<TextView>(R.id.live_blog_key_event_tv)


    @SuppressLint("SetTextI18n")
    fun bind(element: StoryElement) {
        // The !! operators make a non-null view, resources and cardAddedAt preconditions; a null
        // in any of them throws a NullPointerException.
        timeStampView!!.text = AppHelper().toBengaliNumerals(AppHelper.formatDate(timeStampView?.context?.resources?.getString(R.string.time_format_24)!!,element.cardAddedAt!!))

        // Both branches set visibility, so a recycled holder never keeps the previous element's
        // label.
        if (element.isKeyEvent) {
            keyEventView?.visibility = View.VISIBLE
        } else {
            keyEventView?.visibility = View.GONE
        }
    }
}
