package com.bridenia.prothomalo.adapter;

import com.bridenia.prothomalo.nativead.ItemViewType;

/**
 * Maps each feed item type to its case index in the item view type switch.
 */
public final class FeedItemTypeMapD {
    /**
     * Every ordinal has a slot. Types not listed, such as VIEWPAGER_MAGAZINE_SLIDER_ITEM, stay 0
     * and fall to the default branch.
     */
    public static final int[] $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType = new int[ItemViewType.values().length];

    static {
        // Numbers run 1 to 22 contiguously and match only the switch that reads this array. The
        // first nine match FeedItemTypeMapC, after which they diverge.
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.TITLE_BELOW_IMAGE_TRANSPARENT_ITEM.ordinal()] = 1;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM.ordinal()] = 2;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM_HORIZONTAL.ordinal()] = 3;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.LEFT_IMAGE_CHILD_ITEM.ordinal()] = 4;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.HALF_LEFT_IMAGE_CHILD_ITEM.ordinal()] = 5;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.HOME_TOP_SLIDER.ordinal()] = 6;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.TYPE_LOAD_MORE.ordinal()] = 7;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.EXTRA_SPACE.ordinal()] = 8;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.TITLE_INSIDE_IMAGE_ITEM.ordinal()] = 9;
        // TITLE_INSIDE_IMAGE_GRADIENT_ITEM takes case 10, the slot FeedItemTypeMapC gives to
        // VIEWPAGER_MAGAZINE_SLIDER_ITEM. Sharing a number across tables does not share a type.
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.TITLE_INSIDE_IMAGE_GRADIENT_ITEM.ordinal()] = 10;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.TITLE_BELOW_HALF_FEATURED_ITEM.ordinal()] = 11;
        // MAGAZINE_ITEM and HALF_TITLE_BELOW_LARGE_IMAGE_ITEM are mapped here but not in
        // FeedItemTypeMapC. That pushes the trailing entries two higher, for example
        // TITLE_INSIDE_IMAGE_HORIZONTAL at 22 versus 20.
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.MAGAZINE_ITEM.ordinal()] = 12;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.NATIVE_ADS_ITEM.ordinal()] = 13;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.NATIVE_ADS_ITEM2.ordinal()] = 14;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.WIDGET_ADS_ITEM.ordinal()] = 15;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.WIDGET_ITEM.ordinal()] = 16;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.HALF_TITLE_BELOW_LARGE_IMAGE_ITEM.ordinal()] = 17;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.TITLE_NO_IMAGE_CHILD.ordinal()] = 18;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.LARGE_IMAGE_STORY_ITEM.ordinal()] = 19;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.LEFT_IMAGE_MEDIUM_ITEM.ordinal()] = 20;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.TITLE_INSIDE_IMAGE_GRID_ITEM.ordinal()] = 21;
        $SwitchMap$com$bridenia$prothomalo$model$feed$FeedItemType[ItemViewType.TITLE_INSIDE_IMAGE_HORIZONTAL.ordinal()] = 22;
    }
}
