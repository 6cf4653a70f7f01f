/*
 * Turns a list of NavMenuGroup parents with NavMenu children into an expandable navigation drawer,
 * optionally with a header row at position 0 and a footer row at the last position.
 * getItemViewType marks the header and footer positions, and onCreateViewHolder and
 * onBindViewHolder handle those rows themselves while passing every other row to
 * ExpandableRecyclerAdapter. Clicks on parent and child rows move a single selectedGroup, redraw
 * the whole list and, except for placeholder-typed groups, report the group to the hosting
 * activity. That activity is required to implement OnMenuGroupSelectedListener.
 */
package com.bridenia.prothomalo.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.auth.AuthApp
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.NavMenu
import com.bridenia.oxygen.models.NavMenuGroup
import com.bridenia.prothomalo.main.activities.MainActivity
import com.bridenia.prothomalo.main.activities.WebViewActivity
import com.bridenia.prothomalo.nativead.ChildMenuViewHolder
import com.bridenia.prothomalo.nativead.ParentMenuViewHolder
import com.bridenia.prothomalo.threading.ThreadUtils
import com.bridenia.prothomalo.preferences.LocalPreferenceManager
import com.bridenia.qtauth.activities.LoginActivity

@Suppress("DEPRECATION")
class NavMenuAdapter(private val activity: Activity, parentItemList: List<com.bignerdranch.expandablerecyclerview.Model.ParentListItem>,
                     private val showHeader: Boolean) : com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter<ParentMenuViewHolder, ChildMenuViewHolder>(parentItemList) {
    private val context: Context = activity
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var listener: OnMenuGroupSelectedListener? = null
    private var selectedGroup: NavMenuGroup? = null

    private val isHeaderPosition: (position: Int) -> Boolean = { position -> position == 0 }
    /**
     * With a header, the footer is the last row, so with 8 items it is position 7. Without a
     * header the position is compared with NO_POSITION (-1), which a bound row never has, so no
     * row counts as the footer.
     */
    private val isFooterPosition: (position: Int) -> Boolean = { position ->
        if (showHeader) {
            position == itemCount - 1
        } else position == RecyclerView.NO_POSITION

    }

    /**
     * The activity doubles as the listener, so construction throws a RuntimeException if it does
     * not implement the interface.
     */
    init {
        if (activity is OnMenuGroupSelectedListener) {
            listener = activity
        } else {
            throw RuntimeException("$context must implement OnAddItemsInteractionListener")
        }
    }

    /**
     * Header and footer types apply only when showHeader is true; otherwise every row gets a
     * parent or child type from the base adapter.
     */
    override fun getItemViewType(position: Int): Int {
        if (showHeader) {
            if (isHeaderPosition(position))
                return TYPE_HEADER
            else if (isFooterPosition(position))
                return TYPE_FOOTER
        }
        return super.getItemViewType(position)
    }

    /**
     * Creates the drawer header and footer holders; other view types go to the expandable adapter
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The header and footer types come from getItemViewType.
        if (viewType == TYPE_HEADER) {
            val view: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.nav_header_main, viewGroup, false)
            return HeaderViewHolder(view)
        }
        if (viewType == TYPE_FOOTER) {
            //set privacyPolicy and Bridenia Link
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_privacy_policy, viewGroup, false)
            return PrivacyPolicyViewHolder(view)
        }
        return super.onCreateViewHolder(viewGroup, viewType)
    }

    override fun onCreateChildViewHolder(viewGroup: ViewGroup?): ChildMenuViewHolder {
        val view = inflater.inflate(R.layout.section_child_list_item, viewGroup, false)

        return ChildMenuViewHolder(view, listener)
    }

    /**
     * The click handler looks up the group whose menuItem id equals the child's parentId. It
     * stores the child's index within that group in position, makes the group the selected one and
     * notifies the listener. If no group matches, the click does nothing.
     */
    override fun onBindChildViewHolder(childViewHolder: ChildMenuViewHolder?, position: Int, childItem: Any?) {
        val navMenu = childItem as NavMenu
        childViewHolder?.bind(navMenu)
        childViewHolder?.nameView?.setOnClickListener {
            parentItemList.forEach {
                if (navMenu.parentId?.toInt() == (it as NavMenuGroup).menuItem?.id?.toInt()) {
                    // Every id is compared as Int. For example, a child with id 42 that sits third
                    // in its group's list sets position to 2. The childItemList of the matched
                    // group has to be non-null.
                    for (index in 0 until it.childItemList?.size!!) {
                        if (it.childItemList!![index].id?.toInt() == navMenu.id?.toInt()) {
                            it.position = index
                            break
                        }
                    }
                    // Unlike selectGroup, this keeps the child index in position instead of
                    // resetting it to -1.
                    selectedGroup?.isSelected = false
                    it.isSelected = true
                    selectedGroup = it
                    notifyDataSetChanged()
                    listener?.onMenuGroupSelected(it)
                    return@setOnClickListener
                }
            }

        }
    }

    override fun onCreateParentViewHolder(viewGroup: ViewGroup?): ParentMenuViewHolder {
        val view = inflater.inflate(R.layout.section_parent_list_item, viewGroup, false)

        return ParentMenuViewHolder(this, view, listener, 1, showHeader)
    }

    override fun onBindParentViewHolder(parentViewHolder: ParentMenuViewHolder?, position: Int, parentItem: com.bignerdranch.expandablerecyclerview.Model.ParentListItem?) {
        val navMenuGroup = parentItem as NavMenuGroup

        // The footer row keeps its own layout and takes no group binding.
        if (isFooterPosition(position)) return
        parentViewHolder?.bind(navMenuGroup)

        //set the title color when binding
        if (navMenuGroup.isSelected) {
            // Casting listener to Context works because the listener is the activity passed in.
            parentViewHolder?.nameView?.setTextColor(ContextCompat.getColor(listener as Context, R.color.colorPrimary))
        } else {
            parentViewHolder?.nameView?.setTextColor(ContextCompat.getColor(listener as Context, R.color.theme_secondary_color))
        }

        //groups without a type or with a non-placeholder type also notify the listener
        parentViewHolder?.nameView?.setOnClickListener(null)
        // The click listener was cleared first because holders are recycled, and a stale handler
        // could otherwise fire for another group.
        if (!TextUtils.isEmpty(navMenuGroup.menuItem?.type) && !navMenuGroup.menuItem?.isTypePlaceholder!!) {
            parentViewHolder?.nameView?.setOnClickListener {
                selectGroup(navMenuGroup)
                listener?.onMenuGroupSelected(navMenuGroup)
            }
        } else {
            if (TextUtils.isEmpty(navMenuGroup.menuItem?.type)) {
                parentViewHolder?.nameView?.setOnClickListener {
                    selectGroup(navMenuGroup)
                    listener?.onMenuGroupSelected(navMenuGroup)
                }
            } else {
                // A group with a placeholder type is only highlighted when clicked, and the
                // listener is not called.
                parentViewHolder?.nameView?.setOnClickListener {
                    selectGroup(navMenuGroup)
                }
            }
        }
    }

    /**
     * With a header, position 0 is bound here. It shows the guest heading, hides the email and
     * labels the button by login state. All other positions go to the expandable adapter's
     * binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context

        if (showHeader) {
            if (position > 0) {
                super.onBindViewHolder(holder, position)
            } else if (holder is HeaderViewHolder) {
                holder.headingView.text = context.getString(R.string.guest_user)
                holder.emailView.visibility = View.GONE
                if (AuthApp.isLoggedIn()) {
                    holder.signInButton.text = context.getString(R.string.logout)
                } else {
                    holder.signInButton.text = context.getString(R.string.menu_signin)
                }
            }

        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    /**
     * Clears the old highlight, marks the new group and redraws every row. It then sets position
     * to -1, which separates a group-level selection from a child selection that stores an index.
     */
    fun selectGroup(navMenuGroup: NavMenuGroup) {
        selectedGroup?.isSelected = false
        navMenuGroup.isSelected = true
        selectedGroup = navMenuGroup
        notifyDataSetChanged()
        navMenuGroup.position = -1
    }


    /**
     * view holder for the drawer header with the sign-in button
     */
    private inner class HeaderViewHolder(view: View) : ParentMenuViewHolder((activity as MainActivity).getNavMenuAdapter(), view, listener, 0, showHeader) {
        val emailView: TextView = view.findViewById(R.id.nav_drawer_main_tv_email)
        val headingView: TextView = view.findViewById(R.id.nav_drawer_main_tv_heading)
        private val headerContainer: ConstraintLayout? = view.findViewById(R.id.nav_drawer_header_container)
        val signInButton: TextView = view.findViewById(R.id.sign_in_button)

        init {

            // Tapping the header removes the highlight but leaves selectedGroup pointing at the
            // old group, so the next selection clears it again harmlessly.
            headerContainer?.setOnClickListener {
                selectedGroup?.isSelected = false
                notifyDataSetChanged()
            }
            signInButton.setOnClickListener {
                ThreadUtils.post {
                    // Request code 500 lets the activity recognize the login result.
                    activity.startActivityForResult(Intent(itemView.context, LoginActivity::class.java), 500)
                }
            }
        }
    }

    /**
     * view holder for BrideniaLink and privacyPolicy
     */
    private inner class PrivacyPolicyViewHolder(view: View) : ParentMenuViewHolder((activity as MainActivity).getNavMenuAdapter(), view, listener, 2, showHeader) {
        private val contentLayout: LinearLayout = view as LinearLayout
        private val brideniaLinkView: TextView = contentLayout.findViewById(R.id.bridenia_link_tv)
        private val disclaimerView: TextView = contentLayout.findViewById(R.id.disclaimer_tv)

        init {
            brideniaLinkView.setOnClickListener {
                ThreadUtils.post {
                    // The "powered-by" preference wins when it is set; an empty value falls back
                    // to the bundled string resource.
                    var url = LocalPreferenceManager.getInstance(context).getPreference("powered-by")
                    if (url.isEmpty()) {
                        url = context.resources.getString(R.string.bridenia_link_text)
                    }
                    WebViewActivity.start(contentLayout.context, url)
                }
            }
            disclaimerView.setOnClickListener {
                ThreadUtils.post {
                    // The privacy-policy URL uses the same rule: the stored preference is used
                    // first, and the bundled string is used when the preference is empty.
                    var url = LocalPreferenceManager.getInstance(context).getPreference("SP_PRIVACY_POLICY")
                    if (url.isEmpty()) {
                        url = context.resources.getString(R.string.disclaimer_link_text)

                    }
                    WebViewActivity.start(contentLayout.context, url)
                }
            }
        }
    }

    /**
     * Carries a nullable group, although every call in this adapter passes a non-null one.
     */
    interface OnMenuGroupSelectedListener {
        fun onMenuGroupSelected(navMenuGroup: NavMenuGroup?)
    }

    companion object {
        /**
         * These values must not match any view type the base adapter returns for parents or
         * children, or such rows would be taken for the header or footer.
         */
        private const val TYPE_HEADER = 1000
        private const val TYPE_FOOTER = 2000
    }

}
