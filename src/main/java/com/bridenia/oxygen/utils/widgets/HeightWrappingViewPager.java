package com.bridenia.oxygen.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class HeightWrappingViewPager extends ViewPager {

    public HeightWrappingViewPager(Context context) {
        super(context);
    }

    public HeightWrappingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Measures every child with an unbounded height and, if any child has a height,
     * gives the pager an exact height of the tallest child plus ten pixels.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Children get the pager width minus horizontal padding, clamped at 0, in the pager's own
        // width mode.
        final int width = Math.max(0,
                View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight());
        final int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        final int widthMeasureSpecEquivalent = View.MeasureSpec.makeMeasureSpec(width, widthMode);

        int height = 0;

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);

            // Height is left unbounded so that each child reports its natural height.
            child.measure(widthMeasureSpecEquivalent, View.MeasureSpec.UNSPECIFIED);
            final int currentHeight = child.getMeasuredHeight();

            if (currentHeight > height) {
                height = currentHeight;
            }
        }

        if (height != 0) {
            // For example, a tallest child of 120 px gives the pager an exact height of 130 px.
            final int extraHeight = 10;
            final int heightMeasureSpecEquivalent =
                    View.MeasureSpec.makeMeasureSpec(height + extraHeight, View.MeasureSpec.EXACTLY);

            super.onMeasure(widthMeasureSpec, heightMeasureSpecEquivalent);
        } else {
            // With no children, or only zero-height ones, the incoming height spec is kept.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
