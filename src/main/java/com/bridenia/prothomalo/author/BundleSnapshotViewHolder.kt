/*
 * Binds one snapshot label row. The title is parsed as HTML, and showDot picks both the text
 * colour and whether the dot is visible.
 */
package com.bridenia.prothomalo.author

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.prothomalo.northamerica.R
import com.bridenia.prothomalo.format.AppHelper

class BundleSnapshotViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
    private val titleView: TextView = view.findViewById<TextView>(R.id.bundle_snapshot_item_title_tview)!!
    private val dotView: ImageView = view.findViewById<ImageView>(R.id.bundle_snapshot_item_dot_iview)!!
    /**
     * In CollectionSnapshotViewHolder, showDot is true for every label after the first one in a
     * card.
     */
    fun bindTitle(title: String, showDot: Boolean) {
        titleView.text = AppHelper.fromHtml(title)
        if (showDot) {
            titleView.setTextColor(ContextCompat.getColor(itemView.context, R.color.trending_text_color))
            dotView.visibility = View.VISIBLE
        } else {
            titleView.setTextColor(ContextCompat.getColor(itemView.context, R.color.vikatan_orange_color))
            // INVISIBLE rather than GONE keeps the dot's space in the layout.
            dotView.visibility = View.INVISIBLE
        }
    }
}
