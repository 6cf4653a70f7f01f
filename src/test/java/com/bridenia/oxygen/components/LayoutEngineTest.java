/*
 * Checks how LayoutEngine turns a home-feed collection into rows of ItemViewType, and that every
 * ItemViewType can build its holder. The first test fetches the home collection through
 * CollectionService after AuthTestSupport.start(). It records each item's row types under its
 * layout name, or under its slug when it has no associated metadata, and then checks selected
 * layouts. The second test builds a three-story collection by hand for two layouts and compares
 * two runs of getComponents through the rows helper. The third creates each type's holder and
 * gathers every failure, so one run reports them all.
 */
package com.bridenia.oxygen.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import app.auth.AuthTestSupport;
import com.bridenia.oxygen.models.CollectionAdapterItem;
import com.bridenia.oxygen.models.collection.AssociatedMetadata;
import com.bridenia.oxygen.models.latest.home.ChildItem;
import com.bridenia.oxygen.models.latest.home.CollectionResponse;
import com.bridenia.oxygen.services.latest.CollectionService;
import com.bridenia.prothomalo.nativead.ItemViewType;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.bridenia.prothomalo.nativead.ItemViewType.*;

/** The template → rows rule: each collection of the stand-in's home feed becomes the rows its template names. */
@RunWith(RobolectricTestRunner.class)
public class LayoutEngineTest {

    @Test
    public void homeCollectionsMapToTheirTemplatesRows() {
        AuthTestSupport.start();
        // blockingFirst blocks the test thread until the service's first response arrives.
        CollectionResponse home = CollectionService.Companion.getInstance().getCollectionResponse("home", 20, 0, "").blockingFirst();
        LayoutEngine engine = new LayoutEngine();
        // LinkedHashMap keeps the feed order. If a later item has the same layout name, put
        // replaces the earlier item's rows.
        Map<String, List<ItemViewType>> rows = new LinkedHashMap<>();
        for (ChildItem item : home.getItems()) {
            List<ItemViewType> types = new ArrayList<>();
            for (CollectionAdapterItem row : engine.getComponents(item)) types.add(row.getOuterViewHolderType());
            // Items without associated metadata are keyed by slug, which is how
            // opinion/the-commute-we-deserve is looked up below.
            rows.put(item.getAssociatedMetadata() == null ? item.getSlug() : item.getAssociatedMetadata().getLayout(), types);
        }

        assertEquals(List.of(HOME_TOP_SLIDER), rows.get("HomeTopSlider"));
        List<ItemViewType> latest = rows.get("FourteenStories3Ad1Widget");
        // For this layout, only the first three rows and the last row are fixed. The middle is
        // checked by counting: three widget-ad rows anywhere, then a load-more row at the end.
        assertEquals(List.of(COLLECTION_NAME_ITEM, TITLE_BELOW_LARGE_IMAGE_ITEM, LEFT_IMAGE_CHILD_ITEM), latest.subList(0, 3));
        assertEquals(3, latest.stream().filter(t -> t == WIDGET_ADS_ITEM).count());
        assertEquals(TYPE_LOAD_MORE, latest.get(latest.size() - 1));
        // containsAll ignores order and count, so this only requires both types to appear
        // somewhere among the rows.
        assertTrue(rows.get("FourCollections12Stories").containsAll(List.of(HALF_TITLE_BELOW_LARGE_IMAGE_ITEM, TITLE_NO_IMAGE_CHILD)));
        assertEquals(List.of(COLLECTION_NAME_ITEM, HORIZONTAL_STORY_LIST_ITEM), rows.get("PhotoStorySlider"));
        assertTrue(rows.get("FiveOpinionStory").contains(TITLE_OPINION_CHILD));
        assertEquals(List.of(WIDGET_ITEM), rows.get("WidgetOrAdvertisement"));
        assertEquals(List.of(LEFT_IMAGE_CHILD_ITEM), rows.get("opinion/the-commute-we-deserve"));
    }

    /** The templates that put a placeholder after the first story lay out the same rows each time the same collection comes. */
    @Test
    public void placeholderTemplatesLayOutTheSameRowsEveryTime() {
        LayoutEngine engine = new LayoutEngine();
        for (String layout : List.of("FourStoriesPhotoGalleryNew", "MainRow")) {
            ChildItem item = new ChildItem();
            item.setType("collection");
            item.setAssociatedMetadata(new AssociatedMetadata());
            item.getAssociatedMetadata().setLayout(layout);
            item.setGrandChildItem(new ArrayList<>());
            for (String id : List.of("a", "b", "c")) {
                ChildItem story = new ChildItem();
                story.setId(id);
                story.setType("story");
                item.getGrandChildItem().add(story);
            }
            // rows() writes each row's type and story count, so a row of type T carrying three
            // stories prints as Tx3. Two calls on the same item must give equal strings, and the
            // message names the layout that failed.
            String first = rows(engine.getComponents(item));
            assertEquals(layout, first, rows(engine.getComponents(item)));
            // getComponents must leave the item's own story list as it found it: still three
            // stories.
            assertEquals(layout, 3, item.getGrandChildItem().size());
        }
    }

    /** Each row's type with the number of stories it carries. */
    private static String rows(List<CollectionAdapterItem> items) {
        StringBuilder out = new StringBuilder();
        for (CollectionAdapterItem row : items) {
            // A row without a child list prints only its type. Otherwise an x and the count
            // follow. Each entry ends in a space.
            out.append(row.getOuterViewHolderType()).append(row.getChildItemList() == null ? "" : "x" + row.getChildItemList().size()).append(' ');
        }
        return out.toString();
    }

    /** Every row type's holder can be made on its own layout (each looks up only views its layout has, of the right class). */
    @Test
    public void everyRowTypeCreatesItsHolder() {
        // The parent takes a set-up FragmentActivity as its context, so the holders inflate their
        // layouts against an activity.
        FrameLayout parent = new FrameLayout(org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get());
        List<String> broken = new ArrayList<>();
        for (ItemViewType type : ItemViewType.values()) {
            // Only RuntimeExceptions are collected. An Error thrown by a holder stops the loop and
            // fails the test at once.
            try {
                type.createViewHolder(parent);
            } catch (RuntimeException e) {
                broken.add(type + ": " + e);
            }
        }
        // Comparing against an empty list puts every broken type and its exception into the
        // failure message.
        assertEquals(List.of(), broken);
    }
}
