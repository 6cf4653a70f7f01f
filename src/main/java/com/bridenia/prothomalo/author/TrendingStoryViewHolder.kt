/*
 * Binds one row of a ranked trending list: a rank number inside a grey circle and a headline, on a
 * background chosen by the collection theme. The grey circle is set once in the constructor. bind
 * takes a zero-based position and shows it as a one-based rank. It prefers the item's alternative
 * home headline when that headline is non-empty.
 */
package com.bridenia.prothomalo.author

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.models.latest.home.ChildItem

class TrendingStoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val container: LinearLayout
    private val numberView: TextView
    private val headlineView: TextView
    private val circleContainer: LinearLayout

    init {
        container = view.findViewById(R.id.trending_stories_item_ll_main_container)
        numberView =
            view.findViewById(R.id.trending_stories_item_tv_trending_story_number)
        headlineView =
            view.findViewById(R.id.trending_stories_item_tv_trending_story)
        circleContainer =
            view.findViewById(R.id.trending_stories_circle_container)
        // The circle looks the same on every row, so it is set once rather than on each bind.
        circleContainer.background = ContextCompat.getDrawable(
            view.context,
            R.drawable.circle_background_grey
        )
    }

    fun bind(
        item: ChildItem?,
        position: Int?,
        metadata: AssociatedMetadata?,
        listner: View.OnClickListener
    ) {

        container.setOnClickListener(listner)
        // The tag uses the holder's adapter position, not the position argument, so clicks map to
        // the adapter item.
        container.tag = adapterPosition
        // A light theme gives a white background and any other theme gives the accent colour; with
        // null metadata the background is left as it was.
        metadata?.let {
            if (it.isLightTheme) {
                container.setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.white
                    )
                )
            } else {
                container.setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.colorAccent
                    )
                )
            }
        }

        val alternativeHeadline: CharSequence? =
            item?.alternative?.home?.default?.headline
        // The alternative headline wins only when it is non-null and non-empty; otherwise the
        // plain headline is shown, which may be null when the item is null.
        if (alternativeHeadline != null && alternativeHeadline.isNotEmpty()) {
            headlineView.text = alternativeHeadline.trim().toString()
        } else {
            headlineView.text = item?.headline
        }
        // The position is zero-based, so 0 shows as "1". A null position leaves the number from an
        // earlier bind.
        position?.let {
            numberView.text = (it + 1).toString()
        }
    }
}
