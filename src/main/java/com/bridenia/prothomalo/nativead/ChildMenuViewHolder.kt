/*
 * Child row of the expandable navigation menu: the two-argument constructor finds the title view
 * and bind writes a NavMenu's title into it. A holder built with the one-argument constructor
 * keeps nameView null, and then bind does nothing.
 */
package com.bridenia.prothomalo.nativead

import android.view.View
import android.widget.TextView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.NavMenu
import com.bridenia.prothomalo.adapter.NavMenuAdapter

class ChildMenuViewHolder : com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder {

    var nameView: TextView? = null
        private set

    constructor(view: View?) : super(view) {
    }

    constructor(view: View?, listener: NavMenuAdapter.OnMenuGroupSelectedListener?)
            : this(view) {
        // The view must contain child_section_name; a null view or a missing id makes the cast
        // throw.
        nameView = view?.findViewById<View>(R.id.child_section_name) as TextView
    }


    fun bind(subSection: NavMenu) {
        nameView?.text = subSection.title

    }
}
