/*
 * Shows a horizontal row of stories that snaps to items, inside an outer list, backed by one
 * CollectionAdapter3 per holder. init sets up the inner RecyclerView once with a snap helper, a
 * horizontal layout manager, a private view pool and 8 dp spacing. bind then sets the background
 * from the theme and either creates the adapter or refreshes the existing one. Nested scrolling is
 * turned off when the adapter is first attached.
 */
package com.bridenia.prothomalo.collection.holder

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.adapter.CollectionAdapter3
import com.bridenia.prothomalo.format.ScreenHost
import com.bridenia.prothomalo.format.dpToPx
import com.bridenia.prothomalo.format.getLayoutManagerHorizontal
import com.bridenia.prothomalo.nativead.ItemViewType
import com.bridenia.prothomalo.utils.widgets.SpacingItemDecoration

class StoryListViewHolder(private var view: View) : RecyclerView.ViewHolder(view) {
    private val innerRecyclerView: RecyclerView
    private var adapter: CollectionAdapter3? = null
    init {
        innerRecyclerView = view.findViewById(R.id.default_collection_row_rv_inner_collection)
        // LinearSnapHelper settles the row on the nearest item after a fling.
        val snapHelper = androidx.recyclerview.widget.LinearSnapHelper()
        snapHelper.attachToRecyclerView(innerRecyclerView)
        innerRecyclerView.layoutManager = innerRecyclerView.getLayoutManagerHorizontal()
        // A fresh pool per holder, so this row's item views are not shared with other inner lists.
        innerRecyclerView.setRecycledViewPool(RecyclerView.RecycledViewPool())
        // Each 8 dp gap is converted to pixels for the current screen density.
        innerRecyclerView.addItemDecoration(SpacingItemDecoration(false, true, dpToPx(8), dpToPx(8), dpToPx(8), dpToPx(8)))
    }
    private fun applyDarkBackground(){
        innerRecyclerView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.dark_theme_background_color))
    }
    private fun applyLightBackground(){
        innerRecyclerView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.light_theme_background_color))
    }

    /**
     * screenHost and sourceTag are read only when the adapter is first created; later binds ignore
     * them.
     */
    fun bind(list: List<ChildItem>?, viewHolderType: ItemViewType,  ratio: Double, metadata: AssociatedMetadata?, screenHost: ScreenHost, sourceTag: String?) {
        // Without metadata the light background applies.
        if(metadata?.isLightTheme ?: true) applyLightBackground() else applyDarkBackground()
        // The adapter is created on the first bind only; later binds push new items and the ratio
        // into it.
        if(null == adapter){
           adapter = CollectionAdapter3(list, metadata, viewHolderType, screenHost, sourceTag)
           adapter?.ratio = ratio
           innerRecyclerView.adapter = adapter

            // Both calls set the same nested-scrolling flag on the inner list.
            androidx.core.view.ViewCompat.setNestedScrollingEnabled(innerRecyclerView, false)
            innerRecyclerView.isNestedScrollingEnabled = false
        } else {
            adapter?.ratio = ratio
            // A null list empties the row, as on the first bind.
            adapter?.updateItems(list.orEmpty(), metadata, viewHolderType)
        }
    }

}
