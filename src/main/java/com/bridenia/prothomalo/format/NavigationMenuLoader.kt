package com.bridenia.prothomalo.format

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import com.google.gson.Gson
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.MenuItemModel
import com.bridenia.oxygen.models.NavMenu
import com.bridenia.oxygen.models.NavMenuGroup
import com.bridenia.oxygen.models.config.menugroups.MenuGroup
import com.bridenia.prothomalo.main.activities.SectionPagerActivity
import com.bridenia.prothomalo.preferences.LocalPreferenceManager

/**
 * Builds the navigation menu items shown in the hamburger menu and
 * handles opening the section pager when a menu item is tapped.
 */
class NavigationMenuLoader(
    private val context: Context,
    /** When true, placeholder menu items (Home, Notification, Settings, Bookmark)
     *  and blank rows at the top and bottom are added around the real items. */
    private val showPlaceholders: Boolean
) {

    companion object {
        // ── SharedPreference keys
        private const val SP_LAYOUT = "SP_LAYOUT"
    }

    // ─────────────────────────────────────────
    //  Public API
    // ─────────────────────────────────────────

    /**
     * Reads the menu layout from SharedPreferences, parses it,
     * groups sub-sections under their parent, sorts by rank,
     * and returns the final list of [com.bignerdranch.expandablerecyclerview.Model.ParentListItem] items.
     */
    fun buildMenuItems(): List<com.bignerdranch.expandablerecyclerview.Model.ParentListItem> {
        // An empty or missing saved layout becomes "{}", so parsing yields an empty MenuGroup and
        // the loop adds nothing instead of failing.
        val savedLayout = LocalPreferenceManager.getInstance(context).getPreference(SP_LAYOUT)
        val layout = if (TextUtils.isEmpty(savedLayout)) "{}" else savedLayout

        val gson = Gson()
        val parsed = gson.fromJson(layout, MenuGroup::class.java)

        val parentMenuItems = HashMap<String?, NavMenuGroup>()
        val menuFlatMap     = HashMap<String, NavMenuGroup>()

        // A null parse result or a missing item list leaves both maps empty, so the result is
        // empty or holds only placeholders.
        parsed?.menuGroup?.items?.forEach { model ->
            val parentId = model.parentId

            // A sub-item can arrive before its parent; its group is created first and the parent's
            // model is filled in later by setMenuItem on the same key.
            if (parentId == null) {
                // ── Top-level item
                when {
                    parentMenuItems.containsKey(model.id) -> {
                        parentMenuItems[model.id]?.setMenuItem(model)
                    }
                    else -> {
                        val group = NavMenuGroup()
                        group.setMenuItem(model)
                        // A top-level item with a null id throws here.
                        parentMenuItems[model.id!!] = group
                    }
                }
            } else {
                // ── Sub-item: attach to parent's group
                when {
                    parentMenuItems.containsKey(parentId) -> {
                        parentMenuItems[parentId]?.addSubsection(model)
                    }
                    else -> {
                        val group = NavMenuGroup()
                        group.addSubsection(model)
                        parentMenuItems[parentId] = group
                    }
                }
            }
        }

        // ── Groups without a parent item: promote their sub-items to top level
        parentMenuItems.forEach { (_, group) ->
            when {
                // Sub-items whose parent never appeared are each shown as their own top-level
                // entry, keyed by their own id; a sub-item with a null id is dropped.
                group.menuItem == null && group.childItemList?.isNotEmpty() == true -> {
                    group.childItemList?.forEach { subItem ->
                        val subGroup = NavMenuGroup()
                        subGroup.setMenuItem(subItem)
                        subItem.id?.let { menuFlatMap[it] = subGroup }
                    }
                }
                else -> menuFlatMap[group.menuItem?.id!!] = group
            }
        }

        // ── Sort by rank and return
        val result = ArrayList<com.bignerdranch.expandablerecyclerview.Model.ParentListItem>(menuFlatMap.values)
        // Sorting happens before placeholders are added, so the placeholders and the blank rows
        // are never ranked and keep their fixed positions.
        result.sortWith(MenuRankComparator.RANK_COMPARATOR)

        if (showPlaceholders) {
            addPlaceholderItems(result)
        }

        return result
    }

    // ─────────────────────────────────────────
    //  Internal helpers
    // ─────────────────────────────────────────

    /** Adds static placeholder entries (Home, Notifications etc.) */
    private fun addPlaceholderItems(list: MutableList<com.bignerdranch.expandablerecyclerview.Model.ParentListItem>) {
        val homeLabel         = context.resources.getString(R.string.home_menu_placeholder)
        list.add(createPlaceholderGroup(R.drawable.ic_drawer_home, homeLabel))

        val notificationLabel = context.resources.getString(R.string.notification_menu_placeholder)
        list.add(createPlaceholderGroup(R.drawable.ic_drawer_notification, notificationLabel))

        val settingsLabel     = context.resources.getString(R.string.settings_menu_placeholder)
        list.add(createPlaceholderGroup(R.drawable.ic_menu_settings, settingsLabel))

        val bookmarkLabel     = context.resources.getString(R.string.bookmark_menu_placeholder)
        list.add(createPlaceholderGroup(R.drawable.ic_menu_ebook, bookmarkLabel))

        // The blank row goes in at index 0 after the four placeholders were appended, so with
        // three ranked items the list holds blank, three items, Home, Notification, Settings,
        // Bookmark, blank, nine rows in all.
        list.add(0, NavMenuGroup()) // blank separator at top
        list.add(     NavMenuGroup()) // blank separator at bottom
    }

    private fun createPlaceholderGroup(drawableRes: Int, label: String): NavMenuGroup {
        val group = NavMenuGroup()
        group.setImageResource(drawableRes)

        val menu = NavMenu()
        // Every placeholder uses the same id "0", so the id cannot tell one placeholder from
        // another.
        menu.setId("0")
        menu.setTitle(label)
        group.setMenuItem(menu)

        return group
    }

    /**
     * Called when the user taps a menu item that has a section.
     * Builds a list of [MenuItemModel] descriptors and hands off
     * to [SectionPagerActivity] to render them as pages.
     *
     * @param item     the selected menu group
     * @param position position reported by the click (may be adjusted for placeholders)
     */
    fun openSectionPager(item: NavMenuGroup?, position: Int) {
        var adjustedPosition = position
        val subsections = ArrayList<MenuItemModel>()

        when {
            // ── Item has an explicit section name
            item?.menuItem?.getSection()?.getName() != null -> {
                val menuItem   = item.menuItem
                val collectionSlug = menuItem?.collectionSlug
                val colorHex   = item.menuItem?.data?.colorHex

                if (collectionSlug != null) {
                    val model = MenuItemModel()
                    model.title = item.menuItem?.title
                    model.slug = collectionSlug
                    // The stored colour is the packed ARGB int written as decimal text, not the
                    // original hex string; an item without a colour stores none.
                    model.sectionColor = colorHex?.let { Color.parseColor(it).toString() }
                    subsections.add(model)
                }

                // Only children with a section name and a collection slug become pages, and these
                // pages carry no colour.
                item.childItemList!!.forEach { sub ->
                    if (sub.sectionName != null) {
                        val slug = sub.collectionSlug
                        if (slug != null) {
                            val model = MenuItemModel()
                            model.title = sub.title
                            model.slug = slug
                            subsections.add(model)
                        }
                    }
                }
            }

            // ── Placeholder-type item: open its child sections
            item != null && !TextUtils.isEmpty(item.menuItem?.type) &&
            item.menuItem?.isTypePlaceholder()!! -> {
                item.childItemList!!.forEach { sub ->
                    if (sub.sectionName != null) {
                        val slug = sub.collectionSlug
                        if (slug != null) {
                            val model = MenuItemModel()
                            model.title = sub.title
                            model.slug = slug
                            // Every child page takes the parent's colour, or none when the
                            // parent has no colorHex.
                            model.sectionColor = item.menuItem?.data?.colorHex?.let {
                                Color.parseColor(it).toString()
                            }
                            subsections.add(model)
                        }
                    }
                }
                // The position is one less for this branch only. Items matching neither branch
                // still open the pager with an empty list.
                adjustedPosition--
            }
        }

        SectionPagerActivity.start(
            context            = context,
            menuItemList       = subsections,
            position           = adjustedPosition
        )
    }

    /** Sorts menu groups by their rank. */
    private class MenuRankComparator private constructor() : Comparator<com.bignerdranch.expandablerecyclerview.Model.ParentListItem?> {

        override fun compare(left: com.bignerdranch.expandablerecyclerview.Model.ParentListItem?, right: com.bignerdranch.expandablerecyclerview.Model.ParentListItem?): Int {
            // Both sides must be NavMenuGroup items with a menu item and a rank, or the comparison
            // throws. A blank NavMenuGroup has no rank, which is why placeholders are added after
            // sorting.
            val leftRank  = (left  as NavMenuGroup).menuItem?.rank as Long
            val rightRank = (right as NavMenuGroup).menuItem?.rank!!
            return when {
                leftRank < rightRank -> -1
                leftRank == rightRank -> 0
                else -> 1
            }
        }

        companion object {
            val RANK_COMPARATOR = MenuRankComparator()
        }
    }
}
