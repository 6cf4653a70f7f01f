/*
 * Robolectric tests of the app from launch: each test calls AuthTestSupport.start, builds
 * MainActivity (sometimes with a launch intent) and polls until the home feed or the expected
 * screen shows. Helpers look up the fragment in the home container, find the list in a fragment,
 * lay lists out at 480×800 and scroll them, and reach a fragment's CollectionViewModel to watch or
 * feed its LiveData. Tests cover paging, error display, row and title taps, back handling,
 * rotation, site links and notification extras, and read started activities from the shadow
 * activity's queue.
 */
package com.bridenia.prothomalo.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.bridenia.oxygen.models.latest.home.ChildItem;
import com.bridenia.prothomalo.ViewIdResources;
import com.bridenia.prothomalo.collection.AccountMenuFragment;
import com.bridenia.prothomalo.collection.ArgumentKeys;
import com.bridenia.prothomalo.collection.CollectionDetailFragment;
import com.bridenia.prothomalo.collection.CollectionFragment;
import com.bridenia.prothomalo.data.LiveDataWrapper;
import com.bridenia.prothomalo.latest.viewmodel.CollectionViewModel;
import com.bridenia.prothomalo.main.activities.MainActivity;
import com.bridenia.prothomalo.main.activities.StoryPagerActivity;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.prothomalo.northamerica.R;
import java.net.UnknownHostException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import retrofit2.Response;
import app.auth.AuthTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app as it starts: MainApplication from the manifest, MainActivity on the home feed from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    private static MainActivity startOnHomeFeed() {
        return startWith(null);
    }

    /**
     * Waits for the feed only when no intent is given, since a launch intent may open another
     * screen first.
     */
    private static MainActivity startWith(Intent intent) {
        AuthTestSupport.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        if (intent == null) AuthTestSupport.waitFor("home feed", () -> feed(activity) != null);
        return activity;
    }

    private static RecyclerView feed(MainActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.collection_fragment_recycler_view);
        // Returns null until the adapter holds more than two rows, so it can serve both as a wait
        // condition and as a getter.
        return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 2 ? rv : null;
    }

    private static Fragment screen(MainActivity a) {
        // Idling first commits any pending fragment transactions, so the lookup sees the screen
        // just opened or popped.
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    private static RecyclerView list(Fragment f) {
        RecyclerView rv = f.getView() == null ? null : f.getView().findViewById(R.id.collection_fragment_recycler_view);
        // Null until the fragment's view exists and its list has at least one row.
        return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0 ? rv : null;
    }

    private static void relayout(RecyclerView rv) {
        // A fixed 480×800 exact size makes layout and scrolling repeatable. The idle afterwards
        // runs work the layout posted, such as a page request.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first bound view with this id, scrolling the feed down to it. */
    private static View rowView(RecyclerView rv, int id) {
        // Up to 100 steps of 300 px each, 30,000 px in all, before giving up.
        relayout(rv);
        for (int step = 0; step < 100; step++) {
            for (int i = 0; i < rv.getChildCount(); i++) {
                View v = rv.getChildAt(i).findViewById(id);
                // The Integer tag check skips views of that id that carry no Integer tag, so a
                // match is a row view the adapter has tagged.
                if (v != null && v.getTag() instanceof Integer) return v;
            }
            rv.scrollBy(0, 300);
            relayout(rv);
        }
        throw new AssertionError("no row with view " + id);
    }

    private static CollectionViewModel viewModel(Fragment f) {
        // ViewModelProvider scoped to the fragment returns that fragment's existing instance of
        // the class, so the test observes the same LiveData the screen uses.
        return new ViewModelProvider(f).get(CollectionViewModel.class);
    }

    private static CollectionDetailFragment openCollection(MainActivity activity, String slug) {
        CollectionDetailFragment detail = new CollectionDetailFragment();
        Bundle args = new Bundle();
        args.putString(ArgumentKeys.INSTANCE.collectionSlugKey(), slug);
        detail.setArguments(args);
        // The slug travels in the fragment's arguments under the key ArgumentKeys gives, which the
        // tests read back to tell which collection is open.
        activity.openFragment(detail, detail.getScreenName(), "slide_left");
        return detail;
    }

    @Test
    public void homeFeedShowsRowsOfSeveralTemplates() {
        RecyclerView rv = feed(startOnHomeFeed());
        assertTrue(rv != null);
        Set<Integer> types = new HashSet<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) types.add(rv.getAdapter().getItemViewType(i));
        // At least three distinct view types show that the feed mixes templates.
        assertTrue("row types " + types, types.size() >= 3);
    }

    @Test
    public void bottomNavigationOpensMyApp() {
        MainActivity activity = startOnHomeFeed();
        activity.getBottomNavigationView().setSelectedItemId(R.id.action_my_app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));  // the switch runs after ThreadUtils' short delay
        Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.home_container);
        assertTrue(String.valueOf(top), top instanceof AccountMenuFragment);
    }

    /** J4: a collection of 22 stories loads 20, scrolling to the end loads the last 2, and no page is asked past total-count. */
    @Test
    public void pagesOfTwentyStopAtTotalCount() {
        MainActivity activity = startOnHomeFeed();
        CollectionDetailFragment detail = openCollection(activity, "latest");
        AuthTestSupport.waitFor("first page", () -> list(detail) != null);
        RecyclerView rv = list(detail);
        // The first page holds 20 of the collection's 22 stories.
        assertEquals(20, rv.getAdapter().getItemCount());
        List<LiveDataWrapper<?>> pages = new ArrayList<>();
        viewModel(detail).getLiveData().observeForever(pages::add);
        // LiveData delivers its current value to a new observer. Clearing drops that value, so
        // only answers that arrive later are counted.
        pages.clear();

        relayout(rv);
        // A scroll far past the end reaches the last row, which asks for the next page.
        rv.scrollBy(0, 100_000);
        AuthTestSupport.waitFor("second page", () -> rv.getAdapter().getItemCount() == 22);
        relayout(rv);
        // A second scroll to the end after all 22 have loaded would ask for a third page if the
        // total count did not stop it.
        rv.scrollBy(0, 100_000);
        AuthTestSupport.waitFor("settled", () -> true);
        // Two more seconds let any delayed page request run before the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Exactly one answer, the second page. No page was asked past the total count.
        assertEquals(1, pages.size());
        assertEquals(22, rv.getAdapter().getItemCount());
    }

    /** J4: an unknown slug shows the error panel (oops) and retry asks again; errors over a loaded list show a snackbar, 5xx and no host as no_internet. */
    @Test
    public void errorsShowThePanelWithRetryOrTheSnackbar() {
        MainActivity activity = startOnHomeFeed();
        CollectionDetailFragment missing = openCollection(activity, "no-such-collection");
        AuthTestSupport.waitFor("error panel", () -> missing.getView() != null
                && missing.requireView().findViewById(ViewIdResources.retry_container).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.oops),
                ((TextView) missing.requireView().findViewById(ViewIdResources.error_message)).getText().toString());
        List<LiveDataWrapper<?>> answers = new ArrayList<>();
        // The same clear trick, so only the answer to the retry is kept.
        viewModel(missing).getLiveData().observeForever(answers::add);
        answers.clear();
        missing.requireView().findViewById(ViewIdResources.retry_button).performClick();
        AuthTestSupport.waitFor("retried", () -> !answers.isEmpty());
        // An unknown slug fails with an HttpException, which the panel shows as oops.
        assertTrue(answers.get(0).getError() instanceof HttpException);
        AuthTestSupport.waitFor("panel again", () ->
                missing.requireView().findViewById(ViewIdResources.retry_container).getVisibility() == View.VISIBLE);

        activity.onBackPressed();
        Fragment home = screen(activity);
        assertTrue(String.valueOf(home), home instanceof CollectionFragment && !(home instanceof CollectionDetailFragment));
        // The remaining errors are pushed straight into the home screen's LiveData over its loaded
        // list. A 503 and an unknown host both show no_internet, and a 404 shows oops.
        viewModel(home).getLiveData().setValue(new LiveDataWrapper(null, new HttpException(Response.error(503, ResponseBody.create(null, "")))));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.no_internet), AuthTestSupport.snackbarText(activity));
        viewModel(home).getLiveData().setValue(new LiveDataWrapper(null, new UnknownHostException()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.no_internet), AuthTestSupport.snackbarText(activity));
        viewModel(home).getLiveData().setValue(new LiveDataWrapper(null, new HttpException(Response.error(404, ResponseBody.create(null, "")))));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.oops), AuthTestSupport.snackbarText(activity));
        // The loaded list stays on screen under the snackbar.
        assertTrue(feed(activity) != null);
    }

    /** J7: a story row opens the story pager on its collection's stories at the tapped one. */
    @Test
    public void storyRowOpensThePagerAtItsStory() {
        MainActivity activity = startOnHomeFeed();
        RecyclerView rv = feed(activity);
        // The first bound left-image row found by scrolling. Its title is read before the tap for
        // the comparison below.
        View row = rowView(rv, R.id.left_image_child_row_cv_main_container);
        String headline = ((TextView) row.findViewById(R.id.author_title_outside_image_row_tv_title)).getText().toString();
        row.performClick();
        AuthTestSupport.waitFor("story pager", () -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryPagerActivity.class.getName(), started.getComponent().getClassName());
        Bundle bundle = started.getBundleExtra("story_pager_activity_bundle");
        ArrayList<ChildItem> stories = bundle.getParcelableArrayList("EXTRA_CHILD_ITEM_LIST");
        int position = bundle.getInt("spa_args_story_position");
        assertTrue(stories.size() > 1);
        // The shown title may carry text before the headline, so only its end must match the story
        // at the passed position.
        assertTrue(headline, headline.endsWith(stories.get(position).getHeadline()));
    }

    /** J8: the "more" row and the collection title open the collection's own feed under its slug, and one collection opens another. */
    @Test
    public void moreRowAndCollectionTitleOpenTheCollection() {
        MainActivity activity = startOnHomeFeed();
        rowView(feed(activity), R.id.load_more_row_ll_main_container).performClick();
        AuthTestSupport.waitFor("collection", () -> screen(activity) instanceof CollectionDetailFragment);
        CollectionDetailFragment detail = (CollectionDetailFragment) screen(activity);
        // The more row opens the collection under its own slug.
        assertEquals("latest-news", detail.requireArguments().getString(ArgumentKeys.INSTANCE.collectionSlugKey()));
        AuthTestSupport.waitFor("its stories", () -> list(detail) != null);

        activity.onBackPressed();
        AuthTestSupport.waitFor("home", () -> !(screen(activity) instanceof CollectionDetailFragment));
        // Back at home, the feed is scrolled to the top so rowView searches from the first row for
        // the collection title.
        feed(activity).scrollToPosition(0);
        rowView(feed(activity), R.id.collection_name_row_tv_collection_name).performClick();
        AuthTestSupport.waitFor("collection", () -> screen(activity) instanceof CollectionDetailFragment);
        assertEquals("latest-news", screen(activity).requireArguments().getString(ArgumentKeys.INSTANCE.collectionSlugKey()));
        // Opens a second collection while the first one is on top.
        openCollection(activity, "politics-block");  // another collection from inside this one
        assertEquals("politics-block", screen(activity).requireArguments().getString(ArgumentKeys.INSTANCE.collectionSlugKey()));
    }

    /** J18: back closes the drawer first, then pops a collection to home, then needs a second press to exit. */
    @Test
    public void backClosesTheDrawerThenPopsToHomeThenDoubleBackExits() {
        MainActivity activity = startOnHomeFeed();
        // false opens the drawer without animating, so it is open at once.
        activity.getDrawerLayout().openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // Twenty steps of 50 ms, one second in all, with computeScroll driving the drawer's close
        // each step.
        for (int i = 0; i < 20; i++) {  // lets the closing slide run its course
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getDrawerLayout().computeScroll();
        }
        assertFalse(activity.getDrawerLayout().isDrawerOpen(GravityCompat.START));
        // No toast means the back press only closed the drawer and did not count toward exit.
        assertEquals(0, ShadowToast.shownToastCount());

        openCollection(activity, "politics-block");
        assertTrue(screen(activity) instanceof CollectionDetailFragment);
        activity.onBackPressed();
        Fragment home = screen(activity);
        assertTrue(String.valueOf(home), home instanceof CollectionFragment && !(home instanceof CollectionDetailFragment));

        activity.onBackPressed();
        // On home, the first press shows the exit hint and keeps the activity. Only the second
        // press finishes it.
        assertEquals(activity.getString(R.string.info_exit_from_application), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** J14: a site link opens the story named by its last path segment (trailing slash dropped), or the collection it names. */
    @Test
    public void deepLinkOpensTheStoryOrCollectionOfItsLastSegment() {
        MainActivity activity = startWith(new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost:8765/community/library-hours-vote/")));
        AuthTestSupport.waitFor("story pager", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Bundle bundle = shadowOf(activity).getNextStartedActivity().getBundleExtra("story_pager_activity_bundle");
        ArrayList<ChildItem> stories = bundle.getParcelableArrayList("EXTRA_CHILD_ITEM_LIST");
        // Only the last path segment is used as the slug. The trailing slash is dropped, and the
        // section segment before it is not part of the slug.
        assertEquals("library-hours-vote", stories.get(0).getSlug());

        MainActivity second = startWith(new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost:8765/collection/politics-block")));
        AuthTestSupport.waitFor("collection", () -> screen(second) instanceof CollectionDetailFragment);
        assertEquals("politics-block", screen(second).requireArguments().getString(ArgumentKeys.INSTANCE.collectionSlugKey()));
        // A collection link opens a fragment and starts no activity.
        assertTrue(shadowOf(second).peekNextStartedActivity() == null);
    }

    /** The home feed keeps its instance when the device turns, and the new view lists the stories it holds. */
    @Test
    public void homeFeedShowsItsStoriesAgainAfterTheDeviceTurns() {
        AuthTestSupport.start();
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AuthTestSupport.waitFor("home feed", () -> feed(controller.get()) != null);
        Fragment home = screen(controller.get());
        controller.recreate();
        // The identity check requires the very same fragment object after recreation, not a new
        // one of the same class.
        assertTrue(screen(controller.get()) == home);
        AuthTestSupport.waitFor("home feed again", () -> feed(controller.get()) != null);
    }

    /** A site link without a path opens the app on its home feed, at launch and while open. */
    @Test
    public void aLinkWithoutAPathOpensTheHomeFeed() {
        AuthTestSupport.start();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost:8765"));
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link).setup();
        AuthTestSupport.waitFor("home feed", () -> feed(controller.get()) != null);
        // The same link arriving while the app is open leaves a CollectionFragment in the
        // container.
        controller.newIntent(link);
        assertTrue(screen(controller.get()) instanceof CollectionFragment);
    }

    /** J15: the extras a push notification carries open its story in the pager. */
    @Test
    public void pushNotificationIntentOpensItsStory() {
        ChildItem story = new ChildItem();
        story.setId("100001");
        story.setSlug("community/library-hours-vote");
        ArrayList<ChildItem> list = new ArrayList<>();
        list.add(story);
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("notification_story", list);
        // The story list sits under "notification_story" inside a Bundle stored as the
        // "notification_story_bundle_key" extra.
        MainActivity activity = startWith(new Intent().putExtra("notification_story_bundle_key", extras));
        AuthTestSupport.waitFor("story pager", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryPagerActivity.class.getName(), started.getComponent().getClassName());
        ArrayList<ChildItem> opened = started.getBundleExtra("story_pager_activity_bundle").getParcelableArrayList("EXTRA_CHILD_ITEM_LIST");
        // Unlike a site link, the slug keeps the section prefix exactly as the extras gave it.
        assertEquals("community/library-hours-vote", opened.get(0).getSlug());
    }

    /** Links that arrive while the app is open, after a notification launch: each opens its own collection or story. */
    @Test
    public void linksThatArriveWhileOpenOpenTheirOwnScreens() {
        ChildItem story = new ChildItem();
        story.setSlug("community/library-hours-vote");
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("notification_story", new ArrayList<>(List.of(story)));
        AuthTestSupport.start();
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("notification_story_bundle_key", extras)).setup();
        MainActivity activity = controller.get();
        // getNextStartedActivity consumes the notification's intent, so the later peeks see only
        // what the links start.
        AuthTestSupport.waitFor("notification story", () -> shadowOf(activity).getNextStartedActivity() != null);

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost:8765/collection/politics-block")));
        AuthTestSupport.waitFor("collection", () -> screen(activity) instanceof CollectionDetailFragment);
        // The collection link opens its fragment and starts no activity.
        assertTrue(shadowOf(activity).peekNextStartedActivity() == null);

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost:8765/sports/cricket-league-final")));
        AuthTestSupport.waitFor("linked story", () -> shadowOf(activity).peekNextStartedActivity() != null);
        ArrayList<ChildItem> opened = shadowOf(activity).getNextStartedActivity().getBundleExtra("story_pager_activity_bundle")
                .getParcelableArrayList("EXTRA_CHILD_ITEM_LIST");
        assertEquals("cricket-league-final", opened.get(0).getSlug());
        // After two more seconds, the story link has not replaced the collection on top; it only
        // started the pager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("politics-block", screen(activity).requireArguments().getString(ArgumentKeys.INSTANCE.collectionSlugKey()));
    }
}
