package com.bridenia.prothomalo.format

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

interface ScreenHost {
    /**
     * Passes a named value from a screen to its host.
     */
    fun sendEvent(data: Pair<String, Any>)

    /**
     * The screen name is the back-stack name that lets the host find the fragment again later;
     * animation names the transition ("slide_left", "slide_up").
     */
    fun openFragment(fragment: Fragment,
                     screenName: String,
                     animation: String)

    fun getToolbar():Toolbar

}
