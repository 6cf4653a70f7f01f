/*
 * Binds the collection name header row. The title and click tag are set first. Without metadata,
 * the header is shown in the light theme. With metadata, its show-name flag makes the header
 * visible; when that flag is off, the caller's showCollection flag either shows the header or
 * removes it with GONE. The theme flag then picks one of two background and text colour pairs.
 */
package com.bridenia.prothomalo.author

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata

/*
here we have the collection name label
 */
class TrendingCollectionViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
    private val rootView: View = view
    private val titleView: TextView = rootView.findViewById(R.id.collection_name_row_tv_collection_name)
    private val container:androidx.appcompat.widget.LinearLayoutCompat = rootView.findViewById(R.id.collection_name_row_tv_collection_name_container)

    /**
     * Each theme sets the background and text colour together, so switching themes on a recycled
     * row replaces both.
     */
    private fun applyDarkTheme() {
        container.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.dark_theme_background_color))
        titleView.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
    }

    private fun applyLightTheme() {
        container.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.light_theme_background_color))
        titleView.setTextColor(ContextCompat.getColor(itemView.context, R.color.attribute_name_color))
    }

    fun bind(showCollection: Boolean?, title: String?, metadata: AssociatedMetadata?, listner: View.OnClickListener) {
        titleView.setOnClickListener(listner)
        titleView.tag = adapterPosition
        // An empty or null title leaves the current text in place.
        if (!TextUtils.isEmpty(title))
            titleView.text = title?.trim()
        // This early return skips both the metadata visibility rules and the theme choice below.
        if (metadata == null) {
            container.visibility = View.VISIBLE
            applyLightTheme()
            return
        }
        container.visibility =
                if (metadata.isShowCollectionName) {
                    View.VISIBLE
                } else {
                    when (showCollection) {
                        true -> View.VISIBLE
                        // GONE takes the header out of the layout, so it leaves no gap.
                        false -> View.GONE
                        null -> throw NullPointerException()
                    }
                }

        when (metadata.isLightTheme) {
            true -> applyLightTheme()
            false -> applyDarkTheme()
        }
    }
}
