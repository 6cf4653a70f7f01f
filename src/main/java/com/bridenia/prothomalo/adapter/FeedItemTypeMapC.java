package com.bridenia.prothomalo.adapter;

import com.bridenia.prothomalo.nativead.ItemViewType;

/**
 * Maps each feed item type to its case index in the item view type switch.
 */
public final class FeedItemTypeMapC {
    /**
     * Covers only 20 types. Every other constant, including ROW_2_CHILD_ITEM and MAGAZINE_ITEM,
     * stays 0 and reaches the default branch.
     */
    public static final int[] $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType = new int[ItemViewType.values().length];

    static {
        // Numbering is local to this table. Only the first four types share numbers with the other
        // maps. From HALF_LEFT_IMAGE_CHILD_ITEM on, values differ, for example 5 here versus 7 in
        // FeedItemTypeMapA.
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.TITLE_BELOW_IMAGE_TRANSPARENT_ITEM.ordinal()] = 1;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM.ordinal()] = 2;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM_HORIZONTAL.ordinal()] = 3;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.LEFT_IMAGE_CHILD_ITEM.ordinal()] = 4;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.HALF_LEFT_IMAGE_CHILD_ITEM.ordinal()] = 5;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.HOME_TOP_SLIDER.ordinal()] = 6;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.TYPE_LOAD_MORE.ordinal()] = 7;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.EXTRA_SPACE.ordinal()] = 8;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.TITLE_INSIDE_IMAGE_ITEM.ordinal()] = 9;
        // VIEWPAGER_MAGAZINE_SLIDER_ITEM and NATIVE_ADS_ITEM2 appear in this table. Its switch
        // must handle cases 10 and 13 for them.
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.VIEWPAGER_MAGAZINE_SLIDER_ITEM.ordinal()] = 10;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.TITLE_BELOW_HALF_FEATURED_ITEM.ordinal()] = 11;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.NATIVE_ADS_ITEM.ordinal()] = 12;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.NATIVE_ADS_ITEM2.ordinal()] = 13;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.WIDGET_ADS_ITEM.ordinal()] = 14;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.WIDGET_ITEM.ordinal()] = 15;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.TITLE_NO_IMAGE_CHILD.ordinal()] = 16;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.LARGE_IMAGE_STORY_ITEM.ordinal()] = 17;
        // LEFT_IMAGE_MEDIUM_ITEM is placed late here (18), not 6 as in the first two maps. Its
        // position in the enum plays no part, because only the assigned number matters.
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.LEFT_IMAGE_MEDIUM_ITEM.ordinal()] = 18;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.TITLE_INSIDE_IMAGE_GRID_ITEM.ordinal()] = 19;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.TITLE_INSIDE_IMAGE_HORIZONTAL.ordinal()] = 20;
    }
}
