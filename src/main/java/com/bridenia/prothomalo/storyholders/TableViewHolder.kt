/*
 * Renders a table element as a nested vertical RecyclerView whose rows are the non-blank lines of
 * the element's text, handed to TableAdapter.
 */
package com.bridenia.prothomalo.storyholders

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.story.StoryElement
import com.bridenia.prothomalo.adapter.TableAdapter

/**
 * A table element: its CSV text, one line a row, drawn by TableAdapter.
 */
class TableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val tableView: RecyclerView? = itemView.findViewById(R.id.rv_table_view)

    init {
        // The layout manager is set once because it survives rebinding, and only the adapter
        // changes per bind.
        tableView?.layoutManager = LinearLayoutManager(itemView.context)
    }

    fun bind(element: StoryElement) {
        val rows = element.text().orEmpty().lines().filter { it.isNotBlank() }.toMutableList()
        // With no rows the adapter is cleared, so a recycled holder keeps nothing from its
        // previous table. E.g. text "a,b\n\nc,d" gives two rows.
        tableView?.adapter = if (rows.isEmpty()) null else TableAdapter(itemView.context, rows, false, 0)
    }
}
