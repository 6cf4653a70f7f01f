/*
 * Wraps a settings list row for a RecyclerView and keeps only its root view; the title and icon
 * views are looked up at construction but not stored.
 */
package com.bridenia.prothomalo.nativead

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.prothomalo.northamerica.R

class SettingsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val rootView: View

    init {
        this.rootView = view
        val title: TextView = rootView.findViewById<TextView>(R.id.settings_list_item_view_title)!!
        val icon: SimpleDraweeView = rootView.findViewById(R.id.settings_list_item_view_icon)
    }
}
