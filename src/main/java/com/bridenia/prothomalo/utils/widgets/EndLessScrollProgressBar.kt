package com.bridenia.prothomalo.utils.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar

/**
 * Small spinner at the bottom of a paged list, shown while the next page loads.
 */
class EndLessScrollProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyleSmall
) : ProgressBar(context, attrs, defStyleAttr) {

    init {
        // Indeterminate, because the spinner shows no progress value.
        isIndeterminate = true
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        // GONE, so the hidden spinner takes no space at the end of the list.
        visibility = View.GONE
    }
}
