/*
 * Holds a menu row whose layout needs no data, so binding leaves the view unchanged.
 */
package com.bridenia.prothomalo.menu.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bridenia.prothomalo.format.ScreenHost

class PlaceholderViewHolder(itemView: View, screenHost: ScreenHost?) : RecyclerView.ViewHolder(itemView) {

    fun bind() {}
}
