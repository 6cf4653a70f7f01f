/*
 * Adds padding around RecyclerView children from six constructor options. In non-vertical mode
 * items get left, right and bottom spacing, and top spacing only at the start of the list. In
 * vertical mode items get top, right and bottom spacing, and left spacing only on the first item.
 */
package com.bridenia.prothomalo.utils.widgets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val hasHeader: Boolean = false, private val vertical: Boolean = false,
                            private val leftSpacing: Int = 0, private val topSpacing: Int = 0,
                            private val rightSpacing: Int = 0, private val bottomSpacing: Int = 0) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (!vertical) {
            // With a header, position 0 gets no offsets at all, and position 1, the first item
            // after it, is the only one given top spacing.
            if (hasHeader) {
                if (parent.getChildAdapterPosition(view) != 0) {
                    if (parent.getChildAdapterPosition(view) == 1) {
                        outRect.top = topSpacing
                    }
                    outRect.left = leftSpacing
                    outRect.right = rightSpacing
                    outRect.bottom = bottomSpacing
                }
            } else {
                // Without a header, positions 0 and 1 both get top spacing; from position 2 on the
                // top offset is left as it comes in.
                if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == 1) {
                    outRect.top = topSpacing
                }
                outRect.left = leftSpacing
                outRect.right = rightSpacing
                outRect.bottom = bottomSpacing
            }
        } else {
            // Only the first item gets a leading left gap, so neighbours are separated by right
            // spacing alone.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = leftSpacing
            }
            outRect.top = topSpacing
            outRect.right = rightSpacing
            outRect.bottom = bottomSpacing
        }
    }
}
