/*
 * Estimates, in pixels, how far a scrollable child has scrolled from its top when isSlidingUp is
 * true, or how much content is left below its visible area when it is false. It handles
 * ScrollView, ListView and RecyclerView. A null view, any other view type, an attached list with
 * no adapter, or a list with no laid-out children gives 0. The two list cases assume every row is
 * as tall as the first or last visible child.
 */
package com.bridenia.oxygen.utils.slidingpanel;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollableViewHelper {
    public int getScrollableViewScrollPosition(View scrollableView, boolean isSlidingUp) {
        if (scrollableView == null) {
            return 0;
        } else if (scrollableView instanceof ScrollView) {
            if (isSlidingUp) {
                return scrollableView.getScrollY();
            } else {
                ScrollView sv = (ScrollView) scrollableView;
                View child = sv.getChildAt(0);
                // The content child's bottom minus the visible bottom edge; for example a child
                // bottom of 2000, a height of 800 and a scrollY of 900 leave 300 px below.
                return (child.getBottom() - (sv.getHeight() + sv.getScrollY()));
            }
        } else if (scrollableView instanceof ListView) {
            final ListView listView = (ListView) scrollableView;

            // A list with no laid-out children skips to the final return of 0.
            if (listView.getChildCount() > 0) {

                if (listView.getAdapter() == null)
                    return 0;

                if (isSlidingUp) {
                    View firstChild = listView.getChildAt(0);
                    // For example, first visible position 5, row height 100 and first top -30 give
                    // 5*100 - (-30) = 530.
                    return listView.getFirstVisiblePosition() * firstChild.getHeight()
                            - firstChild.getTop();
                } else {
                    View lastChild = listView.getChildAt(listView.getChildCount() - 1);
                    // Counts the rows after the last visible one and multiplies by its height; for
                    // example 20 items with last visible position 14 and height 100 give 5*100 =
                    // 500.
                    int lastChildBottomPadding =
                            (listView.getAdapter().getCount() - listView.getLastVisiblePosition()
                                    - 1) * lastChild.getHeight();
                    return lastChild.getBottom() + lastChildBottomPadding - listView.getBottom();
                }
            }
        } else if ((scrollableView instanceof RecyclerView)) {
            RecyclerView recyclerView = (RecyclerView) scrollableView;
            if (recyclerView.getChildCount() > 0) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

                if (recyclerView.getAdapter() == null) {
                    return 0;
                }

                if (isSlidingUp) {
                    View firstChild = recyclerView.getChildAt(0);
                    // The first child's layout position times its decorated height, minus its
                    // decorated top; position 3, height 120 and top -40 give 400.
                    return (recyclerView.getChildLayoutPosition(firstChild) * lm.getDecoratedMeasuredHeight(firstChild)) - lm.getDecoratedTop(firstChild);
                } else {
                    View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                    int lastItemPosition = (recyclerView.getAdapter().getItemCount() - 1);
                    int heightBeforeLastItem =
                            (lm.getDecoratedMeasuredHeight(lastChild) * lastItemPosition);
                    // For example 10 items, decorated height 100, decorated bottom 900 and a
                    // RecyclerView bottom of 800 give 900 + 9*100 - 800 = 1000.
                    return lm.getDecoratedBottom(lastChild) + heightBeforeLastItem - recyclerView.getBottom();
                }
            }
        }

        return 0;
    }
}
