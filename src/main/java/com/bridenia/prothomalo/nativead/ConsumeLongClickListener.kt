/*
 * Returns true for every long click, so the view treats the long press as handled.
 */
package com.bridenia.prothomalo.nativead

import android.view.View

object ConsumeLongClickListener : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        return true
    }
}
