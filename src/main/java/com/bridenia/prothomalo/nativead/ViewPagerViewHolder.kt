/*
 * Shows a horizontal RecyclerView of collection items inside a row of the outer list. The layout
 * manager and spacing decoration are set once at construction. bind colours the inner list for the
 * theme, then either creates the CollectionItemAdapter or feeds new items and a new width ratio
 * into the existing one. metadata and its isLightTheme must both be non-null, since bind forces
 * them with !!.
 */
package com.bridenia.prothomalo.nativead

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.adapter.CollectionItemAdapter
import com.bridenia.prothomalo.format.ScreenHost
import com.bridenia.prothomalo.format.getLayoutManagerHorizontal
import com.bridenia.prothomalo.utils.widgets.SpacingItemDecoration

class ViewPagerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val innerRecyclerView: RecyclerView = view.findViewById(R.id.default_collection_row_rv_inner_collection)
    private var innerAdapter: CollectionItemAdapter? = null

    init {
        innerRecyclerView.layoutManager = innerRecyclerView.getLayoutManagerHorizontal()
        // Added once here because each addItemDecoration call stacks another decoration; adding it
        // in bind would add spacing again on every rebind.
        innerRecyclerView.addItemDecoration(SpacingItemDecoration(true,true,8,8,8,8))
    }

    private fun applyDarkThemeBackground() {
        innerRecyclerView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.colorAccent))
    }

    private fun applyLightThemeBackground() {
        innerRecyclerView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.white))
    }

    fun bind(list: List<ChildItem>?, viewHolderType: ItemViewType, widthRatio: Double, metadata: AssociatedMetadata?, host: ScreenHost) {

        // A true isLightTheme gives a white background and false gives colorAccent; a null
        // metadata or null flag throws here.
        when(metadata?.isLightTheme!!) {
            true -> applyLightThemeBackground()

            else -> applyDarkThemeBackground()
        }

        // The adapter is created on the first bind only. Later binds of a recycled holder swap
        // items and the ratio into the same adapter.
        when (innerAdapter) {
            null -> {
                innerAdapter = CollectionItemAdapter(list, viewHolderType, host)
                // The ratio is set before the adapter is attached.
                innerAdapter?.setRatio(widthRatio)
                innerRecyclerView.adapter = innerAdapter
                // Nested scrolling is turned off, so the inner list does not pass scroll events to
                // the outer list as nested scrolls.
                ViewCompat.setNestedScrollingEnabled(innerRecyclerView, false)
                innerRecyclerView.isNestedScrollingEnabled = false
            }
            else -> {
                val adapter = innerAdapter
                adapter?.setRatio(widthRatio)
                // The cast needs a non-null list on every later bind; the first bind passes the
                // list to the constructor as it is, null included.
                adapter?.setItems(list as List<ChildItem>, viewHolderType)
            }
        }
    }

}
