/*
 * Maps each listed ItemViewType constant to its own number from 1 to 52, in one table indexed by
 * ordinal and filled once by the static initializer on first class load. Reading
 * itemViewTypeMap[type.ordinal()] gives an int that code can switch on in place of the enum. The
 * ordinals are read when the class loads, so reordering the enum's constants does not change which
 * number each constant receives. A constant not listed here reads as 0.
 */
package com.bridenia.prothomalo.nativead;

public final class LayoutTypeSwitchMap {
    /**
     * Indexed only by ItemViewType ordinals; an ordinal taken from a different enum would read an
     * unrelated slot or go past the end of the array.
     */
    public final static int[] itemViewTypeMap;

    static {
        // The length equals the number of constants, so every ordinal fits; the numbers are
        // assigned below in increasing order, one per line, with none used twice.
        itemViewTypeMap = new int[ItemViewType.values().length];
        itemViewTypeMap[ItemViewType.MAGAZINE_ITEM.ordinal()] = 1;
        itemViewTypeMap[ItemViewType.MAGAZINE_GROUP.ordinal()] = 2;
        itemViewTypeMap[ItemViewType.AUTHOR_PROFILE_ITEM.ordinal()] = 3;
        itemViewTypeMap[ItemViewType.STORY_ITEM.ordinal()] = 4;
        itemViewTypeMap[ItemViewType.LEFT_IMAGE_CHILD_ITEM.ordinal()] = 5;
        itemViewTypeMap[ItemViewType.ROW_2_CHILD_ITEM.ordinal()] = 6;
        itemViewTypeMap[ItemViewType.TITLE_INSIDE_IMAGE_GRID_ITEM.ordinal()] = 7;
        itemViewTypeMap[ItemViewType.LEFT_IMAGE_MEDIUM_ITEM.ordinal()] = 8;
        itemViewTypeMap[ItemViewType.LARGE_IMAGE_STORY_ITEM.ordinal()] = 9;

        itemViewTypeMap[ItemViewType.TITLE_BELOW_IMAGE_TRANSPARENT_ITEM.ordinal()] = 10;
        itemViewTypeMap[ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM.ordinal()] = 11;

        itemViewTypeMap[ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM_HORIZONTAL.ordinal()] = 12;
        itemViewTypeMap[ItemViewType.HOME_TOP_SLIDER.ordinal()] = 13;
        itemViewTypeMap[ItemViewType.TYPE_LOAD_MORE.ordinal()] = 14;
        itemViewTypeMap[ItemViewType.TYPE_LOAD_MORE_2.ordinal()] = 15;
        itemViewTypeMap[ItemViewType.EXTRA_SPACE.ordinal()] = 16;
        itemViewTypeMap[ItemViewType.TITLE_INSIDE_IMAGE_ITEM.ordinal()] = 17;
        itemViewTypeMap[ItemViewType.TITLE_BELOW_HALF_FEATURED_ITEM.ordinal()] = 18;

        // Ad layouts occupy 19 to 27; for example, NATIVE_ADS_ITEM_ROW_2 gives 23 and
        // HOME_TOP_ADS_ITEM gives 27.
        itemViewTypeMap[ItemViewType.NATIVE_ADS_ITEM.ordinal()] = 19;
        itemViewTypeMap[ItemViewType.NATIVE_ADS_ITEM2.ordinal()] = 20;

        itemViewTypeMap[ItemViewType.NATIVE_ADS_ITEM_ROW_1_1.ordinal()] = 21;
        itemViewTypeMap[ItemViewType.NATIVE_ADS_ITEM_ROW_1_2.ordinal()] = 22;

        itemViewTypeMap[ItemViewType.NATIVE_ADS_ITEM_ROW_2.ordinal()] = 23;
        itemViewTypeMap[ItemViewType.NATIVE_ADS_ITEM_ROW_3.ordinal()] = 24;
        itemViewTypeMap[ItemViewType.WIDGET_ADS_ITEM.ordinal()] = 25;
        itemViewTypeMap[ItemViewType.WIDGET_ADS_ITEM_NEW.ordinal()] = 26;
        itemViewTypeMap[ItemViewType.HOME_TOP_ADS_ITEM.ordinal()] = 27;

        itemViewTypeMap[ItemViewType.WIDGET_ITEM.ordinal()] = 28;
        itemViewTypeMap[ItemViewType.BLANK_WIDGET_ITEM.ordinal()] = 29;
        itemViewTypeMap[ItemViewType.BREAKING_NEWS_ITEM.ordinal()] = 30;
        itemViewTypeMap[ItemViewType.HORIZONTAL_STORY_LIST_ITEM.ordinal()] = 31;
        itemViewTypeMap[ItemViewType.HORIZONTAL_COLLECTION_LIST_ITEM.ordinal()] = 32;

        itemViewTypeMap[ItemViewType.COLLECTION_NAME_ITEM.ordinal()] = 33;
        itemViewTypeMap[ItemViewType.SETTINGS_ITEM.ordinal()] = 34;
        itemViewTypeMap[ItemViewType.HALF_TITLE_BELOW_LARGE_IMAGE_ITEM.ordinal()] = 35;
        itemViewTypeMap[ItemViewType.HALF_LEFT_IMAGE_CHILD_ITEM.ordinal()] = 36;
        itemViewTypeMap[ItemViewType.TITLE_NO_IMAGE_CHILD.ordinal()] = 37;
        itemViewTypeMap[ItemViewType.TITLE_OPINION_CHILD.ordinal()] = 38;

        itemViewTypeMap[ItemViewType.VIEWPAGER_GROUP.ordinal()] = 39;
        itemViewTypeMap[ItemViewType.VIEWPAGER_MAGAZINE_SLIDER_ITEM.ordinal()] = 40;
        itemViewTypeMap[ItemViewType.TITLE_INSIDE_IMAGE_GRADIENT_ITEM.ordinal()] = 41;
        itemViewTypeMap[ItemViewType.TRENDING_STORIES_TYPE.ordinal()] = 42;
        itemViewTypeMap[ItemViewType.CARD_SHARE_WIDGET.ordinal()] = 43;



        // Numbering continues at 44 straight after 43; the blank lines between groups only
        // separate the groups visually, and just the assigned values matter.
        itemViewTypeMap[ItemViewType.BUNDLE_SNAPSHOT_LABEL_CONTAINER.ordinal()] = 44;
        itemViewTypeMap[ItemViewType.BUNDLE_SNAPSHOT_LABEL.ordinal()] = 45;

        itemViewTypeMap[ItemViewType.STORY_NOTIFICATION_VIEW_HOLDER.ordinal()] = 46;
        itemViewTypeMap[ItemViewType.RELATED_VIEW_HOLDER.ordinal()] = 47;
        itemViewTypeMap[ItemViewType.HOME_NOTIFICATION_VIEW_HOLDER.ordinal()] = 48;
        itemViewTypeMap[ItemViewType.TITLE_INSIDE_IMAGE_HORIZONTAL.ordinal()] = 49;
        // No space is allowed before 50 and 51 in these lines, but the lack of a space does not
        // change the stored values.
        itemViewTypeMap[ItemViewType.VIEWPAGER_BOTTOM_INDICATOR.ordinal()] =50;

        // Tab Types
        itemViewTypeMap[ItemViewType.TAB_ITEM.ordinal()] =51;
        // 52 is the highest number in the table, so a new entry stays unique only if it uses a
        // number above 52.
        itemViewTypeMap[ItemViewType.TAB_ITEM_ROW_2.ordinal()] =52;
    }
}
