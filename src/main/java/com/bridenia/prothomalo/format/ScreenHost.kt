package com.bridenia.prothomalo.format

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

interface ScreenHost {
    /**
     * Passes a named value from a screen to its host.
     */
    fun sendEvent(data: Pair<String, Any>)

    /**
     * The tag lets the host find the fragment again later.
     */
    fun openFragment(fragment: Fragment,
                     screenName: String,
                     fragmentTag: String)

    fun getToolbar():Toolbar

}
