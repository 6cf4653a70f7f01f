/*
 * Binds the secondary load-more footer row. bind wires the click listener and position tag, sets
 * the container's top margin, and hides the load-more text in one of two ways depending on the
 * template type. It then shows the title when one is given and colors the row from the metadata
 * theme. Null metadata makes bind throw, but only after all the earlier changes have been applied.
 */
package com.bridenia.prothomalo.author

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.components.TemplateComponent
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.prothomalo.format.dpToPx

class LoadMoreSecondaryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val container = itemView.findViewById<LinearLayout>(R.id.load_more_row_ll_main_container2)!!
    private val titleView = itemView.findViewById<TextView>(R.id.load_more_row_tv_title2)
    private val loadMoreTextView = itemView.findViewById<TextView>(R.id.load_more_row_tv_more_text2)

    fun bind(title: String?, metadata: AssociatedMetadata?, listner: View.OnClickListener, useZeroMargin: Boolean) {


        container.setOnClickListener(listner)
        container.tag = adapterPosition

        // The cast needs the parent to supply MarginLayoutParams; any other type throws
        // ClassCastException. The -16dp case moves the row up by 16dp, and requestLayout makes the
        // changed margin take effect.
        val lp = container.layoutParams as ViewGroup.MarginLayoutParams
        if (useZeroMargin) {
            lp.setMargins(0, dpToPx(0), 0, 0)
        } else {
            lp.setMargins(0, dpToPx(-16), 0, 0)
        }
        container.requestLayout()
        val templateType = TemplateComponent.getTemplateComponent(metadata)

        // Both outcomes hide the text: GONE for the TYPE_12S_4C template frees its space, while
        // INVISIBLE keeps the space reserved.
        if (TemplateComponent.TYPE_12S_4C == templateType) {
            loadMoreTextView.visibility = View.GONE
        } else {
            loadMoreTextView.visibility = View.INVISIBLE
        }

        // A null title leaves the title view's earlier text and visibility unchanged.
        if (title != null) {
            titleView.visibility = View.VISIBLE
            titleView.text = title
        }

        // Null metadata throws KotlinNullPointerException, after the listener, margin, visibility
        // and title have already been set.
        metadata?.let {
            if (it.isLightTheme) {
                applyLightTheme()
            } else {
                applyDarkTheme()
            }

        } ?: kotlin.run {
            throw KotlinNullPointerException()
        }
    }

    private fun applyDarkTheme() {
        container.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.dark_theme_background_color))
        titleView.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_theme_secondary_text_color))
        loadMoreTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_theme_secondary_text_color))
    }

    private fun applyLightTheme() {
        container.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.light_theme_background_color))
        titleView.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_color_grey))
        loadMoreTextView.setTextColor(ContextCompat.getColor(itemView.context,R.color.dark_color_grey))
    }
}
