/*
 * Shows a horizontally scrolling row of collection items inside an outer list. The inner list gets
 * its snapping, layout manager, spacing and view pool once, at construction. Each bind first sets
 * the background from the metadata theme. On the first call it then creates the inner adapter; on
 * later calls it hands the new items and view type to that adapter, so a recycled holder keeps one
 * adapter.
 */
package com.bridenia.prothomalo.author

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.adapter.CollectionItemAdapter
import com.bridenia.prothomalo.format.ScreenHost
import com.bridenia.prothomalo.format.getLayoutManagerHorizontal
import com.bridenia.prothomalo.nativead.ItemViewType
import com.bridenia.prothomalo.utils.widgets.SpacingItemDecoration

class CollectionItemListViewHolder(private val rootView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(rootView) {
    private val TAG = CollectionItemListViewHolder::class.java.simpleName
    private val innerRecyclerView: androidx.recyclerview.widget.RecyclerView = rootView.findViewById(R.id.default_collection_row_rv_inner_collection)
    private var innerAdapter: CollectionItemAdapter? = null
    init {
        // LinearSnapHelper settles each fling so that one item comes to rest centred in the row.
        androidx.recyclerview.widget.LinearSnapHelper().attachToRecyclerView(innerRecyclerView)
        innerRecyclerView.layoutManager = innerRecyclerView.getLayoutManagerHorizontal()
        innerRecyclerView.addItemDecoration(SpacingItemDecoration(true, true, 8, 8, 8, 8))
        // Each holder gets a pool of its own, so inner item views are not shared with other rows'
        // inner lists.
        innerRecyclerView.setRecycledViewPool(RecyclerView.RecycledViewPool())
    }

    private fun setAccentBackground() {
        innerRecyclerView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.colorAccent))
    }

    private fun setWhiteBackground() {
        innerRecyclerView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.white))
    }

    fun bind(list: List<ChildItem>?, viewHolderType: ItemViewType, ratio: Double, metadata: AssociatedMetadata?,
             screenHost: ScreenHost) {
        // A light theme, or no metadata, gives white; a dark theme the accent colour.
        when (metadata?.isLightTheme) {
            true -> setWhiteBackground()
            false -> setAccentBackground()
            null -> setWhiteBackground()
        }
        if (innerAdapter == null) {
            innerAdapter = CollectionItemAdapter(list, viewHolderType, screenHost)
            // Ratio is set only when the adapter is created; later binds pass no ratio to the
            // existing adapter.
            innerAdapter?.ratio = ratio
            innerRecyclerView.adapter = innerAdapter
            // Nested scrolling is turned off so the inner list does not dispatch its scroll events
            // to the outer scrolling parent.
            androidx.core.view.ViewCompat.setNestedScrollingEnabled(innerRecyclerView, false)
            innerRecyclerView.setNestedScrollingEnabled(false)
        } else {
            // On a rebind a null list clears the items, as on the first bind.
            if (list != null) {
                innerAdapter?.setItems(list, viewHolderType)
            } else innerAdapter?.setItems(emptyList(), viewHolderType)

        }
    }
}
