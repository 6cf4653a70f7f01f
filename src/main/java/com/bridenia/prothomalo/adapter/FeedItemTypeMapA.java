/*
 * Builds a lookup table that turns a feed item type into a small case number, using the type's
 * ordinal as the index. The table is sized from the enum's constant count and filled once in the
 * static initializer, so it is complete before any other class can read it. Thirty-six types get
 * the numbers 1 through 36 in the order listed, and every other type keeps Java's default of 0.
 */
package com.bridenia.prothomalo.adapter;

import com.bridenia.prothomalo.nativead.ItemViewType;

/**
 * Maps each feed item type to its case index in the item view type switch.
 */
public final class FeedItemTypeMapA {
    /**
     * Sizing by values().length gives one slot per ItemViewType constant, so every ordinal is a
     * valid index and a lookup never goes out of bounds; a type not assigned below reads 0.
     */
    public static final int[] itemViewTypeMap = new int[ItemViewType.values().length];

    static {
        // Numbering starts at 1, which leaves 0 as the reading for unlisted types. Each number is
        // given to only one type.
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
        // FeedItemTypeMapB lacks this entry, HOME_TOP_ADS_ITEM and BLANK_WIDGET_ITEM, so the later
        // numbers differ between the two tables: WIDGET_ITEM reads 23 here but 21 there. A value
        // taken from one table therefore cannot be looked up against the other.
        itemViewTypeMap[ItemViewType.WIDGET_ADS_ITEM_NEW.ordinal()] = 21;
        itemViewTypeMap[ItemViewType.HOME_TOP_ADS_ITEM.ordinal()] = 22;
        itemViewTypeMap[ItemViewType.WIDGET_ITEM.ordinal()] = 23;
        itemViewTypeMap[ItemViewType.BLANK_WIDGET_ITEM.ordinal()] = 24;
        itemViewTypeMap[ItemViewType.HORIZONTAL_STORY_LIST_ITEM.ordinal()] = 25;
        itemViewTypeMap[ItemViewType.HORIZONTAL_COLLECTION_LIST_ITEM.ordinal()] = 26;
        itemViewTypeMap[ItemViewType.COLLECTION_NAME_ITEM.ordinal()] = 27;
        itemViewTypeMap[ItemViewType.HALF_TITLE_BELOW_LARGE_IMAGE_ITEM.ordinal()] = 28;
        itemViewTypeMap[ItemViewType.BREAKING_NEWS_ITEM.ordinal()] = 29;
        itemViewTypeMap[ItemViewType.TITLE_NO_IMAGE_CHILD.ordinal()] = 30;
        itemViewTypeMap[ItemViewType.TITLE_OPINION_CHILD.ordinal()] = 31;
        itemViewTypeMap[ItemViewType.VIEWPAGER_GROUP.ordinal()] = 32;
        itemViewTypeMap[ItemViewType.TRENDING_STORIES_TYPE.ordinal()] = 33;
        itemViewTypeMap[ItemViewType.BUNDLE_SNAPSHOT_LABEL_CONTAINER.ordinal()] = 34;
        itemViewTypeMap[ItemViewType.TAB_ITEM.ordinal()] = 35;
        // The last entry holds the highest value, 36, which equals the count of listed types.
        itemViewTypeMap[ItemViewType.TAB_ITEM_ROW_2.ordinal()] = 36;
    }
}
