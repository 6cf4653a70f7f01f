/*
 * Turns one home-feed item into the rows an adapter shows. getComponents maps the item's
 * associated metadata to a TemplateComponent, picks one ComponentImpl prepare method for that
 * template and hands it a new list to fill. Items whose type is not "collection" become a single
 * story. The most-commented stories are shared state: updateMostCommentedStories stores them, and
 * the two most-commented template groups read them and set mostCommentedMissing. Storing those
 * stories before the template is laid out keeps the flag false.
 */
package com.bridenia.oxygen.components

import com.bridenia.oxygen.models.CollectionAdapterItem
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.oxygen.utils.widgets.logdExt

class LayoutEngine {
    /**
     * One helper instance serves every call; it does all row building.
     */
    private val componentImpl = ComponentImpl()
    /**
     * Starts as a fresh ChildItem and stays so until updateMostCommentedStories replaces it, so
     * laying out a most-commented template first leaves the flag true.
     */
    private var mostCommentedStories: ChildItem = ChildItem()
    /** True when the last most-commented template was laid out before its stories had arrived. */
    var mostCommentedMissing = false

    fun getComponents(item: ChildItem): ArrayList<CollectionAdapterItem> {
        // Calls to getComponents on one engine run one at a time, so the flag written in one call
        // is not mixed with another call's layout.
        synchronized(this) {
            val currentAssociatedMetadata: AssociatedMetadata? = item.associatedMetadata

            // Metadata may be null; whatever template it yields, an unlisted one falls to
            // prepareComponentTen below.
            val component = TemplateComponent.getTemplateComponent(currentAssociatedMetadata)

            // A new list per call; the prepare methods add rows to it, and it is what the caller
            // gets back.
            var adapterItemList = ArrayList<CollectionAdapterItem>()

            when {
                item.type == "collection" -> {
                    // The nullable equals gives false when the metadata or its layout is null, so
                    // such collections go to the template dispatch.
                    if (currentAssociatedMetadata?.layout.equals("WidgetOrAdvertisement")) {
                        logdExt("Ignore the empty collection from the component list to be shown.")
                        if (component == TemplateComponent.TYPE_WIDGET_OR_ADVERTISEMENT) {
                            componentImpl.prepareWidgetUrlItem(adapterItemList, item)
                        } else {
                            // The list is still empty here, so a widget-or-advertisement layout
                            // whose template is not the widget one yields no rows.
                            adapterItemList = ArrayList()
                        }
                    } else {
                        // Each group of templates shares one prepare method.
                        when (component) {
                            TemplateComponent.TYPE_HOME_TOP_SLIDER, TemplateComponent.TYPE_SLIDER_FOCUS_CARD, TemplateComponent.TYPE_SLIDER_ONE_STORY, TemplateComponent.TYPE_3S_SLIDER -> componentImpl.prepareSliderStories(adapterItemList, item)
                            TemplateComponent.TYPE_12S_1AD_NEW, TemplateComponent.TYPE_5S_1AD, TemplateComponent.TYPE_7S_1AD, TemplateComponent.TYPE_19S_1AD_NEW -> componentImpl.prepareStoriesWithAd(adapterItemList, item)
                            TemplateComponent.TYPE_4S_PHOTO_GALLERY_NEW -> {
                                // Insert an empty placeholder item at the second position
                                val withPlaceholder = item.copy(grandChildItem = ArrayList(item.grandChildItem!!))
                                if(item.grandChildItem!!.size > 1){
                                    // The placeholder goes into a copy, so the caller's item is
                                    // left as it was and a second call lays out the same rows. With
                                    // two or more grandchildren, [a, b, c] becomes [a, empty, b,
                                    // c]; with zero or one nothing is inserted. A null
                                    // grandChildItem throws here.
                                    withPlaceholder.grandChildItem!!.add(1, ChildItem())
                                }
                                componentImpl.prepareMediaStories(adapterItemList, withPlaceholder)
                            }
                            TemplateComponent.TYPE_14S_3AD_1WIDGET, TemplateComponent.TYPE_12S_1AD_1WIDGET_NEW, TemplateComponent.TYPE_CAROUSEL_2S_1Ad_1WIDGET, TemplateComponent.TYPE_6S_1AD_1WIDGET -> componentImpl.prepareComponentOne(adapterItemList, item)
                            // The flag is set only by this branch and the next; other templates
                            // leave it as the last such call set it. It becomes true when the
                            // stored stories' grandChildItem is null or empty, as with the initial
                            // empty ChildItem.
                            TemplateComponent.TYPE_4C_12S_1AD -> componentImpl.prepareComponentTwoNew(adapterItemList, item, mostCommentedStories).also { mostCommentedMissing = mostCommentedStories.grandChildItem.isNullOrEmpty() }
                            TemplateComponent.TYPE_12S_4C, TemplateComponent.TYPE_4C_12S, TemplateComponent.TYPE_3C_15S_1AD_1POLL, TemplateComponent.TYPE_16S_4C_NEW -> componentImpl.prepareComponentTwo(adapterItemList, item, mostCommentedStories).also { mostCommentedMissing = mostCommentedStories.grandChildItem.isNullOrEmpty() }
                            TemplateComponent.TYPE_6S_1WIDGET_1POLL -> componentImpl.prepareComponentThree(adapterItemList, item)
                            TemplateComponent.TYPE_6S_1AD_TAG_SEARCH -> componentImpl.prepareComponentFour(adapterItemList, item)
                            TemplateComponent.TYPE_PHOTO_STORY_SLIDER, TemplateComponent.TYPE_5_VIDEO_STORY, TemplateComponent.TYPE_4S_CARDS -> componentImpl.prepareComponentFive(adapterItemList, item)
                            TemplateComponent.TYPE_4S_HALF_FEATURED, TemplateComponent.TYPE_9S -> componentImpl.prepareComponentSix(adapterItemList, item)
                            TemplateComponent.TYPE_5_OPINION_STORY -> componentImpl.prepareComponentSeven(adapterItemList, item)
                            TemplateComponent.TYPE_SLIDER_FOCUSED_CARD -> componentImpl.prepareComponentEight(adapterItemList, item)
                            TemplateComponent.TYPE_4S -> componentImpl.prepareComponentNine(adapterItemList, item)
                            TemplateComponent.TYPE_BREAKING_NEWS -> componentImpl.prepareBreakingNews(adapterItemList, item)
                            TemplateComponent.TYPE_MAIN_ROW,TemplateComponent.TYPE_COPONENT_4S -> {
                                // Insert an empty placeholder item at the second position
                                val withPlaceholder = item.copy(grandChildItem = ArrayList(item.grandChildItem!!))
                                if(item.grandChildItem!!.size > 1){
                                    // Same insertion into a copy as the gallery branch, so
                                    // repeated calls with one item lay out the same rows.
                                    withPlaceholder.grandChildItem!!.add(1, ChildItem())
                                }
                                componentImpl.prepareComponentEight(adapterItemList, withPlaceholder)
                            }
                            TemplateComponent.TYPE_4S_HALF_FEATURED_NEW -> componentImpl.prepareStoriesHalfFeatured(adapterItemList, item)
                            else -> componentImpl.prepareComponentTen(adapterItemList, item)
                        }
                    }
                }
                else -> {
                    // Any other type, null included, is laid out as one story.
                    componentImpl.prepareSingleStory(adapterItemList, item)
                }
            }
            return adapterItemList
        }
    }

    /**
     * Only replaces the stored reference; later most-commented layouts read this object.
     */
    fun updateMostCommentedStories(childItem: ChildItem) {
        mostCommentedStories = childItem
    }
}
