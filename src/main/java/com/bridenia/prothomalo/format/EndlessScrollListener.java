/*
 * Starts paging when a RecyclerView is scrolled down close to its last item. On each downward
 * scroll while loading is clear, it compares the items left below the visible window with a
 * threshold, then advances the page counter and calls onLoadMore. The loading flag starts set and
 * is set again after each call, so disableLoading must be called before the next page can be
 * requested.
 */
package com.bridenia.prothomalo.format;

import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private int visibleThreshold = 5;
    private int currentPage = 0;

    private int firstVisibleItem, visibleItemCount, totalItemCount;

    private boolean loading = true;

    private RecyclerLayoutHelper layoutHelper;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (dy > 0) { // check for scroll down
            if (!loading) {
                layoutHelper = RecyclerLayoutHelper.of(recyclerView);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = layoutHelper.getItemCount();
                firstVisibleItem = layoutHelper.findFirstVisibleItemPosition();

                // Triggers once the items beyond the visible ones fit within the first visible
                // position plus the threshold; e.g. 20 total, 6 visible, first at 9: 14 <= 14, so
                // the next page is requested.
                if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                    currentPage++;
                    onLoadMore(currentPage);
                    loading = true;
                }
            }
        }
    }

    public void disableLoading() {
        loading = false;
    }

    public void reset() {
        currentPage = 0;
        loading = true;
    }

    public abstract void onLoadMore(int currentPage);
}
