/*
 * Robolectric tests that start MainActivity against the local server on port 8765, wait for the
 * home feed list to fill, and then check one kind of row at a time. Most checks find the first row
 * of an ItemViewType in the live feed and create and bind a fresh holder for it through the feed's
 * own adapter. Others build a CollectionAdapter over hand-made CollectionAdapterItem rows and bind
 * those, often binding one holder twice to imitate recycling. Taps are checked by reading the
 * intents the shadow activity records. The static controller and the AppSettings singleton carry
 * state from one call to the next.
 */
package com.bridenia.prothomalo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.auth.AuthTestSupport;
import com.bridenia.oxygen.models.CollectionAdapterItem;
import com.bridenia.oxygen.models.author.Author;
import com.bridenia.oxygen.models.collection.AssociatedMetadata;
import com.bridenia.oxygen.models.config.StoryAttribute;
import com.bridenia.oxygen.models.latest.home.ChildItem;
import com.bridenia.oxygen.models.story.SponsoredBy;
import com.bridenia.oxygen.models.story.StoryMetaData;
import com.bridenia.prothomalo.adapter.CollectionAdapter;
import com.bridenia.prothomalo.adapter.CollectionAdapter3;
import com.bridenia.prothomalo.author.AuthorRowViewHolder;
import com.bridenia.prothomalo.author.CollectionItemViewHolder;
import com.bridenia.prothomalo.collection.holder.PagerCollectionViewHolder;
import com.bridenia.prothomalo.collection.holder.SliderTemplateViewHolder;
import com.bridenia.prothomalo.collection.holder.SponsoredStoryViewHolder;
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.tabs.TabLayout;
import com.prothomalo.northamerica.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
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

    /**
     * Set by every startOnHomeFeed call, so it always refers to the activity the current test
     * started. It is static because the static helper writes it, and the interstitial test uses it
     * later to pause, resume and read that same activity.
     */
    private static ActivityController<MainActivity> controller;

    /** Up before the first MainApplication starts, as the real server is. */
    @org.junit.BeforeClass
    public static void serve() {
        // Any earlier test class in the same run may already have started the server. The catch
        // treats IllegalStateException as already served, so this class shares the server that is
        // already listening.
        try {
            // The port must match the host the assertions below compare loaded and started URLs
            // against.
            StandInServer.start(8765);
        } catch (IllegalStateException alreadyServing) {
            // served by an earlier test class of this run
        }
    }

    private static MainActivity startOnHomeFeed() {
        // setup() drives create, start and resume, so the home fragment is attached and begins
        // loading its collection.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The condition calls feed twice so that each poll reads the current view. Waiting for
        // more than two rows makes sure the loaded collection has arrived, not only an attached
        // adapter.
        AuthTestSupport.waitFor("home feed", () -> feed(activity).getAdapter() != null && feed(activity).getAdapter().getItemCount() > 2);
        return activity;
    }

    private static RecyclerView feed(MainActivity activity) {
        return activity.findViewById(R.id.collection_fragment_recycler_view);
    }

    /**
     * This assumes the adapter uses ItemViewType.ordinal() as its view-type int. It returns the
     * lowest matching position, and fails the test with the type's name when no row matches.
     */
    private static int firstOfType(RecyclerView rv, ItemViewType type) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) if (rv.getAdapter().getItemViewType(i) == type.ordinal()) return i;
        throw new AssertionError("no row of type " + type);
    }

    /** The holder the app's adapter creates and binds for a row, as RecyclerView would. */
    private static RecyclerView.ViewHolder bound(RecyclerView rv, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int position) {
        // This follows RecyclerView's own create-then-bind path without laying the row out, so
        // rows far below the screen can be checked. The holder stays detached from the list, so
        // views that need a parent or a layout pass are not exercised.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /**
     * The feed exposes a wildcard-typed adapter. The unchecked cast lets its create and bind
     * methods take a plain ViewHolder.
     */
    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder bound(RecyclerView rv, int position) {
        return bound(rv, (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter(), position);
    }

    private static Intent nextStarted(MainActivity activity) {
        // The wait peeks, which does not consume the intent. getNextStartedActivity then removes
        // it, so the next call sees the activity started after this one.
        AuthTestSupport.waitFor("an activity started", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** J6: the breaking-news ticker is the first row the feed shows; a tap opens its story. */
    @Test
    public void breakingNewsTickerTopsTheHomeFeed() {
        MainActivity activity = startOnHomeFeed();
        RecyclerView rv = feed(activity);
        // The ticker needs real layout, because its ViewPager pages exist only after the list has
        // laid out position 0. A bound but detached holder would not have them.
        AuthTestSupport.waitFor("ticker laid out first", () -> rv.findViewHolderForAdapterPosition(0) instanceof CollectionItemViewHolder);

        // Looked up again through the laid-out holder, not created with bound(), so the pages and
        // the click are the ones on screen.
        ViewPager ticker = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.breaking_news_story_item_vp_pager);
        // The server's breaking-news collection yields three ticker stories.
        assertEquals(3, ticker.getAdapter().getCount());
        // getChildAt(0) is the first page the ViewPager instantiated, which holds the first story.
        TextView first = ticker.getChildAt(0).findViewById(R.id.breaking_news_row_tv_breaking_story);
        assertFalse(first.getText().toString().isEmpty());
        first.performClick();
        Intent story = nextStarted(activity);
        assertEquals(StoryPagerActivity.class.getName(), story.getComponent().getClassName());
        // The story list arrives inside a Bundle extra. Its first entry must be the tapped story,
        // which is checked by comparing headlines.
        ArrayList<ChildItem> list = story.getBundleExtra("story_pager_activity_bundle").getParcelableArrayList("EXTRA_CHILD_ITEM_LIST");
        assertEquals(first.getText().toString(), list.get(0).getHeadline());
    }

    /** J5: the most-commented stories from the Metype service are numbered rows of the four-collections block. */
    @Test
    public void mostCommentedStoriesFeedTheirTemplate() {
        MainActivity activity = startOnHomeFeed();
        RecyclerView rv = feed(activity);
        // The most-commented rows can appear after the first feed rows, so the wait scans every
        // position for that view type on each poll.
        AuthTestSupport.waitFor("most-commented rows", () -> {
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                if (rv.getAdapter().getItemViewType(i) == ItemViewType.TRENDING_STORIES_TYPE.ordinal()) return true;
            }
            return false;
        });
        // Binds a fresh holder for the first trending row, which shows the story with the most
        // comments.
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

        // A HOME_TOP_SLIDER row must be created as a TitleInsideImageSliderViewHolder, and its
        // pager holds the five slider stories the server returns.
        RecyclerView.ViewHolder slider = bound(rv, firstOfType(rv, ItemViewType.HOME_TOP_SLIDER));
        assertTrue(slider instanceof TitleInsideImageSliderViewHolder);
        assertEquals(5, ((ViewPager) slider.itemView.findViewById(R.id.title_inside_image_slider_vp_pager)).getAdapter().getCount());

        // The footer widget: links of its own site load in place, others open WebViewActivity.
        RecyclerView.ViewHolder footer = bound(rv, firstOfType(rv, ItemViewType.WIDGET_ITEM));
        // The footer widget row is a FooterViewHolder whose WebView has already loaded the
        // about-us page at bind time.
        assertTrue(footer instanceof FooterViewHolder);
        WebView web = footer.itemView.findViewById(R.id.story_js_embed_view_holder_wv);
        assertEquals("http://localhost:8765/about-us", shadowOf(web).getLastLoadedUrl());
        // A false result means the WebView keeps a same-host link and loads it itself, so no
        // activity is started here.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost:8765/contact-us"));
        // A true result means the app takes over a link to another host. It starts WebViewActivity
        // with the link under the WEB_URL extra, which the next lines consume.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://weather.example/today"));
        Intent page = nextStarted(activity);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://weather.example/today", page.getStringExtra("WEB_URL"));

        // A sponsored story of the latest-news block names its sponsor; a tap opens the sponsor's url.
        TextView sponsor = null;
        // Scans only LEFT_IMAGE_CHILD_ITEM rows, binding each one fresh, and stops at the first
        // whose author line names one of the two sponsors the server's stories carry.
        for (int i = 0; i < rv.getAdapter().getItemCount() && sponsor == null; i++) {
            if (rv.getAdapter().getItemViewType(i) != ItemViewType.LEFT_IMAGE_CHILD_ITEM.ordinal()) continue;
            TextView author = ((AuthorRowViewHolder) bound(rv, i)).getAuthorView();
            if (author.getText().toString().contains("Maple Bank") || author.getText().toString().contains("Green Farm Co")) sponsor = author;
        }
        assertNotNull("a sponsored row", sponsor);
        // The expected target depends on which sponsor's row came first.
        String site = sponsor.getText().toString().contains("Maple Bank") ? "https://maplebank.example/" : "https://greenfarm.example/";
        sponsor.performClick();
        Intent open = nextStarted(activity);
        // The sponsor tap starts an ACTION_VIEW intent with the sponsor's address as data, not
        // WebViewActivity.
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(site, open.getDataString());

        // Tabs and pager rows from a collection of collections, and a magazine row, through the feed adapter.
        ChildItem header = new ChildItem();
        // A child that has only a name and comes first in the grandchild list acts as a header.
        // The two tabs expected below come from the other two entries.
        header.setName("Sections");
        ArrayList<ChildItem> sections = new ArrayList<>(List.of(header, collection("world", "World"), collection("business", "Business")));
        ChildItem block = collection("four-sections", "Sections");
        block.setGrandChildItem(sections);
        ChildItem issue = collection("magazine", "Monthly magazine");
        issue.setId("12");
        ArrayList<CollectionAdapterItem> rows = new ArrayList<>();
        // TAB_ITEM and TAB_ITEM_ROW_2 share the same block as their single item. The
        // VIEWPAGER_GROUP row instead carries the magazine issue in its list argument.
        rows.add(new CollectionAdapterItem(ItemViewType.TAB_ITEM, block, null, null, new AssociatedMetadata(), "Sections", "four-sections", null, null, 1.0, null, null, null, null));
        rows.add(new CollectionAdapterItem(ItemViewType.TAB_ITEM_ROW_2, block, null, null, new AssociatedMetadata(), "Sections", "four-sections", null, null, 1.0, null, null, null, null));
        rows.add(new CollectionAdapterItem(ItemViewType.VIEWPAGER_GROUP, null, List.of(issue), null, new AssociatedMetadata(), "Monthly magazine", "magazine", null, null, 1.0, null, null, null, null));
        CollectionAdapter adapter = new CollectionAdapter(rows, activity, "home");
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) (RecyclerView.Adapter<?>) adapter;
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder tabs = bound(rv, a, i);
            // Either holder class is accepted for both tab view types.
            assertTrue(tabs instanceof TabbedCollectionViewHolder || tabs instanceof PagerCollectionViewHolder);
            TabLayout tabLayout = tabs.itemView.findViewById(R.id.collection_tab_layout);
            // Three grandchildren give two tabs. The header entry is not a tab, so tab index 1 is
            // the second section, Business.
            assertEquals(2, tabLayout.getTabCount());
            assertEquals("Business", tabLayout.getTabAt(1).getText().toString());
        }
        // Once on screen and its pages loaded, the tab row's pager wraps its tallest page.
        View tabRow = bound(rv, a, 1).itemView;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(tabRow);
        ViewPager tabPager = tabRow.findViewById(R.id.collection_view_pager);
        // Exact width 720 px and unspecified height make the pager report the height its content
        // asks for.
        int width = View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY);
        // Pages load asynchronously, and the measured height stays 0 until at least one page
        // exists, so the check re-measures on every poll.
        AuthTestSupport.waitFor("a loaded tab page", () -> {
            tabPager.measure(width, View.MeasureSpec.UNSPECIFIED);
            return tabPager.getMeasuredHeight() > 0;
        });
        // Each loaded page is measured with the same specs. For example, pages of 300 and 420 px
        // give a tallest of 420.
        int tallest = 0;
        for (int p = 0; p < tabPager.getChildCount(); p++) {
            tabPager.getChildAt(p).measure(width, View.MeasureSpec.UNSPECIFIED);
            tallest = Math.max(tallest, tabPager.getChildAt(p).getMeasuredHeight());
        }
        // The pager's height is its tallest page plus 10 px. With the pages above that is 430.
        assertEquals(tallest + 10, tabPager.getMeasuredHeight());
        // The magazine group row is a ViewPagerViewHolder with an inner list. The inner list's
        // first cell is bound through its own adapter.
        RecyclerView.ViewHolder magazineRow = bound(rv, a, 2);
        assertTrue(magazineRow instanceof ViewPagerViewHolder);
        RecyclerView inner = magazineRow.itemView.findViewById(R.id.default_collection_row_rv_inner_collection);
        @SuppressWarnings("unchecked")
        RecyclerView.ViewHolder cover = bound(inner, (RecyclerView.Adapter<RecyclerView.ViewHolder>) inner.getAdapter(), 0);
        assertTrue(cover instanceof MagazineViewHolder);
        // The buy-now button carries the issue id "12" as its tag.
        assertEquals("12", cover.itemView.findViewById(R.id.magazine_listing_item_btn_buy_now).getTag());
    }

    /**
     * Builds a collection child with type, slug and name only. It has no id and no grandchildren
     * unless the caller sets them.
     */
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
        // The footer's two links come from these preference keys, which the publisher config fills
        // asynchronously after launch.
        com.bridenia.prothomalo.preferences.PreferenceAccessor prefs = com.bridenia.prothomalo.preferences.LocalPreferenceManager.Provider.getInstance(activity);
        // Binding the footer before both values are saved would bind empty targets, so the test
        // waits until neither is empty.
        AuthTestSupport.waitFor("publisher config saved", () -> !prefs.getPreference("powered-by").isEmpty() && !prefs.getPreference("SP_PRIVACY_POLICY").isEmpty());
        RecyclerView drawer = activity.findViewById(R.id.nav_menu_recyclerview);
        // The last drawer row is the footer, bound fresh through the drawer's own adapter.
        View footer = bound(drawer, drawer.getAdapter().getItemCount() - 1).itemView;

        footer.findViewById(R.id.bridenia_link_tv).performClick();
        Intent poweredBy = nextStarted(activity);
        assertEquals(WebViewActivity.class.getName(), poweredBy.getComponent().getClassName());
        // The powered-by link opens in WebViewActivity, with its address in WEB_URL.
        assertEquals("https://www.newsplatform.example/", poweredBy.getStringExtra("WEB_URL"));
        footer.findViewById(R.id.disclaimer_tv).performClick();
        // The privacy page's address is the one the config saved, served by the local server.
        assertEquals("http://localhost:8765/privacy-policy", nextStarted(activity).getStringExtra("WEB_URL"));
    }

    /**
     * J28 + J17 (X6): a feed banner requests its ad; the home interstitial is scheduled 10 s after resume once, and the
     * gate it sets keeps it from coming back.
     */
    @Test
    public void feedBannerLoadsAndTheHomeInterstitialIsScheduledOnce() {
        // AppSettings.INSTANCE is a process-wide singleton. Earlier tests may have left a poll
        // status or count set, which would stop the interstitial from being scheduled, so both are
        // reset to 0 here.
        AppSettings.INSTANCE.setPollStatus(0);
        AppSettings.INSTANCE.setPollCount(0);
        RecyclerView rv = feed(startOnHomeFeed());
        int position = firstOfType(rv, ItemViewType.WIDGET_ADS_ITEM);
        // Scrolling makes the list lay out the banner row itself. Only the on-screen holder is the
        // one whose ad the feed requested.
        rv.scrollToPosition(position);
        AuthTestSupport.waitFor("banner shown", () -> rv.findViewHolderForAdapterPosition(position) instanceof BannerViewHolder);
        RecyclerView.ViewHolder banner = rv.findViewHolderForAdapterPosition(position);
        // Runs the main looper 11 s ahead, which is past the 10 s delay the interstitial is
        // scheduled with after resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // A listener on the ad view shows that the banner started its ad request.
        assertNotNull(((PublisherAdView) banner.itemView.findViewById(R.id.widget_ad_view_holder_adview)).getAdListener());
        // The status moves from 0 to 1 once the interstitial has been scheduled. This is the gate
        // that stops it from coming back.
        assertEquals(1, AppSettings.INSTANCE.getPollStatus());
        // The private field holds the interstitial the activity built. The same object is compared
        // after the second resume.
        Object shown = ReflectionHelpers.getField(controller.get(), "mPublisherInterstitialAd");
        assertNotNull(shown);

        // A second pause and resume with the gate at 1, followed by another 11 s.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // The field still holds the same instance, so no second interstitial was built.
        assertSame(shown, ReflectionHelpers.getField(controller.get(), "mPublisherInterstitialAd"));
    }

    private static ChildItem story(String id, String headline, String template) {
        ChildItem s = new ChildItem();
        s.setId(id);
        s.setType("story");
        // The slug is the fixed "news/" prefix followed by the id.
        s.setSlug("news/" + id);
        s.setHeadline(headline);
        s.setStoryTemplate(template);
        // Published one hour ago (3,600,000 ms), so rows that show a time have a value. Tests that
        // want no time set it to null afterwards.
        s.setLastPublishedAt(System.currentTimeMillis() - 3_600_000L);
        return s;
    }

    private static CollectionAdapterItem row(ItemViewType type, ChildItem item, List<ChildItem> items, AssociatedMetadata metadata) {
        // Every test row uses LEFT_IMAGE_CHILD_ITEM as the fourth argument, the name "Latest" with
        // slug "latest", and 1.0. Only the view type, the single item or list, and the metadata
        // vary.
        return new CollectionAdapterItem(type, item, items, ItemViewType.LEFT_IMAGE_CHILD_ITEM, metadata, "Latest", "latest", null, null, 1.0, null, null, null, null);
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView.Adapter<RecyclerView.ViewHolder> adapter(MainActivity activity, CollectionAdapterItem... rows) {
        // The rows are copied into a mutable ArrayList, the same list type the direct
        // CollectionAdapter construction above receives.
        return (RecyclerView.Adapter<RecyclerView.ViewHolder>) (RecyclerView.Adapter<?>) new CollectionAdapter(new ArrayList<>(List.of(rows)), activity, "home");
    }

    private static String titleOf(RecyclerView.ViewHolder holder) {
        // Only these two holder classes are expected. Any other holder fails the cast with
        // ClassCastException.
        TextView title = holder instanceof AuthorRowViewHolder ? ((AuthorRowViewHolder) holder).getTitleView() : ((SponsoredStoryViewHolder) holder).getTitleView();
        return title.getText().toString();
    }

    /** Rows of the latest-news block bind a story with an empty sponsor list, and show a live blog whose closed flag is false as live. */
    @Test
    public void latestBlockRowsBindEmptySponsorListsAndOpenLiveBlogs() {
        MainActivity activity = startOnHomeFeed();
        RecyclerView rv = feed(activity);
        AssociatedMetadata latest = new AssociatedMetadata();
        // This layout name on the metadata marks the rows as part of the latest-news block, which
        // is where sponsor and live-blog parts are bound.
        latest.setLayout("FourteenStories3Ad1Widget");
        ChildItem unsponsored = story("200001", "Rain due on Friday", "");
        StoryAttribute attributes = new StoryAttribute();
        // An empty sponsor list, not a null one, is the edge case under test. The row must still
        // bind and show the headline.
        attributes.setSponsoredBy(new ArrayList<>());
        unsponsored.setMetaData(new StoryMetaData());
        unsponsored.getMetaData().setStoryAttributes(attributes);
        ChildItem open = story("200002", "Election night", "live-blog");
        open.setMetaData(new StoryMetaData());
        // A live blog whose closed flag is false counts as live. The same flag set to true on the
        // next story must not count as live.
        open.getMetaData().setClosed(false);
        ChildItem closed = story("200003", "Storm watch", "live-blog");
        closed.setMetaData(new StoryMetaData());
        closed.getMetaData().setClosed(true);
        // Each of the three view types gets its own adapter over the same three stories.
        for (ItemViewType type : List.of(ItemViewType.LEFT_IMAGE_CHILD_ITEM, ItemViewType.TITLE_NO_IMAGE_CHILD, ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM)) {
            RecyclerView.Adapter<RecyclerView.ViewHolder> a = adapter(activity, row(type, unsponsored, null, latest), row(type, open, null, latest), row(type, closed, null, latest));
            // The title may carry text before the headline, so only its end is compared.
            assertTrue(type.name(), titleOf(bound(rv, a, 0)).endsWith("Rain due on Friday"));
            RecyclerView.ViewHolder live = bound(rv, a, 1);
            assertEquals(type.name(), View.VISIBLE, live.itemView.findViewById(R.id.live_blog_icon).getVisibility());
            // A live story's title starts with this fixed prefix, and its live icon is visible.
            assertTrue(type.name(), titleOf(live).startsWith("\u09b8\u09b0\u09be\u09b8\u09b0\u09bf"));
            assertEquals(type.name(), View.GONE, bound(rv, a, 2).itemView.findViewById(R.id.live_blog_icon).getVisibility());
        }
    }

    /** Stories without a publish time, rows without metadata and an author without a name bind; the missing parts are left out. */
    @Test
    public void storiesWithoutTimeMetadataOrAuthorNameBind() {
        MainActivity activity = startOnHomeFeed();
        RecyclerView rv = feed(activity);
        ChildItem untimed = story("200010", "Bridge reopens", "");
        // A null publish time is the case under test. story() sets a time one hour back by
        // default.
        untimed.setLastPublishedAt(null);
        AssociatedMetadata timeOnly = new AssociatedMetadata();
        timeOnly.setShowAuthorName(false);
        ChildItem letters = story("200011", "Letters to the editor", "");
        // An author object with no fields, next to a story-level author name. Position 2 must show
        // the story-level name.
        letters.setAuthors(List.of(new Author()));
        letters.setAuthorName("Staff Reporter");
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = adapter(activity,
                row(ItemViewType.LEFT_IMAGE_CHILD_ITEM, untimed, null, timeOnly),
                row(ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM, untimed, null, timeOnly),
                row(ItemViewType.TITLE_INSIDE_IMAGE_ITEM, letters, null, new AssociatedMetadata()),
                row(ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM, untimed, null, null),
                row(ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM_HORIZONTAL, untimed, null, null),
                row(ItemViewType.TITLE_NO_IMAGE_CHILD, untimed, null, null),
                row(ItemViewType.TITLE_OPINION_CHILD, untimed, null, null),
                row(ItemViewType.HALF_TITLE_BELOW_LARGE_IMAGE_ITEM, untimed, null, null),
                row(ItemViewType.HOME_TOP_SLIDER, null, List.of(untimed), null),
                row(ItemViewType.HORIZONTAL_STORY_LIST_ITEM, null, List.of(untimed), null),
                row(ItemViewType.HORIZONTAL_COLLECTION_LIST_ITEM, null, List.of(untimed), null));
        RecyclerView.ViewHolder left = bound(rv, a, 0);
        // With no publish time and showAuthorName false, both the author line and the time view
        // are hidden.
        assertEquals(View.GONE, ((AuthorRowViewHolder) left).getAuthorView().getVisibility());
        assertEquals(View.GONE, left.itemView.findViewById(R.id.author_image_row_tv_author_name).getVisibility());
        assertEquals(View.GONE, bound(rv, a, 1).itemView.findViewById(R.id.author_image_row_tv_author_name).getVisibility());
        TextView author = bound(rv, a, 2).itemView.findViewById(R.id.author_title_comment_count_outside_image_row_tv_author_name);
        assertEquals("Staff Reporter", author.getText().toString());
        // Rows from position 3 onward have null metadata or a list instead of one item. It is
        // enough that they create and bind without throwing.
        for (int i = 3; i < a.getItemCount(); i++) assertNotNull(bound(rv, a, i));
        // With no prefix this time, the title equals the headline exactly.
        assertEquals("Bridge reopens", titleOf(bound(rv, a, 3)));
        // Builds the slider holder directly and binds it with a null second argument. The test
        // passes only if this does not throw.
        new SliderTemplateViewHolder(LayoutInflater.from(activity).inflate(R.layout.title_inside_image_slider_row, rv, false)).bind(List.of(untimed), null);
    }

    /** A recycled row bound to another story or list shows the new one: no stale template icon or time, pages or items. */
    @Test
    public void recycledRowsShowTheirNewStoryOrList() {
        MainActivity activity = startOnHomeFeed();
        RecyclerView rv = feed(activity);
        ChildItem video = story("200020", "Match highlights", "video");
        ChildItem plain = story("200021", "Council votes", "");
        plain.setLastPublishedAt(null);
        List<ItemViewType> types = List.of(ItemViewType.ROW_2_CHILD_ITEM, ItemViewType.LEFT_IMAGE_CHILD_ITEM, ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM, ItemViewType.TITLE_BELOW_HALF_FEATURED_ITEM);
        // The icon ids run parallel to types by index. ROW_2_CHILD_ITEM and LEFT_IMAGE_CHILD_ITEM
        // share the same icon id.
        int[] icons = {R.id.left_image_child_row_iv_story_template_icon, R.id.left_image_child_row_iv_story_template_icon, R.id.title_below_large_image_row_media_icon, R.id.half_title_below_image_row_iv_story_template_icon};
        for (int t = 0; t < types.size(); t++) {
            RecyclerView.Adapter<RecyclerView.ViewHolder> a = adapter(activity, row(types.get(t), video, null, new AssociatedMetadata()), row(types.get(t), plain, null, new AssociatedMetadata()));
            RecyclerView.ViewHolder holder = bound(rv, a, 0);
            // The same holder is bound first to the video story and then to the plain one, as
            // RecyclerView does when it recycles. The video icon must not stay visible.
            a.bindViewHolder(holder, 1);
            assertEquals(types.get(t).name(), View.GONE, holder.itemView.findViewById(icons[t]).getVisibility());
            View time = holder.itemView.findViewById(R.id.author_image_row_tv_author_name);
            // Not every one of these layouts has the time view, so the check is skipped when it is
            // absent.
            if (time != null) assertEquals(types.get(t).name(), View.GONE, time.getVisibility());
        }

        AssociatedMetadata metadata = new AssociatedMetadata();
        // Rows come in pairs: each even position is followed by a row of the same type with a
        // different list, or with no list at all.
        RecyclerView.Adapter<RecyclerView.ViewHolder> lists = adapter(activity,
                row(ItemViewType.BREAKING_NEWS_ITEM, null, List.of(video, plain), metadata),
                row(ItemViewType.BREAKING_NEWS_ITEM, null, List.of(plain, video, story("200022", "Late train", "")), metadata),
                row(ItemViewType.HORIZONTAL_STORY_LIST_ITEM, null, List.of(video, plain), metadata),
                row(ItemViewType.HORIZONTAL_STORY_LIST_ITEM, null, null, metadata),
                row(ItemViewType.HORIZONTAL_COLLECTION_LIST_ITEM, null, List.of(video, plain), metadata),
                row(ItemViewType.HORIZONTAL_COLLECTION_LIST_ITEM, null, null, metadata));
        RecyclerView.ViewHolder ticker = bound(rv, lists, 0);
        lists.bindViewHolder(ticker, 1);
        // After the ticker is rebound from two stories to three, its pager reports three pages.
        assertEquals(3, ((ViewPager) ticker.itemView.findViewById(R.id.breaking_news_story_item_vp_pager)).getAdapter().getCount());
        // Covers positions 2 and 4. Rebinding each list row to its null-list partner must leave
        // the inner list with 0 items.
        for (int i = 2; i < 6; i += 2) {
            RecyclerView.ViewHolder holder = bound(rv, lists, i);
            lists.bindViewHolder(holder, i + 1);
            assertEquals(0, ((RecyclerView) holder.itemView.findViewById(R.id.default_collection_row_rv_inner_collection)).getAdapter().getItemCount());
        }

        // a row recycled from a sponsored story keeps no sponsor tap; a grid cell keeps no image
        AssociatedMetadata latest = new AssociatedMetadata();
        latest.setLayout("FourteenStories3Ad1Widget");
        ChildItem sponsored = story("200023", "Harvest fair", "");
        StoryAttribute attributes = new StoryAttribute();
        // A single sponsor with id -1 and kind "sponsor". The rebind to a plain story must drop
        // that sponsor's tap.
        attributes.setSponsoredBy(new ArrayList<>(List.of(new SponsoredBy(-1L, "Maple Bank", "sponsor"))));
        sponsored.setMetaData(new StoryMetaData());
        sponsored.getMetaData().setStoryAttributes(attributes);
        // The hero image key lets the grid check below tell the sponsored story's image apart.
        sponsored.setHeroImageS3Key("standin/stories/harvest-fair.png");
        for (ItemViewType type : List.of(ItemViewType.LEFT_IMAGE_CHILD_ITEM, ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM)) {
            RecyclerView.Adapter<RecyclerView.ViewHolder> a = adapter(activity, row(type, sponsored, null, latest), row(type, plain, null, latest));
            RecyclerView.ViewHolder holder = bound(rv, a, 0);
            a.bindViewHolder(holder, 1);
            TextView author = holder instanceof AuthorRowViewHolder ? ((AuthorRowViewHolder) holder).getAuthorView() : ((SponsoredStoryViewHolder) holder).getAuthorView();
            // After rebinding to the unsponsored story, the author line has no click listener
            // left.
            assertFalse(type.name(), author.hasOnClickListeners());
        }
        CollectionAdapter3 grid = new CollectionAdapter3(List.of(sponsored, plain), metadata, ItemViewType.TITLE_INSIDE_IMAGE_GRID_ITEM, activity);
        RecyclerView.ViewHolder cell = bound(rv, grid, 0);
        SimpleDraweeView image = cell.itemView.findViewById(R.id.title_inside_image_grid_row_iv_hero_icon);
        // This relies on the image controller's string form including the image key. After
        // rebinding to the story with no hero image, the key must be gone.
        assertTrue(String.valueOf(image.getController()).contains("harvest-fair.png"));
        grid.bindViewHolder(cell, 1);
        assertFalse(String.valueOf(image.getController()).contains("harvest-fair.png"));
    }

    /** A recycled tab row shows its new collection's tabs; a collection with no tab items (or none at all) hides the pager and tabs. */
    @Test
    public void recycledTabRowsShowTheirNewCollections() {
        MainActivity activity = startOnHomeFeed();
        RecyclerView rv = feed(activity);
        ChildItem header = new ChildItem();
        header.setName("Sections");
        ChildItem first = collection("four-sections", "Sections");
        // The header plus two sections gives two tabs. The second collection's header plus three
        // sections gives three.
        first.setGrandChildItem(new ArrayList<>(List.of(header, collection("world", "World"), collection("business", "Business"))));
        ChildItem second = collection("more-sections", "More sections");
        second.setGrandChildItem(new ArrayList<>(List.of(header, collection("sport", "Sport"), collection("health", "Health"), collection("science", "Science"))));
        ChildItem titleOnly = collection("no-sections", "No sections");
        // A collection whose only grandchild is the header, which has no tab items. The one after
        // it has no grandchildren at all.
        titleOnly.setGrandChildItem(new ArrayList<>(List.of(header)));
        ChildItem empty = collection("empty-sections", "Empty");
        empty.setGrandChildItem(new ArrayList<>());
        for (ItemViewType type : List.of(ItemViewType.TAB_ITEM, ItemViewType.TAB_ITEM_ROW_2)) {
            AssociatedMetadata m = new AssociatedMetadata();
            RecyclerView.Adapter<RecyclerView.ViewHolder> a = adapter(activity, row(type, first, null, m), row(type, second, null, m), row(type, titleOnly, null, m), row(type, empty, null, m));
            RecyclerView.ViewHolder tabs = bound(rv, a, 0);
            // Rebinding the holder to the second collection must replace the tabs. That leaves
            // three tabs, with the first section, Sport, at index 0 because the header is skipped.
            a.bindViewHolder(tabs, 1);
            TabLayout tabLayout = tabs.itemView.findViewById(R.id.collection_tab_layout);
            assertEquals(type.name(), 3, tabLayout.getTabCount());
            assertEquals("Sport", tabLayout.getTabAt(0).getText().toString());
            // Positions 2 and 3, the header-only and the empty collection, hide both the tab strip
            // and the pager.
            for (int i = 2; i < 4; i++) {
                View row = bound(rv, a, i).itemView;
                assertEquals(type.name(), View.GONE, row.findViewById(R.id.collection_tab_layout).getVisibility());
                assertEquals(type.name(), View.GONE, row.findViewById(R.id.collection_view_pager).getVisibility());
            }
        }
    }

    /** A sponsor with no entity page: the lookup's error reply opens nothing and throws on no thread. */
    @Test
    public void sponsorWithoutAnEntityPageOpensNothing() throws InterruptedException {
        MainActivity activity = startOnHomeFeed();
        RecyclerView rv = feed(activity);
        AssociatedMetadata latest = new AssociatedMetadata();
        latest.setLayout("FourteenStories3Ad1Widget");
        ChildItem sponsored = story("200030", "Harvest fair", "");
        StoryAttribute attributes = new StoryAttribute();
        // A sponsor with id -1, which the lookup answers with an error reply.
        attributes.setSponsoredBy(new ArrayList<>(List.of(new SponsoredBy(-1L, "Corner Bakery", "sponsor"))));
        sponsored.setMetaData(new StoryMetaData());
        sponsored.getMetaData().setStoryAttributes(attributes);
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = adapter(activity, row(ItemViewType.LEFT_IMAGE_CHILD_ITEM, sponsored, null, latest), row(ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM, sponsored, null, latest));
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        // The default handler catches exceptions thrown on any thread, such as an HTTP callback
        // thread. It is swapped for one that records them, and the finally block restores it so
        // later tests are unaffected.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            for (int i = 0; i < 2; i++) {
                RecyclerView.ViewHolder holder = bound(rv, a, i);
                TextView sponsor = holder instanceof AuthorRowViewHolder ? ((AuthorRowViewHolder) holder).getAuthorView() : ((SponsoredStoryViewHolder) holder).getAuthorView();
                sponsor.performClick();
                // Reads the holder's private HTTP client by reflection. A running-call count of
                // zero means the sponsor lookup has finished.
                Dispatcher calls = ((OkHttpClient) ReflectionHelpers.getField(holder, "httpClient")).dispatcher();
                AuthTestSupport.waitFor("sponsor lookup", () -> calls.runningCallsCount() == 0);
            }
            // Gives any work that follows the error reply 500 ms to throw before the list is
            // checked.
            Thread.sleep(500);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        // No thread may have thrown while handling the error reply.
        assertEquals(List.of(), uncaught);
    }
}
