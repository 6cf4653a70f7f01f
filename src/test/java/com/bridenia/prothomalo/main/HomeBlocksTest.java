package com.bridenia.prothomalo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.auth.AuthTestSupport;
import com.bridenia.oxygen.models.CollectionAdapterItem;
import com.bridenia.oxygen.models.collection.AssociatedMetadata;
import com.bridenia.oxygen.models.latest.home.ChildItem;
import com.bridenia.prothomalo.adapter.CollectionAdapter;
import com.bridenia.prothomalo.author.AuthorRowViewHolder;
import com.bridenia.prothomalo.author.CollectionItemViewHolder;
import com.bridenia.prothomalo.collection.holder.PagerCollectionViewHolder;
import com.bridenia.prothomalo.collection.holder.TabbedCollectionViewHolder;
import com.bridenia.prothomalo.collection.holder.TitleInsideImageSliderViewHolder;
import com.bridenia.prothomalo.format.AppSettings;
import com.bridenia.prothomalo.main.activities.MainActivity;
import com.bridenia.prothomalo.main.activities.StoryPagerActivity;
import com.bridenia.prothomalo.main.activities.WebViewActivity;
import com.bridenia.prothomalo.nativead.BannerViewHolder;
import com.bridenia.prothomalo.nativead.FooterViewHolder;
import com.bridenia.prothomalo.nativead.ItemViewType;
import com.bridenia.prothomalo.nativead.MagazineViewHolder;
import com.bridenia.prothomalo.nativead.ViewPagerViewHolder;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.tabs.TabLayout;
import com.prothomalo.northamerica.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import standin.StandInServer;

/** The blocks of the home collection (ticker, most commented, sliders, tabs, magazine, footer widget, sponsor link, ads). */
@RunWith(RobolectricTestRunner.class)
public class HomeBlocksTest {

    private static ActivityController<MainActivity> controller;

    /** Up before the first MainApplication starts, as the real server is. */
    @org.junit.BeforeClass
    public static void serve() {
        try {
            StandInServer.start(8765);
        } catch (IllegalStateException alreadyServing) {
            // served by an earlier test class of this run
        }
    }

    private static MainActivity startOnHomeFeed() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        AuthTestSupport.waitFor("home feed", () -> feed(activity).getAdapter() != null && feed(activity).getAdapter().getItemCount() > 2);
        return activity;
    }

    private static RecyclerView feed(MainActivity activity) {
        return activity.findViewById(R.id.collection_fragment_recycler_view);
    }

    private static int firstOfType(RecyclerView rv, ItemViewType type) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) if (rv.getAdapter().getItemViewType(i) == type.ordinal()) return i;
        throw new AssertionError("no row of type " + type);
    }

    /** The holder the app's adapter creates and binds for a row, as RecyclerView would. */
    private static RecyclerView.ViewHolder bound(RecyclerView rv, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder bound(RecyclerView rv, int position) {
        return bound(rv, (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter(), position);
    }

    private static Intent nextStarted(MainActivity activity) {
        AuthTestSupport.waitFor("an activity started", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** J6: the breaking-news ticker is the first row the feed shows; a tap opens its story. */
    @Test
    public void breakingNewsTickerTopsTheHomeFeed() {
        MainActivity activity = startOnHomeFeed();
        RecyclerView rv = feed(activity);
        AuthTestSupport.waitFor("ticker laid out first", () -> rv.findViewHolderForAdapterPosition(0) instanceof CollectionItemViewHolder);

        ViewPager ticker = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.breaking_news_story_item_vp_pager);
        assertEquals(3, ticker.getAdapter().getCount());
        TextView first = ticker.getChildAt(0).findViewById(R.id.breaking_news_row_tv_breaking_story);
        assertFalse(first.getText().toString().isEmpty());
        first.performClick();
        Intent story = nextStarted(activity);
        assertEquals(StoryPagerActivity.class.getName(), story.getComponent().getClassName());
        ArrayList<ChildItem> list = story.getBundleExtra("story_pager_activity_bundle").getParcelableArrayList("EXTRA_CHILD_ITEM_LIST");
        assertEquals(first.getText().toString(), list.get(0).getHeadline());
    }

    /** J5: the most-commented stories from the Metype service are numbered rows of the four-collections block. */
    @Test
    public void mostCommentedStoriesFeedTheirTemplate() {
        MainActivity activity = startOnHomeFeed();
        RecyclerView rv = feed(activity);
        AuthTestSupport.waitFor("most-commented rows", () -> {
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                if (rv.getAdapter().getItemViewType(i) == ItemViewType.TRENDING_STORIES_TYPE.ordinal()) return true;
            }
            return false;
        });
        TextView headline = bound(rv, firstOfType(rv, ItemViewType.TRENDING_STORIES_TYPE)).itemView.findViewById(R.id.trending_stories_item_tv_trending_story);
        // The stand-in's comments: the library-hours story has the most.
        assertTrue(headline.getText().toString(), headline.getText().toString().toLowerCase().contains("library"));
    }

    /**
     * J26–J30: the top slider and the footer widget of the home feed; a sponsored row's sponsor opens the
     * sponsor's site; the feed adapter creates and binds the tab, pager and magazine rows.
     */
    @Test
    public void sliderFooterSponsorTabsAndMagazineRowsAreBound() {
        MainActivity activity = startOnHomeFeed();
        RecyclerView rv = feed(activity);

        RecyclerView.ViewHolder slider = bound(rv, firstOfType(rv, ItemViewType.HOME_TOP_SLIDER));
        assertTrue(slider instanceof TitleInsideImageSliderViewHolder);
        assertEquals(5, ((ViewPager) slider.itemView.findViewById(R.id.title_inside_image_slider_vp_pager)).getAdapter().getCount());

        // The footer widget: links of its own site load in place, others open WebViewActivity.
        RecyclerView.ViewHolder footer = bound(rv, firstOfType(rv, ItemViewType.WIDGET_ITEM));
        assertTrue(footer instanceof FooterViewHolder);
        WebView web = footer.itemView.findViewById(R.id.story_js_embed_view_holder_wv);
        assertEquals("http://localhost:8765/about-us", shadowOf(web).getLastLoadedUrl());
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost:8765/contact-us"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://weather.example/today"));
        Intent page = nextStarted(activity);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://weather.example/today", page.getStringExtra("WEB_URL"));

        // A sponsored story of the latest-news block names its sponsor; a tap opens the sponsor's url.
        TextView sponsor = null;
        for (int i = 0; i < rv.getAdapter().getItemCount() && sponsor == null; i++) {
            if (rv.getAdapter().getItemViewType(i) != ItemViewType.LEFT_IMAGE_CHILD_ITEM.ordinal()) continue;
            TextView author = ((AuthorRowViewHolder) bound(rv, i)).getAuthorView();
            if (author.getText().toString().contains("Maple Bank") || author.getText().toString().contains("Green Farm Co")) sponsor = author;
        }
        assertNotNull("a sponsored row", sponsor);
        String site = sponsor.getText().toString().contains("Maple Bank") ? "https://maplebank.example/" : "https://greenfarm.example/";
        sponsor.performClick();
        Intent open = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(site, open.getDataString());

        // Tabs and pager rows from a collection of collections, and a magazine row, through the feed adapter.
        ChildItem header = new ChildItem();
        header.setName("Sections");
        ArrayList<ChildItem> sections = new ArrayList<>(List.of(header, collection("world", "World"), collection("business", "Business")));
        ChildItem block = collection("four-sections", "Sections");
        block.setGrandChildItem(sections);
        ChildItem issue = collection("magazine", "Monthly magazine");
        issue.setId("12");
        ArrayList<CollectionAdapterItem> rows = new ArrayList<>();
        rows.add(new CollectionAdapterItem(ItemViewType.TAB_ITEM, block, null, null, new AssociatedMetadata(), "Sections", "four-sections", null, null, 1.0, null, null, null, null));
        rows.add(new CollectionAdapterItem(ItemViewType.TAB_ITEM_ROW_2, block, null, null, new AssociatedMetadata(), "Sections", "four-sections", null, null, 1.0, null, null, null, null));
        rows.add(new CollectionAdapterItem(ItemViewType.VIEWPAGER_GROUP, null, List.of(issue), null, new AssociatedMetadata(), "Monthly magazine", "magazine", null, null, 1.0, null, null, null, null));
        CollectionAdapter adapter = new CollectionAdapter(rows, activity, "home");
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) (RecyclerView.Adapter<?>) adapter;
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder tabs = bound(rv, a, i);
            assertTrue(tabs instanceof TabbedCollectionViewHolder || tabs instanceof PagerCollectionViewHolder);
            TabLayout tabLayout = tabs.itemView.findViewById(R.id.collection_tab_layout);
            assertEquals(2, tabLayout.getTabCount());
            assertEquals("Business", tabLayout.getTabAt(1).getText().toString());
        }
        RecyclerView.ViewHolder magazineRow = bound(rv, a, 2);
        assertTrue(magazineRow instanceof ViewPagerViewHolder);
        RecyclerView inner = magazineRow.itemView.findViewById(R.id.default_collection_row_rv_inner_collection);
        @SuppressWarnings("unchecked")
        RecyclerView.ViewHolder cover = bound(inner, (RecyclerView.Adapter<RecyclerView.ViewHolder>) inner.getAdapter(), 0);
        assertTrue(cover instanceof MagazineViewHolder);
        assertEquals("12", cover.itemView.findViewById(R.id.magazine_listing_item_btn_buy_now).getTag());
    }

    private static ChildItem collection(String slug, String name) {
        ChildItem c = new ChildItem();
        c.setType("collection");
        c.setSlug(slug);
        c.setName(name);
        return c;
    }

    /** J21: the drawer's footer opens the powered-by link and the privacy page that the publisher config gives. */
    @Test
    public void drawerFooterOpensThePublishersPages() {
        MainActivity activity = startOnHomeFeed();
        com.bridenia.prothomalo.preferences.PreferenceAccessor prefs = com.bridenia.prothomalo.preferences.LocalPreferenceManager.Provider.getInstance(activity);
        AuthTestSupport.waitFor("publisher config saved", () -> !prefs.getPreference("powered-by").isEmpty() && !prefs.getPreference("SP_PRIVACY_POLICY").isEmpty());
        RecyclerView drawer = activity.findViewById(R.id.nav_menu_recyclerview);
        View footer = bound(drawer, drawer.getAdapter().getItemCount() - 1).itemView;

        footer.findViewById(R.id.bridenia_link_tv).performClick();
        Intent poweredBy = nextStarted(activity);
        assertEquals(WebViewActivity.class.getName(), poweredBy.getComponent().getClassName());
        assertEquals("https://www.newsplatform.example/", poweredBy.getStringExtra("WEB_URL"));
        footer.findViewById(R.id.disclaimer_tv).performClick();
        assertEquals("http://localhost:8765/privacy-policy", nextStarted(activity).getStringExtra("WEB_URL"));
    }

    /**
     * J28 + J17 (X6): a feed banner requests its ad; the home interstitial is scheduled 10 s after resume once, and the
     * gate it sets keeps it from coming back.
     */
    @Test
    public void feedBannerLoadsAndTheHomeInterstitialIsScheduledOnce() {
        AppSettings.INSTANCE.setPollStatus(0);
        AppSettings.INSTANCE.setPollCount(0);
        RecyclerView rv = feed(startOnHomeFeed());
        int position = firstOfType(rv, ItemViewType.WIDGET_ADS_ITEM);
        rv.scrollToPosition(position);
        AuthTestSupport.waitFor("banner shown", () -> rv.findViewHolderForAdapterPosition(position) instanceof BannerViewHolder);
        RecyclerView.ViewHolder banner = rv.findViewHolderForAdapterPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNotNull(((PublisherAdView) banner.itemView.findViewById(R.id.widget_ad_view_holder_adview)).getAdListener());
        assertEquals(1, AppSettings.INSTANCE.getPollStatus());
        Object shown = ReflectionHelpers.getField(controller.get(), "mPublisherInterstitialAd");
        assertNotNull(shown);

        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertSame(shown, ReflectionHelpers.getField(controller.get(), "mPublisherInterstitialAd"));
    }
}
