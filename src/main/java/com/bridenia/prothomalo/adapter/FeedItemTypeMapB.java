package com.bridenia.prothomalo.adapter;

import com.bridenia.prothomalo.nativead.ItemViewType;

/**
 * Maps each feed item type to its case index in the item view type switch.
 */
public final class FeedItemTypeMapB {
    /**
     * One slot per enum constant. Types left out of this table read as 0 and reach only the
     * default branch of the switch that uses it.
     */
    public static final int[] $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType = new int[ItemViewType.values().length];

    static {
        // This is an independent numbering. Equal numbers here and in FeedItemTypeMapA do not mean
        // equal types once past 20. Keep these values in step only with the switch that reads this
        // array.
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.TITLE_BELOW_IMAGE_TRANSPARENT_ITEM.ordinal()] = 1;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM.ordinal()] = 2;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM_HORIZONTAL.ordinal()] = 3;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.LEFT_IMAGE_CHILD_ITEM.ordinal()] = 4;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.ROW_2_CHILD_ITEM.ordinal()] = 5;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.LEFT_IMAGE_MEDIUM_ITEM.ordinal()] = 6;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.HALF_LEFT_IMAGE_CHILD_ITEM.ordinal()] = 7;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.HOME_TOP_SLIDER.ordinal()] = 8;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.TYPE_LOAD_MORE.ordinal()] = 9;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.TYPE_LOAD_MORE_2.ordinal()] = 10;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.EXTRA_SPACE.ordinal()] = 11;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.TITLE_INSIDE_IMAGE_ITEM.ordinal()] = 12;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.TITLE_BELOW_HALF_FEATURED_ITEM.ordinal()] = 13;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.MAGAZINE_ITEM.ordinal()] = 14;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.NATIVE_ADS_ITEM.ordinal()] = 15;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.NATIVE_ADS_ITEM_ROW_1_1.ordinal()] = 16;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.NATIVE_ADS_ITEM_ROW_1_2.ordinal()] = 17;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.NATIVE_ADS_ITEM_ROW_2.ordinal()] = 18;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.NATIVE_ADS_ITEM_ROW_3.ordinal()] = 19;
        // Unlike FeedItemTypeMapA, no entries for WIDGET_ADS_ITEM_NEW, HOME_TOP_ADS_ITEM or
        // BLANK_WIDGET_ITEM follow. So WIDGET_ITEM is 21 here rather than 23, and every later case
        // is 2 or 3 lower. For example, TAB_ITEM_ROW_2 is 33 here versus 36.
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.WIDGET_ADS_ITEM.ordinal()] = 20;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.WIDGET_ITEM.ordinal()] = 21;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.HORIZONTAL_STORY_LIST_ITEM.ordinal()] = 22;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.HORIZONTAL_COLLECTION_LIST_ITEM.ordinal()] = 23;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.COLLECTION_NAME_ITEM.ordinal()] = 24;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.HALF_TITLE_BELOW_LARGE_IMAGE_ITEM.ordinal()] = 25;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.BREAKING_NEWS_ITEM.ordinal()] = 26;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.TITLE_NO_IMAGE_CHILD.ordinal()] = 27;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.TITLE_OPINION_CHILD.ordinal()] = 28;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.VIEWPAGER_GROUP.ordinal()] = 29;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.TRENDING_STORIES_TYPE.ordinal()] = 30;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.BUNDLE_SNAPSHOT_LABEL_CONTAINER.ordinal()] = 31;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.TAB_ITEM.ordinal()] = 32;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.TAB_ITEM_ROW_2.ordinal()] = 33;
    }
}
