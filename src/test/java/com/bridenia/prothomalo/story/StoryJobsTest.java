package com.bridenia.prothomalo.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.bridenia.oxygen.models.StoryElementList;
import com.bridenia.oxygen.models.latest.home.ChildItem;
import com.bridenia.oxygen.models.story.Story;
import com.bridenia.oxygen.models.story.StoryElement;
import com.bridenia.prothomalo.ViewIdResources;
import com.bridenia.prothomalo.adapter.ElementGalleryAdapter;
import com.bridenia.prothomalo.adapter.StoryAdapter;
import com.bridenia.prothomalo.collection.ArticleFragment;
import com.bridenia.prothomalo.collection.FontSizeDialogFragment;
import com.bridenia.prothomalo.collection.StoryDetailFragment;
import com.bridenia.prothomalo.collection.StoryPagerFragment;
import com.bridenia.prothomalo.collection.TagListFragment;
import com.bridenia.prothomalo.format.ScreenHost;
import com.bridenia.prothomalo.main.activities.ImagePreviewActivity;
import com.bridenia.prothomalo.main.activities.StoryPagerActivity;
import com.bridenia.prothomalo.main.activities.WebViewActivity;
import com.bridenia.prothomalo.main.activities.YoutubePlayerActivity;
import com.bridenia.prothomalo.storyholders.AlsoReadViewHolder;
import com.bridenia.prothomalo.storyholders.BlockQuoteViewHolder;
import com.bridenia.prothomalo.storyholders.ElementStorySlideShowViewHolder;
import com.bridenia.prothomalo.storyholders.ElementStorySoundCloudViewHolder;
import com.bridenia.prothomalo.storyholders.ReferencesViewHolder;
import com.bridenia.prothomalo.storyholders.RelatedStoriesViewHolder;
import com.bridenia.prothomalo.storyholders.StoryFooterViewHolder;
import com.bridenia.prothomalo.storyholders.StoryHeaderViewHolder;
import com.bridenia.prothomalo.storyholders.StoryImageElementHolder;
import com.bridenia.prothomalo.storyholders.StoryTextViewHolder;
import com.bridenia.prothomalo.storyholders.TableViewHolder;
import com.bridenia.prothomalo.storyholders.VideoStoryViewHolder;
import com.bridenia.prothomalo.ui.holders.story.PhotoStoryHeaderViewHolder;
import com.bridenia.prothomalo.utils.widgets.SocialShareStoryWidget;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.prothomalo.northamerica.R;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.StandInServer;

/** The story reader's jobs, each from a story of the stand-in server opened in the pager as the lists open it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StoryJobsTest {

    @Before
    public void setUp() {
        // The server on port 8765 backs both the item() fetches and the pager's own requests.
        StandInServer.start(8765);
    }

    /**
     * Unlike StoryHeaderLinksTest's version, this one only runs tasks already due (idle), not
     * delayed ones; 200 rounds with 25 ms sleeps allow about 5 s of wall time before failing.
     */
    static void waitFor(String label, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out: " + label);
    }

    private static void settle() {
        // One second of looper time runs delayed posts and pending fragment transactions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The list item of one story, as the collections serve it. */
    static ChildItem item(String slug) throws Exception {
        // The stories-by-slug reply is JSON with the story under a "story" member.
        try (InputStream in = new URL("http://localhost:8765/api/v1/stories-by-slug?slug=" + slug).openStream()) {
            // Scanner with the \A delimiter reads the whole stream as one token; an empty body
            // would make next() throw NoSuchElementException.
            return new Gson().fromJson(JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
                    .getAsJsonObject().get("story"), ChildItem.class);
        }
    }

    /** The pager as the lists open it, on the first of the items. */
    static StoryPagerActivity open(ChildItem... stories) {
        // putParcelableArrayList takes an ArrayList, so the varargs are copied into one.
        ArrayList<ChildItem> items = new ArrayList<>(Arrays.asList(stories));
        Bundle bundle = new Bundle();
        // The list, the start position 0 and the collection-access flag go in a nested bundle
        // under story_pager_activity_bundle.
        bundle.putParcelableArrayList("EXTRA_CHILD_ITEM_LIST", items);
        bundle.putInt("spa_args_story_position", 0);
        bundle.putBoolean("spa_args_collection_access", false);
        Intent intent = new Intent().putExtra("story_pager_activity_bundle", bundle);
        // setup() takes the activity through create, start, resume and visible, so its fragments
        // are attached before the test continues.
        return Robolectric.buildActivity(StoryPagerActivity.class, intent).setup().get();
    }

    static RecyclerView rows(StoryPagerActivity activity) {
        // Returns null until the story detail fragment has inflated its view.
        return activity.findViewById(ViewIdResources.fragment_story_detail_rv_recycler_view);
    }

    private static RecyclerView openStory(String slug) throws Exception {
        StoryPagerActivity activity = open(item(slug));
        // More than one row means the story loaded past its first row.
        waitFor("rows of " + slug, () -> rows(activity) != null && rows(activity).getAdapter() != null
                && rows(activity).getAdapter().getItemCount() > 1);
        settle();
        return rows(activity);
    }

    /** The bound holder of the first row whose holder is of the given class, scrolled into view. */
    private static <T> T holder(RecyclerView rv, Class<T> type) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (type.isInstance(h)) return type.cast(h);
        }
        // The message's child count, height and row 0 show whether the list was laid out at all.
        throw new AssertionError("no " + type.getSimpleName() + " row; children " + rv.getChildCount() + ", height " + rv.getHeight()
                + ", first " + rv.findViewHolderForAdapterPosition(0));
    }

    private static RecyclerView.ViewHolder first(String slug) throws Exception {
        RecyclerView rv = openStory(slug);
        // Every holder is a ViewHolder, so this returns the first row that has a holder, normally
        // row 0.
        return holder(rv, RecyclerView.ViewHolder.class);
    }

    private static Intent nextStarted() {
        // Each call takes one intent off the queue, or returns null when it is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Fragment top(RecyclerView rv) {
        // Settling first lets the transaction started by a click commit before the lookup.
        settle();
        return ((StoryPagerActivity) rv.getContext()).getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    @Test
    public void loadErrorsShowTheirTextAndRetryLoadsTheStory() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored for the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the pager is expected to show the no_internet text and the retry
        // block.
        shadowOf(cm).setActiveNetworkInfo(null);
        StoryPagerActivity activity = open(item("business/grocery-prices-ease"));
        settle();
        TextView error = activity.findViewById(ViewIdResources.error_message);
        assertEquals(activity.getString(R.string.no_internet), error.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(ViewIdResources.retry_container).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        // The retry button must reload the story, hide the retry block and show the rows.
        activity.findViewById(ViewIdResources.retry_button).performClick();
        waitFor("story after retry", () -> rows(activity).getAdapter() != null && rows(activity).getAdapter().getItemCount() > 1);
        assertEquals(View.GONE, activity.findViewById(ViewIdResources.retry_container).getVisibility());
        assertEquals(View.VISIBLE, rows(activity).getVisibility());

        ChildItem missing = item("business/grocery-prices-ease");
        // A slug the server lacks is expected to bring up the generic oops text instead.
        missing.setSlug("business/no-such-story");
        StoryPagerActivity other = open(missing);
        waitFor("error text", () -> other.findViewById(ViewIdResources.retry_container).getVisibility() == View.VISIBLE);
        assertEquals(other.getString(R.string.oops), ((TextView) other.findViewById(ViewIdResources.error_message)).getText().toString());
    }

    @Test
    public void headerFollowsTheTemplateAndEachElementHasItsHolder() throws Exception {
        // The header holder follows each story's template: a text story, two photo-led stories and
        // a video story.
        RecyclerView.ViewHolder text = first("business/grocery-prices-ease");
        assertTrue(String.valueOf(text), text instanceof StoryHeaderViewHolder);
        assertTrue(first("business/new-market-opens") instanceof PhotoStoryHeaderViewHolder);
        assertTrue(first("world/heat-wave-live") instanceof PhotoStoryHeaderViewHolder);
        assertTrue(first("politics/debate-highlights") instanceof VideoStoryViewHolder);

        // text, table, big fact, also-read
        RecyclerView rv = openStory("politics/city-budget-explained");
        assertTrue(holder(rv, StoryTextViewHolder.class).itemView.findViewById(R.id.story_text_element_holder_tv_text) != null);
        TableViewHolder table = holder(rv, TableViewHolder.class);
        assertNotNull(((RecyclerView) table.itemView.findViewById(R.id.rv_table_view)).getAdapter());
        assertNotNull(holder(rv, BlockQuoteViewHolder.class));
        AlsoReadViewHolder alsoRead = holder(rv, AlsoReadViewHolder.class);
        TextView headline = alsoRead.itemView.findViewById(R.id.story_also_read_headline);
        assertEquals("Council to vote on longer library hours", headline.getText().toString());
        // Non-zero widths show that the headline and hero image were really laid out.
        assertTrue(headline.getWidth() > 0 && alsoRead.itemView.findViewById(R.id.also_read_hero_image_iv).getWidth() > 0);
        StoryPagerActivity activity = (StoryPagerActivity) rv.getContext();
        // A tap on the also-read card opens a StoryPagerFragment whose first item is the linked
        // story.
        alsoRead.itemView.findViewById(R.id.story_also_read_main_container).performClick();
        settle();
        Fragment opened = activity.getSupportFragmentManager().findFragmentById(R.id.home_container);
        assertTrue(String.valueOf(opened), opened instanceof StoryPagerFragment);
        ArrayList<ChildItem> linked = opened.requireArguments().getParcelableArrayList("EXTRA_CHILD_ITEM_LIST");
        assertEquals("community/library-hours-vote", linked.get(0).getSlug());

        // the sound element's web view gets the page that embeds its player
        ElementStorySoundCloudViewHolder sound = holder(openStory("world/monsoon-early-arrival"), ElementStorySoundCloudViewHolder.class);
        // getLastLoadData returns the HTML given to the web view's loadData.
        String page = shadowOf((WebView) sound.itemView.findViewById(R.id.story_web_element_holder_webview)).getLastLoadData().data;
        assertTrue(page, page.contains("<iframe src=\"https://w.soundcloud.com/player/?url=https://soundcloud.com/standin/monsoon-report\""));
    }

    @Test
    public void imagesOpenTheViewerAndTheGalleryPutsAnAdPageAfterEachFourImages() throws Exception {
        RecyclerView rv = openStory("community/eid-fair-in-jackson-heights");
        // The first image element found is the henna photo, as the check on the selected item
        // shows.
        StoryImageElementHolder image = holder(rv, StoryImageElementHolder.class);
        settle();
        image.getImageView().performClick();
        settle();
        Intent preview = nextStarted();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        StoryElementList photos = preview.getParcelableExtra("PHOTOS_LIST");
        // The viewer's list is opened at the index of the tapped photo.
        assertEquals("standin/photos/fair-henna.jpg", photos.getMItems().get(photos.getMSelectedItem()).imageS3Key());
        ImagePreviewActivity viewer = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        // The viewer's slider has one page for each photo in the list it received.
        assertEquals(photos.getMItems().size(), ((ViewPager) viewer.findViewById(R.id.activity_image_preview_slider)).getAdapter().getCount());

        // five images: an ad page after the fourth, none elsewhere
        ElementStorySlideShowViewHolder gallery = holder(rv, ElementStorySlideShowViewHolder.class);
        ViewPager pager = gallery.itemView.findViewById(R.id.story_image_gallery_view_pager);
        ElementGalleryAdapter pages = (ElementGalleryAdapter) pager.getAdapter();
        // Five images plus one ad page: indices 0 to 3 are images, 4 is the ad, and 5 is the fifth
        // image.
        assertEquals(6, pages.getCount());
        pager.setCurrentItem(4);
        settle();
        // On the ad page the page counter is hidden.
        assertEquals(View.GONE, gallery.itemView.findViewById(R.id.story_image_gallery_page_count_ll).getVisibility());
        pager.setCurrentItem(5);
        settle();
        // The counter counts images only, so index 5 reads "5/5" rather than "6/6".
        assertEquals("5/5", gallery.getPageCountText().getText().toString());
        // a tap on an image page opens the viewer with the image count for its counter
        ViewGroup page = null;
        // The last pager child with a click listener is kept.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) page = (ViewGroup) pager.getChildAt(i);
        }
        assertNotNull(page);
        // Drains any leftover intent so the next one comes from this tap.
        nextStarted();
        page.performClick();
        Intent fromGallery = nextStarted();
        // photos_list_size carries the 5 images, while the list itself has 6 entries including the
        // ad.
        assertEquals(5, fromGallery.getIntExtra("photos_list_size", 0));
        StoryElementList galleryPhotos = fromGallery.getParcelableExtra("PHOTOS_LIST");
        assertEquals(6, galleryPhotos.getMItems().size());
        assertTrue(galleryPhotos.getMItems().get(4).isGalleryAds());
        for (int i : new int[]{0, 1, 2, 3, 5}) assertFalse(galleryPhotos.getMItems().get(i).isGalleryAds());
        // without the story's id the viewer still opens on a later photo and turns its pages
        galleryPhotos.setMSelectedItem(1);
        Intent plain = new Intent(fromGallery).putExtra("PHOTOS_LIST", galleryPhotos);
        plain.removeExtra("album_story_id");
        ImagePreviewActivity plainViewer = Robolectric.buildActivity(ImagePreviewActivity.class, plain).setup().get();
        ((ViewPager) plainViewer.findViewById(R.id.activity_image_preview_slider)).setCurrentItem(0);
        assertEquals("1/5", ((TextView) plainViewer.findViewById(R.id.image_preview_page_count_tv)).getText().toString());
    }

    @Test
    public void theVideoThumbnailOpensThePlayer() throws Exception {
        RecyclerView rv = openStory("politics/debate-highlights");
        VideoStoryViewHolder header = holder(rv, VideoStoryViewHolder.class);
        header.itemView.findViewById(R.id.video_story_youtube_thumbnail).performClick();
        settle();
        Intent player = nextStarted();
        assertEquals(YoutubePlayerActivity.class.getName(), player.getComponent().getClassName());
        // The thumbnail passes the full watch URL to the player.
        assertEquals("https://www.youtube.com/watch?v=dQw4w9WgXcQ", player.getStringExtra("youtube_url"));
        // Building the player activity checks that it starts with this intent.
        Robolectric.buildActivity(YoutubePlayerActivity.class, player).setup();
    }

    /** A video story whose link is a short youtu.be one: its header binds, and the player cues that video. */
    @Test
    public void aShortVideoLinkOpensThePlayerOnItsVideo() throws Exception {
        Story story = new Gson().fromJson("{\"id\":\"v1\",\"headline\":\"Debate highlights\",\"url\":\"http://localhost:8765/politics/debate\","
                + "\"story-template\":\"video\",\"cards\":[{\"story-elements\":[{\"id\":\"y\",\"type\":\"youtube-video\","
                + "\"url\":\"https://youtu.be/dQw4w9WgXcQ\"}]}]}", Story.class);
        StoryPagerActivity pager = open(item("politics/debate-highlights"));
        // A StoryAdapter built outside any recycler, with a null host, binds row 0 directly; the
        // pager only supplies a context.
        StoryAdapter adapter = new StoryAdapter(pager, story, null, false);
        // The FrameLayout only serves as the parent for inflation.
        RecyclerView.ViewHolder header = adapter.createViewHolder(new FrameLayout(pager), adapter.getItemViewType(0));
        adapter.bindViewHolder(header, 0);
        header.itemView.findViewById(R.id.video_story_youtube_thumbnail).performClick();
        settle();
        YoutubePlayerActivity player = Robolectric.buildActivity(YoutubePlayerActivity.class, nextStarted()).setup().get();
        View frame = player.getSupportFragmentManager().findFragmentById(R.id.activity_youtube_player_youtube_fragment).getView();
        // The player fragment's view shows the id cued from the youtu.be link in its first child.
        assertEquals("dQw4w9WgXcQ", ((TextView) ((ViewGroup) frame).getChildAt(0)).getText().toString());
    }

    @Test
    public void aReferenceOpensTheInAppBrowser() throws Exception {
        RecyclerView rv = openStory("community/library-hours-vote");
        ReferencesViewHolder reference = holder(rv, ReferencesViewHolder.class);
        ViewGroup container = reference.itemView.findViewById(R.id.references_story_element_container);
        // The second child of the container is the reference row under test; in that row, the
        // second child is its link.
        ViewGroup row = (ViewGroup) container.getChildAt(1);
        TextView link = (TextView) row.getChildAt(1);
        assertEquals("Council agenda", link.getText().toString());
        link.performClick();
        settle();
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://council.example/agenda", web.getStringExtra("WEB_URL"));
        // a reference with a name but no url opens nothing
        ReferencesViewHolder bare = (ReferencesViewHolder) rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(reference.getAdapterPosition()));
        bare.bind(new Gson().fromJson("{\"type\":\"text\",\"subtype\":\"references\",\"story-elements\":[{\"type\":\"text\","
                + "\"subtype\":\"reference\",\"metadata\":{\"name\":\"Council minutes\"}}]}", StoryElement.class));
        ((ViewGroup) ((ViewGroup) bare.itemView.findViewById(R.id.references_story_element_container)).getChildAt(1)).getChildAt(1).performClick();
        settle();
        // null means no activity was started.
        assertNull(nextStarted());
        // a mail or phone link on a device with no app for it leaves the page as it is
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        // With checkActivities(true), Robolectric's startActivity throws when no activity resolves
        // the intent, like a device with no mail or phone app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebView page = browser.findViewById(R.id.activity_web);
        // true means the web view client handled the link itself, and the page's last loaded URL
        // must stay the agenda.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:desk@council.example"));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:5551234"));
        assertEquals("https://council.example/agenda", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void authorAndTagOpenTheirScreensThroughTheHost() throws Exception {
        RecyclerView rv = openStory("community/library-hours-vote");

        StoryHeaderViewHolder header = holder(rv, StoryHeaderViewHolder.class);
        // The name becomes a link only once the text holds a ClickableSpan, so the test waits for
        // that.
        waitFor("public author link", () -> header.getNameView().getText() instanceof Spanned
                && ((Spanned) header.getNameView().getText()).getSpans(0, header.getNameView().length(), ClickableSpan.class).length > 0);
        Spanned name = (Spanned) header.getNameView().getText();
        // The span's onClick is called directly, since a plain view click does not reach the spans
        // in a TextView.
        name.getSpans(0, name.length(), ClickableSpan.class)[0].onClick(header.getNameView());
        assertTrue(top(rv) instanceof ArticleFragment);

        // The story is opened again because the first pager now shows the author screen.
        rv = openStory("community/library-hours-vote");
        StoryFooterViewHolder footer = holder(rv, StoryFooterViewHolder.class);
        ViewGroup chips = footer.itemView.findViewById(R.id.story_tag_view_holder_flow_layout);
        // The first tag chip in the footer is expected to read "Education".
        assertEquals("Education", ((TextView) chips.getChildAt(0)).getText().toString());
        chips.getChildAt(0).performClick();
        assertTrue(top(rv) instanceof TagListFragment);
    }

    @Test
    public void aRelatedStoryTileOpensThatStory() throws Exception {
        RecyclerView rv = openStory("community/library-hours-vote");
        int last = rv.getAdapter().getItemCount() - 1;
        // The related-stories row is the story's last row.
        assertEquals(last, holder(rv, RelatedStoriesViewHolder.class).getAdapterPosition());
        // the row is empty (no height) until its request is answered; the holder polls for the answer every 100 ms
        RecyclerView[] grid = new RecyclerView[1];
        // Each round scrolls again and reads the holder afresh, since the row may be recycled; it
        // ends when the grid shows 4 tiles.
        waitFor("related grid", () -> {
            rv.scrollToPosition(last);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(last);
            grid[0] = row == null ? null : row.itemView.findViewById(R.id.related_list_recycler_view);
            return grid[0] != null && grid[0].getChildCount() == 4;
        });
        // the other stories of the section, newest first, the open one left out
        View tile = grid[0].findViewHolderForAdapterPosition(3).itemView;
        assertEquals("A guide to this year's festival of lights", ((TextView) tile.findViewById(R.id.title)).getText().toString());
        tile.performClick();

        Fragment opened = top(rv);
        assertTrue(String.valueOf(opened), opened instanceof StoryDetailFragment);
        // The story detail receives the slug under the key MY_SLAG and the list item under
        // ARG_STORY_ITEM.
        assertEquals("community/festival-of-lights-guide", opened.getArguments().getString("MY_SLAG"));
        ChildItem item = opened.getArguments().getParcelable("ARG_STORY_ITEM");
        assertEquals("community/festival-of-lights-guide", item.getSlug());
        RecyclerView story = opened.getView().findViewById(ViewIdResources.fragment_story_detail_rv_recycler_view);
        // The opened detail loads its own story; its first row must be a text-story header.
        waitFor("related story rows", () -> story.getAdapter() != null && story.getAdapter().getItemCount() > 1);
        assertTrue(holder(story, RecyclerView.ViewHolder.class) instanceof StoryHeaderViewHolder);
    }

    /** A related row whose collection the server doesn't have: the error reply hides the row. */
    @Test
    public void aRelatedRowWithoutItsCollectionIsHidden() throws Exception {
        RecyclerView rv = openStory("community/library-hours-vote");
        Story story = new Gson().fromJson("{\"id\":\"s1\",\"story-content-id\":\"s1\",\"story-template\":\"text\","
                + "\"cards\":[{\"story-elements\":[{\"type\":\"text\",\"text\":\"<p>Rain today.</p>\"}]}],\"sections\":[{\"collection\":{\"slug\":\"no-such-collection\"}}]}", Story.class);
        // The adapter is built outside the recycler, with the pager activity as host, and only its
        // last row, the related row, is created and bound.
        StoryAdapter adapter = new StoryAdapter(rv.getContext(), story, (ScreenHost) rv.getContext(), false);
        int last = adapter.getItemCount() - 1;
        RecyclerView.ViewHolder related = adapter.createViewHolder(rv, adapter.getItemViewType(last));
        adapter.bindViewHolder(related, last);
        // The row may hide only after the error reply arrives, so each round moves the looper
        // clock forward.
        waitFor("related row hidden", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return related.itemView.getVisibility() == View.GONE;
        });
    }

    @Test
    public void shareStartsTheShareChooser() throws Exception {
        RecyclerView rv = openStory("community/library-hours-vote");
        StoryHeaderViewHolder header = holder(rv, StoryHeaderViewHolder.class);
        SocialShareStoryWidget share = header.itemView.findViewById(R.id.text_story_header_social_share_widget);
        // The widget's first child is the share button.
        share.getChildAt(0).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the headline, a space, then the story URL.
        assertEquals("Council to vote on longer library hours http://localhost:8765/community/library-hours-vote",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fontSizeChosenInTheStoryIsSavedAndAppliedToItsText() throws Exception {
        RecyclerView rv = openStory("business/grocery-prices-ease");
        StoryPagerActivity activity = (StoryPagerActivity) rv.getContext();
        // The menu item opens the font size dialog, which is found under the tag "dialog".
        shadowOf(activity).clickMenuItem(R.id.action_font_resize);
        settle();
        FontSizeDialogFragment dialog = (FontSizeDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        RadioGroup sizes = dialog.getView().findViewById(R.id.settings_text_resize_radio_group);
        ((RadioButton) sizes.findViewWithTag("Large")).setChecked(true);
        dialog.getView().findViewById(R.id.resize_text_apply_button).performClick();
        settle();

        // Applying a size finishes the pager and starts it again with a new intent.
        assertTrue(activity.isFinishing());
        Intent restarted = nextStarted();
        assertEquals(StoryPagerActivity.class.getName(), restarted.getComponent().getClassName());
        // The restarted pager is built from that intent, so the saved size must be read when it
        // opens.
        StoryPagerActivity again = Robolectric.buildActivity(StoryPagerActivity.class, restarted).setup().get();
        waitFor("rows after restart", () -> rows(again) != null && rows(again).getAdapter() != null && rows(again).getAdapter().getItemCount() > 1);
        TextView text = holder(rows(again), StoryTextViewHolder.class).itemView.findViewById(R.id.story_text_element_holder_tv_text);
        // Large is expected to be 21 sp, converted to pixels with the display metrics, and
        // compared within 0.01.
        float large = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 21, again.getResources().getDisplayMetrics());
        assertEquals(large, text.getTextSize(), 0.01f);
    }
}
