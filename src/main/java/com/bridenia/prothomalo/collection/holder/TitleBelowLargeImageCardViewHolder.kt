/*
 * Turns the large-image row into a bordered card. At construction it gives the inherited main card
 * a 1 dp stroke in the border colour. Each bind runs the parent's bind, then sets the title from
 * the size_20sp attribute, hides the section name and colours the title card by the metadata
 * theme.
 */
package com.bridenia.prothomalo.collection.holder

import android.util.TypedValue
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.format.dpToPx

class TitleBelowLargeImageCardViewHolder(view: View) : TitleBelowLargeImageViewHolder(view) {
    /**
     * Stays null if the layout has no title_below_large_image_card_row_cv, and both background
     * methods then do nothing.
     */
    private var titleCard: CardView? = null

    init {
        // mainCard() is the parent's card view, so the border set here stays in place for every
        // later bind.
        mainCard().strokeWidth = dpToPx(1)
        mainCard().strokeColor = ContextCompat.getColor(this.context, R.color.border_color)
        titleCard = view.findViewById(R.id.title_below_large_image_card_row_cv)
    }

    fun applyCardDarkBackground() {
        titleCard?.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.dark_theme_background_color))
    }

    fun applyCardLightBackground() {
        titleCard?.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.light_theme_background_color))
    }

    override fun bind(childItem: ChildItem, associatedMetadata: AssociatedMetadata?, listner: View.OnClickListener) {
        super.bind(childItem, associatedMetadata, listner)
        val titleTextSize = TypedValue()
        context.theme.resolveAttribute(R.attr.size_20sp, titleTextSize, true)
        // getDimension returns pixels for the dimension that size_20sp points to, hence
        // COMPLEX_UNIT_PX; this replaces the size_22sp title the parent's bind just set.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(titleTextSize.resourceId))
        sectionNameView.visibility = View.GONE
        // Without metadata the card takes the light theme, the metadata default.
        if (associatedMetadata?.isLightTheme ?: true) {
            applyCardLightBackground()
        } else {
            applyCardDarkBackground()
        }
    }

}
