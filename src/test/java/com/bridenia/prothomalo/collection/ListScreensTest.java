/*
 * Robolectric tests of the tag list, search and author screens, each opened through
 * MainActivity.openFragment on an activity built fresh before every test. Expected counts are read
 * straight from the local server's JSON with serverItems, so the assertions follow the server's
 * data instead of fixed numbers. view, list, count and visible all look inside the fragment on top
 * of home_container after idling the main looper. They return null, 0 or false while that view is
 * missing, so waitFor can poll them without failing. tapRow lays a list out, taps a row and
 * returns the bundle sent to the story pager.
 */
package com.bridenia.prothomalo.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.bridenia.oxygen.models.author.Author;
import com.bridenia.oxygen.models.latest.home.ChildItem;
import com.bridenia.prothomalo.ViewIdResources;
import com.bridenia.prothomalo.main.activities.MainActivity;
import com.bridenia.prothomalo.main.activities.StoryPagerActivity;
import com.bridenia.prothomalo.ui.collection.BookmarkFragment;
import com.google.gson.JsonParser;
import com.prothomalo.northamerica.R;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import standin.StandInServer;

/** Tag list, search and author page against the stand-in server, opened the way the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    /**
     * Kept so that tests can deliver new intents to the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity host;

    @Before
    public void setUp() {
        StandInServer.start(8765);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        host = controller.get();
    }

    /** The view of the screen on top of home_container (the home feed stays under it). */
    private <T extends View> T view(int id) {
        idle();
        Fragment top = host.getSupportFragmentManager().findFragmentById(R.id.home_container);
        // Null when no fragment is on top or its view is not created yet.
        return top == null || top.getView() == null ? null : top.getView().findViewById(id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles before each check, then sleeps 25 ms, for at most 200 rounds (about five seconds)
     * before failing.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    private static int serverItems(String path) throws Exception {
        try (InputStream in = new URL("http://localhost:8765/" + path).openStream()) {
            // The \A delimiter makes the whole response body a single token.
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("items").size();
        }
    }

    private RecyclerView list(int id) {
        return view(id);
    }

    private int count(int id) {
        RecyclerView rv = list(id);
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private boolean visible(int id) {
        View v = view(id);
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    /** Taps the row at position and returns the bundle that starts the story pager. */
    private Bundle tapRow(int listId, int position) {
        RecyclerView rv = list(listId);
        // A 1080×20000 layout gives rows view holders, because findViewHolderForAdapterPosition
        // returns null for rows that are not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        rv.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.left_image_child_row_cv_main_container).performClick();
        idle();
        // getNextStartedActivity removes the intent it returns, so each tap's intent is read once.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(StoryPagerActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getBundleExtra("story_pager_activity_bundle");
    }

    private static ArrayList<ChildItem> items(Bundle bundle) {
        return bundle.getParcelableArrayList("EXTRA_CHILD_ITEM_LIST");
    }

    @Test
    public void tagListShowsTheTagsStoriesAndOpensThePager() throws Exception {
        // With limit=100 the count is the whole tag's list, which the screen is expected to show
        // in full.
        int expected = serverItems("v1/mobile/tag?tag=education&limit=100");
        host.openFragment(TagListFragment.Companion.newInstance("Education", "education", ""), "tag", "slide_left");
        waitFor(() -> count(ViewIdResources.tag_list_recycler_view) > 0);
        assertEquals(expected, count(ViewIdResources.tag_list_recycler_view));
        // Tapping position 1 must pass the whole list to the pager, with position 1 selected.
        Bundle pager = tapRow(ViewIdResources.tag_list_recycler_view, 1);
        assertEquals(expected, items(pager).size());
        assertEquals(1, pager.getInt("spa_args_story_position"));
    }

    /** A link opened over two tag lists (a tag's and a collection's) takes their views away; both come back with each story once. */
    @Test
    public void tagListsComeBackAfterALinkWithEachStoryOnce() throws Exception {
        int expected = serverItems("v1/mobile/tag?tag=education&limit=100");
        int listId = ViewIdResources.tag_list_recycler_view;
        host.openFragment(TagListFragment.Companion.newInstance("Education", "education", ""), "tag", "slide_left");
        waitFor(() -> count(listId) == expected);
        host.openFragment(TagListFragment.Companion.newInstance("Latest", "latest", "latest"), "latest-tag", "slide_left");
        // The "latest" collection shows its first page of 20.
        waitFor(() -> count(listId) == 20);
        // A link to a collection page arrives as a new intent, and the tag lists' views must be
        // gone afterwards.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost:8765/collection/politics-block")));
        waitFor(() -> view(listId) == null);

        host.openFragment(TagListFragment.Companion.newInstance("Latest", "latest", "latest"), "latest-tag", "slide_left");
        waitFor(() -> count(listId) > 0 && !visible(ViewIdResources.tag_list_progress_bar));
        // The half-second pause gives late results time to arrive, so any duplicated rows would
        // show up in the count.
        Thread.sleep(500);
        assertEquals(20, count(listId));
        // Back returns to the education list, which must hold each of its stories exactly once.
        host.onBackPressed();
        waitFor(() -> count(listId) > 0 && !visible(ViewIdResources.tag_list_progress_bar));
        Thread.sleep(500);
        assertEquals(expected, count(listId));
    }

    /** A tag list opened on a collection ("latest") loads the collection's next page at the end of the list. */
    @Test
    public void collectionTagListLoadsItsNextPageAtTheEnd() throws Exception {
        int listId = ViewIdResources.tag_list_recycler_view;
        host.openFragment(TagListFragment.Companion.newInstance("Latest", "latest", "latest"), "latest-tag", "slide_left");
        waitFor(() -> count(listId) == 20);
        // Scrolling far past the end triggers the next page, and 20 rows become 22.
        list(listId).scrollBy(0, 100000);
        waitFor(() -> count(listId) == 22 && !visible(ViewIdResources.tag_list_els_progress_bar));
    }

    @Test
    public void tagListErrorShowsRetryThatLoadsAgain() throws Exception {
        // A tag the server does not know, opened with no animation, so loading fails.
        host.openFragment(TagListFragment.Companion.newInstance("None", "no-such-tag", ""), "tag", "");
        waitFor(() -> visible(ViewIdResources.retry_container));
        assertEquals(host.getString(R.string.oops),
                ((TextView) view(ViewIdResources.error_message)).getText().toString());
        view(ViewIdResources.retry_button).performClick();
        idle();
        // The progress bar shows right after the retry. Once it hides, the retry view is back
        // because the second load fails the same way.
        assertTrue(visible(ViewIdResources.tag_list_progress_bar));
        waitFor(() -> !visible(ViewIdResources.tag_list_progress_bar));
        assertTrue(visible(ViewIdResources.retry_container));
    }

    private void search(String term) {
        host.getBottomNavigationView().setSelectedItemId(R.id.action_search);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));  // the tab switch runs after ThreadUtils' short delay
        EditText field = view(ViewIdResources.search_list_fragment_tet_search);
        field.setText(term);
        // The editor's search action starts the query, as the keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchPagesByOffsetAndStopsAtTheEnd() throws Exception {
        int total = serverItems("v1/mobile/search?q=the&limit=100");
        // The check needs more results than one page, so that paging by offset is exercised.
        assertTrue("needs more than one page of data", total > 20);
        search("the");
        int listId = ViewIdResources.search_list_fragment_rv_recycler_view;
        waitFor(() -> count(listId) > 0);
        assertEquals(20, count(listId));
        // Three end-of-list scrolls, each waiting for the end progress bar to hide, load the
        // further pages and then test that nothing is added past the end.
        for (int i = 0; i < 3; i++) {
            list(listId).scrollBy(0, 100000);
            waitFor(() -> !visible(ViewIdResources.search_list_fragment_pb_end_progress));
        }
        ArrayList<ChildItem> items = items(tapRow(listId, 0));
        assertEquals(total, items.size());
        HashSet<String> ids = new HashSet<>();
        for (ChildItem item : items) ids.add(item.getId());
        // As many distinct ids as results, so paging by offset repeated no story.
        assertEquals(total, ids.size());
    }

    @Test
    public void searchWithoutResultsShowsTheNoResultText() throws Exception {
        // A term expected to match nothing on the server.
        search("zzqqxx");
        waitFor(() -> visible(ViewIdResources.search_list_fragment_tv_no_search_result));
        assertEquals(host.getString(R.string.no_stories_found),
                ((TextView) view(ViewIdResources.search_list_fragment_tv_no_search_result)).getText().toString());
    }

    @Test
    public void authorPageShowsTheCardThenTheAuthorsStories() throws Exception {
        // The author is built locally with id 301, which is also the id used to query the server's
        // list below.
        Author author = new Author();
        author.setId(301L);
        author.setName("Nadia Rahman");
        author.setBio("Community reporter in New York.");
        author.setTwitterHandle("nadiawrites");
        author.setAvatarUrl("http://localhost:8765/standin/authors/nadia-rahman.png");
        ArticleFragment fragment = ArticleFragment.Companion.newAuthorFragment(author);
        host.openFragment(fragment, fragment.getScreenName(), "slide_left");
        int expected = serverItems("v1/mobile/authors/?id=301&limit=100");
        int listId = ViewIdResources.fragment_author_profile_recyclerview;
        waitFor(() -> count(listId) > 1);
        // One extra item, because the author card sits at adapter position 0 ahead of the stories.
        assertEquals(expected + 1, count(listId));
        // Adapter position 2 is story index 1, since the card shifts every story down by one.
        Bundle pager = tapRow(listId, 2);
        assertEquals(expected, items(pager).size());
        assertEquals(1, pager.getInt("spa_args_story_position"));
        View card = list(listId).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Nadia Rahman", ((TextView) card.findViewById(R.id.author_bio_tv_author_name)).getText().toString());
        // The follow link shows because a Twitter handle was set.
        assertTrue(card.findViewById(R.id.author_bio_twitter_follow_tv).getVisibility() == View.VISIBLE);
    }

    /** Each screen opened over the home feed covers it with an opaque background, so only the top screen shows. */
    @Test
    public void screensOpenedOverTheFeedCoverIt() {
        Author author = new Author();
        author.setId(301L);
        // Eight screens, each opened over the home feed with no animation.
        Fragment[] screens = {new SearchListFragment(), new MenuFragment(), new AccountMenuFragment(), SettingsFragment.Companion.newInstance(),
                BookmarkFragment.Companion.newInstance(), TagListFragment.Companion.newInstance("Education", "education", ""),
                new NotificationFragment(), ArticleFragment.Companion.newAuthorFragment(author)};
        for (Fragment screen : screens) {
            host.openFragment(screen, screen.getClass().getSimpleName(), "");
            idle();
            Drawable background = screen.requireView().getBackground();
            // The screen's class name is the failure message, naming whichever screen has a
            // missing or non-opaque background.
            assertTrue(screen.getClass().getSimpleName(), background != null && background.getOpacity() == PixelFormat.OPAQUE);
        }
    }
}
