package com.bridenia.oxygen.models;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A top-level menu entry with its sub-entries, as one expandable row of the drawer. position is
 * the selected sub-entry (-1 = the entry itself); a group without an entry is a blank row.
 */
public class NavMenuGroup implements com.bignerdranch.expandablerecyclerview.Model.ParentListItem {

    private NavMenu menuItem;

    /**
     * Starts empty and has no setter, so it is never null.
     */
    private List<NavMenu> childItemList = new ArrayList<>();

    /**
     * Stays -1 until a sub-entry is selected. setPosition takes any int without checking it
     * against childItemList.
     */
    private int position = -1;

    private boolean isSelected;

    private int mImageResource;

    public NavMenu getMenuItem() {
        return menuItem;
    }

    public void setMenuItem(NavMenu menuItem) {
        this.menuItem = menuItem;
    }

    public List<NavMenu> getChildItemList() {
        return childItemList;
    }

    /**
     * Keeps the order of adding; a sub-entry added twice appears twice.
     */
    public void addSubsection(NavMenu subsection) {
        childItemList.add(subsection);
    }

    /**
     * Every group starts collapsed in the expandable list.
     */
    public boolean isInitiallyExpanded() {
        return false;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getImageResource() {
        return mImageResource;
    }

    public void setImageResource(int imageResource) {
        this.mImageResource = imageResource;
    }

    /** The title shown for the group; empty for a blank row. */
    public String getName(Context context) {
        return menuItem != null && menuItem.getTitle() != null ? menuItem.getTitle() : "";
    }
}
