/*
 * Fills a notification card with a story's headline, subheadline and relative published time, and
 * makes the card clickable with its adapter position stored as the tag.
 */
package com.bridenia.prothomalo.author

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.format.AppHelper

class NotificationViewHolder (view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Title, text and container are nullable and updated with safe calls, so a layout missing one
     * of them still binds.
     */
    private val container : CardView? = view.findViewById(R.id.home_notification_vh_main_container)
    private var titleView: TextView? = view.findViewById(R.id.home_notification_vh_title)
    private var textView: TextView? = view.findViewById(R.id.home_notification_vh_text)
    private var timeView = view.findViewById<TextView>(R.id.home_notification_vh_time_log)

    fun bind(storyNotification: ChildItem, listner: View.OnClickListener) {
        titleView?.text = storyNotification.headline
        textView?.text = storyNotification.subheadline
        // lastPublishedAt must be non-null when bind is called, since the !! assertion throws
        // otherwise and nothing here catches it.
        timeView?.text = AppHelper().formatRelativeTime(storyNotification.lastPublishedAt!!, timeView.context)
        container?.setOnClickListener(listner)
        container?.setTag(adapterPosition)
    }
}
