package com.bridenia.prothomalo.author

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata

/**
 * A blank gap between feed blocks, in the background of the block's theme.
 */
class ExtraSpaceViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(metadata: AssociatedMetadata?) {
        // Light unless told otherwise: null metadata and a null isLightTheme both give the light
        // background.
        val color = if (metadata?.isLightTheme != false) R.color.light_theme_background_color else R.color.dark_theme_background_color
        itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, color))
    }
}
