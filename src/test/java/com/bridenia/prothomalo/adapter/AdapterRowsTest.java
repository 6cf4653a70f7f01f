/*
 * Builds collection-adapter rows by hand and drives them as RecyclerView does, through
 * createViewHolder and bindViewHolder or through a real layout pass. serve starts StandInServer on
 * port 8765 before the class's tests. story makes a minimal ChildItem, and bound creates and binds
 * one holder for a position. layOut measures and places a view at 720 by 1280, so RecyclerView
 * attaches holders for the positions that fit. The tests cover which holder draws a left-image
 * row, how a horizontal list binds its ad slot, opens stories and sizes its cards, and how the
 * widget ad row keeps a single ad.
 */
package com.bridenia.prothomalo.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bridenia.oxygen.models.CollectionAdapterItem;
import com.bridenia.oxygen.models.collection.AssociatedMetadata;
import com.bridenia.oxygen.models.latest.home.ChildItem;
import com.bridenia.prothomalo.author.LeftImageChildViewHolder;
import com.bridenia.prothomalo.format.AppHelper;
import com.bridenia.prothomalo.main.activities.MainActivity;
import com.bridenia.prothomalo.nativead.AdViewHolder;
import com.bridenia.prothomalo.nativead.ItemViewType;
import com.bridenia.prothomalo.nativead.NativeAdViewHolder2;
import com.google.android.gms.ads.AdView;
import com.prothomalo.northamerica.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.StandInServer;

/** Rows of the collection adapters and the ad rows they hold, created and bound as RecyclerView does. */
@RunWith(RobolectricTestRunner.class)
public class AdapterRowsTest {

    @BeforeClass
    public static void serve() {
        try {
            StandInServer.start(8765);
        } catch (IllegalStateException alreadyServing) {
            // served by an earlier test class of this run
        }
    }

    /**
     * Sets only the id, the slug and a headline of the form Story <id>. Every other field keeps
     * ChildItem's default.
     */
    private static ChildItem story(String id, String slug) {
        ChildItem c = new ChildItem();
        c.setId(id);
        c.setSlug(slug);
        c.setHeadline("Story " + id);
        return c;
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder bound(RecyclerView rv, RecyclerView.Adapter<?> adapter, int position) {
        // The unchecked cast lets createViewHolder and bindViewHolder be called on an adapter of
        // any holder type. Every adapter's holders extend RecyclerView.ViewHolder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
        // The view type comes from the adapter for that position, as RecyclerView would ask for
        // it. The holder is created with rv as parent but is not added to it.
        RecyclerView.ViewHolder holder = a.createViewHolder(rv, a.getItemViewType(position));
        a.bindViewHolder(holder, position);
        return holder;
    }

    private static void layOut(View v) {
        // EXACTLY fixes the size at 720 by 1280 px whatever the views ask for. layout then places
        // the view at the origin, after which RecyclerView has holders for the visible positions.
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
    }

    /** A left-image story row of the collection list is drawn by the left-image holder. */
    @Test
    public void aLeftImageRowGetsTheLeftImageHolder() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The row carries one story, an empty AssociatedMetadata and a width factor of 1.0. The
        // remaining arguments are null, apart from the section name and slug.
        ArrayList<CollectionAdapterItem> rows = new ArrayList<>(List.of(new CollectionAdapterItem(ItemViewType.LEFT_IMAGE_CHILD_ITEM,
                story("1", "world/a"), null, null, new AssociatedMetadata(), "World", "world", null, null, 1.0, null, null, null, null)));
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        // bound creates the holder without a layout pass, so this checks only which holder type
        // CollectionAdapter2 chooses for the row.
        assertTrue(bound(rv, new CollectionAdapter2(rows, activity), 0) instanceof LeftImageChildViewHolder);
    }

    /**
     * A horizontal list of cards with an ad slot (an item without id) before them: the slot is bound as a themed ad card,
     * a tapped card opens its own story, and a row bound again takes the width of its new row's cards.
     */
    @Test
    public void aHorizontalStoryListBindsItsAdSlotAndOpensTheTappedStory() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AssociatedMetadata dark = new AssociatedMetadata();
        // A dark theme, so the ad card's title must take the dark theme's primary text color.
        dark.setLightTheme(false);
        // The blank ChildItem sits at inner position 0 as the ad slot. The two stories follow at
        // positions 1 and 2.
        List<ChildItem> stories = List.of(new ChildItem(), story("1", "world/a"), story("2", "world/b"));
        ArrayList<CollectionAdapterItem> rows = new ArrayList<>();
        // Two rows share the same stories and differ only in card width: 0.75 and 0.5 of the
        // screen.
        for (double width : new double[]{0.75, 0.5}) {
            rows.add(new CollectionAdapterItem(ItemViewType.HORIZONTAL_STORY_LIST_ITEM, null, stories, ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM_HORIZONTAL,
                    dark, "Media", "media", null, null, width, null, null, null, null));
        }
        CollectionAdapter adapter = new CollectionAdapter(rows, activity, "home");
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        layOut(rv);
        // Row 0 is attached after layOut. Its inner RecyclerView holds the ad slot and the cards.
        RecyclerView inner = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.default_collection_row_rv_inner_collection);

        RecyclerView.ViewHolder ad = inner.findViewHolderForAdapterPosition(0);
        assertTrue(String.valueOf(ad), ad instanceof NativeAdViewHolder2);
        assertEquals(ContextCompat.getColor(activity, R.color.dark_theme_primary_text_color),
                ((TextView) ad.itemView.findViewById(R.id.native_ad_view_tv_title)).getCurrentTextColor());

        // scrollToPosition takes effect on the next layout, hence the second layOut before
        // position 2 is looked up.
        inner.scrollToPosition(2);
        layOut(rv);
        inner.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.title_below_large_image_row_cl_main_container).performClick();
        // Runs the main looper's work due within the next second, before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bundle opened = shadowOf(activity).getNextStartedActivity().getBundleExtra("story_pager_activity_bundle");
        ArrayList<ChildItem> list = opened.getParcelableArrayList("EXTRA_CHILD_ITEM_LIST");
        // The bundle carries the story list and a position in it. The card tapped at inner
        // position 2 must resolve to world/b, the second story.
        assertEquals("world/b", list.get(opened.getInt("spa_args_story_position")).getSlug());

        // the first row's holder bound again to the second row: its cards are half the screen wide
        RecyclerView.ViewHolder row = bound(rv, adapter, 0);
        // Binding row 0's holder to position 1 works as a recycled holder does. The inner cards
        // must resize to that row's 0.5 factor, so a screen 720 px wide would give 360 px cards.
        adapter.bindViewHolder(row, 1);
        RecyclerView cards = row.itemView.findViewById(R.id.default_collection_row_rv_inner_collection);
        // Inner position 1 is the first story card, since the ad slot is at 0.
        View card = bound(cards, cards.getAdapter(), 1).itemView.findViewById(R.id.title_below_large_image_row_cl_main_container);
        assertEquals(Math.round(AppHelper.Companion.getScreenWidth(activity) * 0.5), card.getLayoutParams().width);
    }

    /** The new widget ad row keeps one ad however often it is bound, and its progress row goes once the ad has answered. */
    @Test
    public void theWidgetAdRowKeepsOneAdAndDropsItsProgressOnceAnswered() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The holder is created on a bare FrameLayout, outside any adapter, and bound directly.
        AdViewHolder holder = (AdViewHolder) ItemViewType.WIDGET_ADS_ITEM_NEW.createViewHolder(new FrameLayout(activity));
        // Bound twice to check that a second bind does not add a second AdView to the container.
        holder.bind(new AssociatedMetadata());
        holder.bind(new AssociatedMetadata());
        ViewGroup container = holder.itemView.findViewById(R.id.widget_ad_view_holder_fl_container_new);
        List<AdView> ads = new ArrayList<>();
        // Only direct children of the container are counted.
        for (int i = 0; i < container.getChildCount(); i++) if (container.getChildAt(i) instanceof AdView) ads.add((AdView) container.getChildAt(i));
        assertEquals(1, ads.size());

        // The registered listener is called directly, as the ads library calls it when an ad
        // loads.
        ads.get(0).getAdListener().onAdLoaded();
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.widget_ad_view_holder_ll_progressbar).getVisibility());
        // Walks from the AdView up to the holder's root, requiring every view on the way to be
        // VISIBLE, so that no hidden ancestor keeps the loaded ad out of sight.
        for (View v = ads.get(0); v != holder.itemView; v = (View) v.getParent()) assertEquals(String.valueOf(v), View.VISIBLE, v.getVisibility());
    }
}
