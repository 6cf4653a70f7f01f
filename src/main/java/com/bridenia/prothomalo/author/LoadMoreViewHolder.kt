/*
 * Binds the primary load-more footer row. It works like the secondary holder: it wires the click
 * listener and position tag, sets a top margin of 0 or -16dp, and hides the load-more text by
 * template type. It then sets the title and theme colors, and throws on null metadata. The one
 * difference is that the metadata's navigateToTitle, when present, is shown in place of the given
 * title.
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

class LoadMoreViewHolder(itemView:View) : RecyclerView.ViewHolder(itemView) {

    private val container = itemView.findViewById<LinearLayout>(R.id.load_more_row_ll_main_container)!!
    private val titleView = itemView.findViewById<TextView>(R.id.load_more_row_tv_title)
    private val loadMoreTextView = itemView.findViewById<TextView>(R.id.load_more_row_tv_more_text)

    fun bind(title: String?, metadata: AssociatedMetadata?, listner: View.OnClickListener, useZeroMargin: Boolean) {


        container.setOnClickListener(listner)
        container.tag = adapterPosition

        // The cast needs the parent to supply MarginLayoutParams. requestLayout makes the new top
        // margin, 0 or -16dp, take effect.
        val lp = container.layoutParams as ViewGroup.MarginLayoutParams
        if (useZeroMargin) {
            lp.setMargins(0, dpToPx(0), 0, 0)
        } else {
            lp.setMargins(0, dpToPx(-16), 0, 0)
        }
        container.requestLayout()

        val templateType = TemplateComponent.getTemplateComponent(metadata)

        // TYPE_12S_4C removes the text's space with GONE; every other template keeps the space
        // with INVISIBLE, so the text is never shown here.
        if (TemplateComponent.TYPE_12S_4C == templateType) {
            loadMoreTextView.visibility = View.GONE
        } else {
            loadMoreTextView.visibility = View.INVISIBLE
        }

        // navigateToTitle is consulted only when title is non-null. For example, title "More" with
        // navigateToTitle "All" shows "All", while a null title leaves the view unchanged even if
        // navigateToTitle is set.
        if (title != null) {
            titleView.visibility = View.VISIBLE
            if (metadata?.navigateToTitle != null) {
                titleView.text = metadata?.navigateToTitle
            } else {
                titleView.text = title
            }
        }

        // Null metadata throws KotlinNullPointerException after the earlier steps have already
        // changed the view.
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
