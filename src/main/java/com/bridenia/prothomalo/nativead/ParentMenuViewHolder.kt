/*
 * Group row of the expandable navigation menu, built on the library's ParentViewHolder. The
 * five-argument constructor looks up the row views and keeps the adapter callback and placeholder
 * flag. For view types 0 and 2 those fields stay null, so bind and the expand handling skip their
 * work. The library's own row-click toggle is turned off, and expansion comes from the expand
 * button or, for placeholder-type groups, the name. setExpanded fixes the arrow's resting angle
 * without animation, while onExpansionToggled animates it on each toggle.
 */
package com.bridenia.prothomalo.nativead

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.NavMenuGroup
import com.bridenia.prothomalo.adapter.NavMenuAdapter

open class ParentMenuViewHolder : com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder {

    var nameView: TextView? = null
        private set
    private var expandButton: ImageButton? = null
    private var groupDivider: View? = null

    private var showPlaceholder = false
    private var homeDivider: View? = null

    private var callback: NavMenuAdapter? = null

    constructor(view: View?) : super(view) {
        view?.findViewById<ImageView>(R.id.section_parent_group_icon)
    }

    constructor(
            callback: NavMenuAdapter?,
            view: View?,
            listener: NavMenuAdapter.OnMenuGroupSelectedListener?,
            viewType: Int,
            showPlaceholder: Boolean
    ) : this(view) {
        val context = view?.context
        // View types 0 and 2 have no menu row views to bind
        if (viewType != 0 && viewType != 2) {
            expandButton = view?.findViewById<View>(R.id.menu_expand_button) as ImageButton
            nameView = view?.findViewById<View>(R.id.menu_item_name) as TextView
            homeDivider = view?.findViewById<View>(R.id.home_divider) as View
            groupDivider = view?.findViewById<View>(R.id.menu_group_divider) as View
            this.callback = callback
            this.showPlaceholder = showPlaceholder
        }
    }

    /**
     * Returning false stops the library toggling on a click anywhere in the row; only the
     * listeners set in bind toggle expansion.
     */
    public override fun shouldItemViewClickToggleExpansion(): Boolean {
        return false
    }


    @SuppressLint("ObsoleteSdkInt")
    public override fun onExpansionToggled(expanded: Boolean) {
        super.onExpansionToggled(expanded)
        // The animation is built only when an expand button exists; without one it stays null and
        // the safe call below skips startAnimation.
        var rotateAnimation: RotateAnimation? = null
        if (expandButton != null) {
            if (expanded) {
                // Expanding turns the arrow from 180 to 0 degrees and collapsing from -180 to 0,
                // both about the button's own centre (pivot 0.5 of width and height).
                rotateAnimation = RotateAnimation(180.0f, 0.0f, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            } else {
                rotateAnimation = RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            }
        }
        if (rotateAnimation != null) {
            rotateAnimation.duration = 200
        }
        if (rotateAnimation != null) {
            // fillAfter keeps the last frame of the 200 ms animation instead of jumping back when
            // it ends.
            rotateAnimation.fillAfter = true
        }
        expandButton?.startAnimation(rotateAnimation)
    }

    public override fun setExpanded(expanded: Boolean) {
        super.setExpanded(expanded)
        // The resting angle is 180 degrees when expanded and 0 when collapsed, applied with no
        // animation.
        expandButton?.rotation = if (expanded) 180.0f else 0.0f
    }

    /**
     * collapseView and expandView go through the library so the adapter inserts or removes the
     * child rows; the method is open so subclasses can change what a toggle does.
     */
    open fun toggleExpanded() {
        if (isExpanded) {
            collapseView()
        } else {
            expandView()
        }
    }


    /**
     * Does nothing unless the constructor found the row views, which view types 0 and 2 never do.
     */
    fun bind(navMenuGroup: NavMenuGroup) {
        if (nameView != null) {
            // In placeholder mode the home divider is hidden, and the group divider is shown only
            // on the group titled with the home placeholder string. Otherwise the home divider is
            // shown and the group divider is left as it was.
            if (showPlaceholder) {
                homeDivider?.visibility = View.GONE
                if (navMenuGroup.menuItem?.title == nameView?.resources?.getString(R.string.home_menu_placeholder)) {
                    groupDivider?.visibility = View.VISIBLE
                } else {
                    groupDivider?.visibility = View.GONE
                }
            } else {
                homeDivider?.visibility = View.VISIBLE
            }
            // The !! holds because nameView was checked non-null above, and a view always has a
            // context.
            nameView?.text = navMenuGroup.getName(nameView?.context!!)
            // The button is hidden only for an empty child list: zero children gives GONE, while a
            // null list or one with children gives VISIBLE.
            if (navMenuGroup.childItemList == null || navMenuGroup.childItemList!!.size != 0) {
                expandButton?.visibility = View.VISIBLE
            } else {
                expandButton?.visibility = View.GONE
            }
            // The name gets a click handler only for a menu item with a non-empty type that is a
            // placeholder; the handler toggles expansion and then tells the adapter which group
            // was chosen.
            if (!TextUtils.isEmpty(navMenuGroup.menuItem?.type)) {
                if (navMenuGroup.menuItem?.isTypePlaceholder!!) {
                    nameView?.setOnClickListener(View.OnClickListener {
                        toggleExpanded()
                        callback?.selectGroup(navMenuGroup)
                    }
                    )
                }
            }
            // Reassigned on every bind, so a recycled holder keeps a single button handler.
            expandButton?.setOnClickListener { toggleExpanded() }
        }
    }

}
