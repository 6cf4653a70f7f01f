/*
 * Builds an ordinal-indexed table, filled once at class initialization, that gives twenty-two feed
 * item types the numbers 1 through 22; any unlisted type reads 0. Its first nine entries match
 * FeedItemTypeMapC exactly.
 */
package com.bridenia.prothomalo.adapter;

import com.bridenia.prothomalo.nativead.ItemViewType;

/**
 * Maps each feed item type to its case index in the item view type switch.
 */
public final class FeedItemTypeMapD {
    public static final int[] itemViewTypeMap = new int[ItemViewType.values().length];

    static {
        itemViewTypeMap[ItemViewType.TITLE_BELOW_IMAGE_TRANSPARENT_ITEM.ordinal()] = 1;
        itemViewTypeMap[ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM.ordinal()] = 2;
        itemViewTypeMap[ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM_HORIZONTAL.ordinal()] = 3;
        itemViewTypeMap[ItemViewType.LEFT_IMAGE_CHILD_ITEM.ordinal()] = 4;
        itemViewTypeMap[ItemViewType.HALF_LEFT_IMAGE_CHILD_ITEM.ordinal()] = 5;
        itemViewTypeMap[ItemViewType.HOME_TOP_SLIDER.ordinal()] = 6;
        itemViewTypeMap[ItemViewType.TYPE_LOAD_MORE.ordinal()] = 7;
        itemViewTypeMap[ItemViewType.EXTRA_SPACE.ordinal()] = 8;
        itemViewTypeMap[ItemViewType.TITLE_INSIDE_IMAGE_ITEM.ordinal()] = 9;
        // At 10 this table has TITLE_INSIDE_IMAGE_GRADIENT_ITEM where C has
        // VIEWPAGER_MAGAZINE_SLIDER_ITEM, so a stored 10 names a different type in each table.
        itemViewTypeMap[ItemViewType.TITLE_INSIDE_IMAGE_GRADIENT_ITEM.ordinal()] = 10;
        itemViewTypeMap[ItemViewType.TITLE_BELOW_HALF_FEATURED_ITEM.ordinal()] = 11;
        // MAGAZINE_ITEM, and HALF_TITLE_BELOW_LARGE_IMAGE_ITEM further down, are absent from C.
        // Because of them, entries from NATIVE_ADS_ITEM onward sit first one and then two above
        // their values in C; for example, TITLE_INSIDE_IMAGE_HORIZONTAL reads 22 here and 20
        // there.
        itemViewTypeMap[ItemViewType.MAGAZINE_ITEM.ordinal()] = 12;
        itemViewTypeMap[ItemViewType.NATIVE_ADS_ITEM.ordinal()] = 13;
        itemViewTypeMap[ItemViewType.NATIVE_ADS_ITEM2.ordinal()] = 14;
        itemViewTypeMap[ItemViewType.WIDGET_ADS_ITEM.ordinal()] = 15;
        itemViewTypeMap[ItemViewType.WIDGET_ITEM.ordinal()] = 16;
        itemViewTypeMap[ItemViewType.HALF_TITLE_BELOW_LARGE_IMAGE_ITEM.ordinal()] = 17;
        itemViewTypeMap[ItemViewType.TITLE_NO_IMAGE_CHILD.ordinal()] = 18;
        itemViewTypeMap[ItemViewType.LARGE_IMAGE_STORY_ITEM.ordinal()] = 19;
        itemViewTypeMap[ItemViewType.LEFT_IMAGE_MEDIUM_ITEM.ordinal()] = 20;
        itemViewTypeMap[ItemViewType.TITLE_INSIDE_IMAGE_GRID_ITEM.ordinal()] = 21;
        itemViewTypeMap[ItemViewType.TITLE_INSIDE_IMAGE_HORIZONTAL.ordinal()] = 22;
    }
}
