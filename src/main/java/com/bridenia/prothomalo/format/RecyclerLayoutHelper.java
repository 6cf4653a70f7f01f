/*
 * Finds the item count and the adapter position of the first visible child of a RecyclerView,
 * whatever layout manager it uses. It scans the laid-out children with an OrientationHelper for
 * the scroll axis and compares their decorated edges with the padded viewport. The layout manager
 * is read once in the constructor, so a helper reflects the manager set when of was called.
 * EndlessScrollListener builds a new one on every scroll.
 */
package com.bridenia.prothomalo.format;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerLayoutHelper {
    private final RecyclerView.LayoutManager layoutManager;
    private final RecyclerView recyclerView;

    private RecyclerLayoutHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.layoutManager = recyclerView.getLayoutManager();
    }

    public static RecyclerLayoutHelper of(RecyclerView recyclerView) {
        if (recyclerView == null) throw new NullPointerException("Recycler View is null");
        return new RecyclerLayoutHelper(recyclerView);
    }

    public int getItemCount() {
        return (layoutManager == null ? 0 : layoutManager.getItemCount());
    }

    public int findFirstVisibleItemPosition() {
        // With completelyVisible false, the first child overlapping the viewport is returned, so
        // acceptPartiallyVisible has no effect here.
        View child = findOneVisibleChild(0, layoutManager.getChildCount(), false, true);
        // NO_POSITION results when no laid-out child overlaps the padded area.
        return child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
    }

    private View findOneVisibleChild(int fromIndex, int toIndex, boolean completelyVisible,
                                     boolean acceptPartiallyVisible) {
        OrientationHelper helper;
        if (layoutManager.canScrollVertically()) {
            helper = OrientationHelper.createVerticalHelper(layoutManager);
        } else {
            helper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        final int start = helper.getStartAfterPadding();
        final int end = helper.getEndAfterPadding();
        // Steps toward toIndex, which is excluded, so swapping the bounds scans the children from
        // last to first.
        final int next = toIndex > fromIndex ? 1 : -1;
        View partiallyVisible = null;
        for (int i = fromIndex; i != toIndex; i += next) {
            final View child = layoutManager.getChildAt(i);
            final int childStart = helper.getDecoratedStart(child);
            final int childEnd = helper.getDecoratedEnd(child);
            // A child counts as visible if any part lies inside the padded range; e.g. start 0,
            // end 1000, a child spanning 980 to 1100 passes.
            if (childStart < end && childEnd > start) {
                if (!completelyVisible) {
                    return child;
                } else if (childStart >= start && childEnd <= end) {
                    return child;
                } else if (acceptPartiallyVisible && partiallyVisible == null) {
                    partiallyVisible = child;
                }
            }
        }
        // Null when nothing overlaps; otherwise the first partly visible child, kept only because
        // no fully visible one was found.
        return partiallyVisible;
    }
}
