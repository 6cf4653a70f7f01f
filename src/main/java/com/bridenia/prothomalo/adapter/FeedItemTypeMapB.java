/*
 * Builds the same kind of ordinal-indexed table as FeedItemTypeMapA, filled once at class
 * initialization, giving thirty-three feed item types the numbers 1 through 33. Any type not
 * listed reads 0. The first twenty entries match A number for number, and the two tables part ways
 * from WIDGET_ITEM onward.
 */
package com.bridenia.prothomalo.adapter;

import com.bridenia.prothomalo.nativead.ItemViewType;

/**
 * Maps each feed item type to its case index in the item view type switch.
 */
public final class FeedItemTypeMapB {
    /**
     * Has one slot per ItemViewType constant, so any type's ordinal is a valid index. A type left
     * unassigned below, such as HOME_TOP_ADS_ITEM, reads 0.
     */
    public static final int[] itemViewTypeMap = new int[ItemViewType.values().length];

    static {
        // Numbering starts at 1, leaving 0 as the reading for any type not listed.
        itemViewTypeMap[ItemViewType.TITLE_BELOW_IMAGE_TRANSPARENT_ITEM.ordinal()] = 1;
        itemViewTypeMap[ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM.ordinal()] = 2;
        itemViewTypeMap[ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM_HORIZONTAL.ordinal()] = 3;
        itemViewTypeMap[ItemViewType.LEFT_IMAGE_CHILD_ITEM.ordinal()] = 4;
        itemViewTypeMap[ItemViewType.ROW_2_CHILD_ITEM.ordinal()] = 5;
        itemViewTypeMap[ItemViewType.LEFT_IMAGE_MEDIUM_ITEM.ordinal()] = 6;
        itemViewTypeMap[ItemViewType.HALF_LEFT_IMAGE_CHILD_ITEM.ordinal()] = 7;
        itemViewTypeMap[ItemViewType.HOME_TOP_SLIDER.ordinal()] = 8;
        itemViewTypeMap[ItemViewType.TYPE_LOAD_MORE.ordinal()] = 9;
        itemViewTypeMap[ItemViewType.TYPE_LOAD_MORE_2.ordinal()] = 10;
        itemViewTypeMap[ItemViewType.EXTRA_SPACE.ordinal()] = 11;
        itemViewTypeMap[ItemViewType.TITLE_INSIDE_IMAGE_ITEM.ordinal()] = 12;
        itemViewTypeMap[ItemViewType.TITLE_BELOW_HALF_FEATURED_ITEM.ordinal()] = 13;
        itemViewTypeMap[ItemViewType.MAGAZINE_ITEM.ordinal()] = 14;
        itemViewTypeMap[ItemViewType.NATIVE_ADS_ITEM.ordinal()] = 15;
        itemViewTypeMap[ItemViewType.NATIVE_ADS_ITEM_ROW_1_1.ordinal()] = 16;
        itemViewTypeMap[ItemViewType.NATIVE_ADS_ITEM_ROW_1_2.ordinal()] = 17;
        itemViewTypeMap[ItemViewType.NATIVE_ADS_ITEM_ROW_2.ordinal()] = 18;
        itemViewTypeMap[ItemViewType.NATIVE_ADS_ITEM_ROW_3.ordinal()] = 19;
        itemViewTypeMap[ItemViewType.WIDGET_ADS_ITEM.ordinal()] = 20;
        // A puts WIDGET_ADS_ITEM_NEW and HOME_TOP_ADS_ITEM before this entry, so WIDGET_ITEM takes
        // 21 here against 23 in A. From HORIZONTAL_STORY_LIST_ITEM on, each entry is three below
        // A, for example TAB_ITEM_ROW_2 is 33 here against 36.
        itemViewTypeMap[ItemViewType.WIDGET_ITEM.ordinal()] = 21;
        itemViewTypeMap[ItemViewType.HORIZONTAL_STORY_LIST_ITEM.ordinal()] = 22;
        itemViewTypeMap[ItemViewType.HORIZONTAL_COLLECTION_LIST_ITEM.ordinal()] = 23;
        itemViewTypeMap[ItemViewType.COLLECTION_NAME_ITEM.ordinal()] = 24;
        itemViewTypeMap[ItemViewType.HALF_TITLE_BELOW_LARGE_IMAGE_ITEM.ordinal()] = 25;
        itemViewTypeMap[ItemViewType.BREAKING_NEWS_ITEM.ordinal()] = 26;
        itemViewTypeMap[ItemViewType.TITLE_NO_IMAGE_CHILD.ordinal()] = 27;
        itemViewTypeMap[ItemViewType.TITLE_OPINION_CHILD.ordinal()] = 28;
        itemViewTypeMap[ItemViewType.VIEWPAGER_GROUP.ordinal()] = 29;
        itemViewTypeMap[ItemViewType.TRENDING_STORIES_TYPE.ordinal()] = 30;
        itemViewTypeMap[ItemViewType.BUNDLE_SNAPSHOT_LABEL_CONTAINER.ordinal()] = 31;
        itemViewTypeMap[ItemViewType.TAB_ITEM.ordinal()] = 32;
        itemViewTypeMap[ItemViewType.TAB_ITEM_ROW_2.ordinal()] = 33;
    }
}
