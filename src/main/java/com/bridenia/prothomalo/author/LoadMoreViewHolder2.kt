/*
 * Holds a load-more row, looking up its main container, title and more-text views once, when the
 * holder is constructed.
 */
package com.bridenia.prothomalo.author

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.prothomalo.northamerica.R

class LoadMoreViewHolder2(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
    private val mainContainer: LinearLayout = itemView.findViewById<LinearLayout>(R.id.load_more_row_ll_main_container)!!
    private var titleView: TextView? = itemView.findViewById(R.id.load_more_row_tv_title)
    private var moreTextView: TextView? = itemView.findViewById(R.id.load_more_row_tv_more_text)

}
