/*
 * Builds an ordinal-indexed table that gives twenty feed item types the numbers 1 through 20,
 * filled once when the class initializes; every other type reads 0. Its set and order differ from
 * A and B. It has no ROW_2_CHILD_ITEM, MAGAZINE_ITEM or TYPE_LOAD_MORE_2, and it adds types such
 * as VIEWPAGER_MAGAZINE_SLIDER_ITEM and NATIVE_ADS_ITEM2.
 */
package com.bridenia.prothomalo.adapter;

import com.bridenia.prothomalo.nativead.ItemViewType;

/**
 * Maps each feed item type to its case index in the item view type switch.
 */
public final class FeedItemTypeMapC {
    public static final int[] itemViewTypeMap = new int[ItemViewType.values().length];

    static {
        itemViewTypeMap[ItemViewType.TITLE_BELOW_IMAGE_TRANSPARENT_ITEM.ordinal()] = 1;
        itemViewTypeMap[ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM.ordinal()] = 2;
        itemViewTypeMap[ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM_HORIZONTAL.ordinal()] = 3;
        itemViewTypeMap[ItemViewType.LEFT_IMAGE_CHILD_ITEM.ordinal()] = 4;
        // Because ROW_2_CHILD_ITEM is absent, HALF_LEFT_IMAGE_CHILD_ITEM moves up to 5 here, while
        // A and B give it 7.
        itemViewTypeMap[ItemViewType.HALF_LEFT_IMAGE_CHILD_ITEM.ordinal()] = 5;
        itemViewTypeMap[ItemViewType.HOME_TOP_SLIDER.ordinal()] = 6;
        itemViewTypeMap[ItemViewType.TYPE_LOAD_MORE.ordinal()] = 7;
        itemViewTypeMap[ItemViewType.EXTRA_SPACE.ordinal()] = 8;
        itemViewTypeMap[ItemViewType.TITLE_INSIDE_IMAGE_ITEM.ordinal()] = 9;
        itemViewTypeMap[ItemViewType.VIEWPAGER_MAGAZINE_SLIDER_ITEM.ordinal()] = 10;
        itemViewTypeMap[ItemViewType.TITLE_BELOW_HALF_FEATURED_ITEM.ordinal()] = 11;
        itemViewTypeMap[ItemViewType.NATIVE_ADS_ITEM.ordinal()] = 12;
        itemViewTypeMap[ItemViewType.NATIVE_ADS_ITEM2.ordinal()] = 13;
        itemViewTypeMap[ItemViewType.WIDGET_ADS_ITEM.ordinal()] = 14;
        itemViewTypeMap[ItemViewType.WIDGET_ITEM.ordinal()] = 15;
        itemViewTypeMap[ItemViewType.TITLE_NO_IMAGE_CHILD.ordinal()] = 16;
        itemViewTypeMap[ItemViewType.LARGE_IMAGE_STORY_ITEM.ordinal()] = 17;
        // LEFT_IMAGE_MEDIUM_ITEM is listed near the end, so it reads 18 here against 6 in A and B.
        // The values follow position in this list, not order in the enum.
        itemViewTypeMap[ItemViewType.LEFT_IMAGE_MEDIUM_ITEM.ordinal()] = 18;
        itemViewTypeMap[ItemViewType.TITLE_INSIDE_IMAGE_GRID_ITEM.ordinal()] = 19;
        itemViewTypeMap[ItemViewType.TITLE_INSIDE_IMAGE_HORIZONTAL.ordinal()] = 20;
    }
}
