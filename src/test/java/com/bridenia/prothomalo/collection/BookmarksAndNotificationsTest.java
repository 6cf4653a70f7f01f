/*
 * Robolectric tests that drive the real screens (MainActivity, StoryPagerActivity, their
 * fragments) and the FCM service, reading the results back from the shared AppDatabase. setUp
 * empties the bookmark table, so every test begins with no bookmarks. Asynchronous results are
 * polled with AuthTestSupport.waitFor, which takes a label and a condition. Fragment lookups go
 * through screen for MainActivity's home_container and through detail for the pager's nested
 * pages. Notification checks read the table through its LiveData, either in stories() or through a
 * table observed inside the test.
 */
package com.bridenia.prothomalo.collection;

import static com.bridenia.prothomalo.database.AppDatabaseTest.bookmark;
import static com.bridenia.prothomalo.database.AppDatabaseTest.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.auth.AuthTestSupport;
import com.bridenia.oxygen.models.latest.home.ChildItem;
import com.bridenia.oxygen.models.story.Alternative;
import com.bridenia.oxygen.models.story.AlternativeContent;
import com.bridenia.oxygen.models.story.AlternativeHome;
import com.bridenia.prothomalo.adapter.NotificationAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import androidx.lifecycle.ViewModelProvider;
import com.bridenia.prothomalo.BrideniaFCMService;
import com.bridenia.prothomalo.NotificationResponse;
import com.bridenia.prothomalo.NotificationsItem;
import com.bridenia.prothomalo.data.LiveDataWrapper;
import com.bridenia.prothomalo.latest.viewmodel.NotificationViewModel;
import com.bridenia.prothomalo.ViewIdResources;
import com.bridenia.prothomalo.database.AppDatabase;
import com.bridenia.prothomalo.database.bookmark.BookmarkEntity;
import com.bridenia.prothomalo.database.bookmark.BookmarkSyncRecord;
import com.bridenia.prothomalo.main.activities.MainActivity;
import com.bridenia.prothomalo.main.activities.StoryPagerActivity;
import com.bridenia.prothomalo.ui.collection.BookmarkFragment;
import com.google.firebase.messaging.RemoteMessage;
import com.prothomalo.northamerica.R;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/** Bookmarking a story, the bookmarks screen, the notification centre and push messages, through the app's screens on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksAndNotificationsTest {

    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        AuthTestSupport.start();
        db = AppDatabase.Companion.getInstance(RuntimeEnvironment.getApplication());
        // Rows with sync false and rows with sync true are listed separately, and every one is
        // deleted by story id, so no bookmark survives whatever its sync state.
        off(() -> {
            for (boolean synced : new boolean[] {false, true})
                for (BookmarkEntity e : db.getBookmarkDao().getNonSyncStories(synced)) db.getBookmarkDao().deleteBookmark(e.getStoryId());
            return null;
        });
    }

    /**
     * Idles the main looper first, so pending fragment transactions are committed before the
     * container is queried.
     */
    private static Fragment screen(MainActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    /**
     * Pager pages sit in the child managers of the activity's fragments. Only a resumed page is
     * the one on screen, and null means no page has resumed yet.
     */
    private static StoryDetailFragment detail(StoryPagerActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            for (Fragment c : f.getChildFragmentManager().getFragments())
                if (c instanceof StoryDetailFragment && c.isResumed()) return (StoryDetailFragment) c;
        return null;
    }

    /**
     * Searches only the laid-out child views, not every adapter item, and fails the test when none
     * has the id.
     */
    private static View firstChildWith(RecyclerView rv, int id) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i).findViewById(id);
            if (v != null) return v;
        }
        throw new AssertionError("no row with " + id);
    }

    /** J2: the story menu's bookmark saves the story, a second tap removes it. */
    @Test
    public void storyMenuBookmarkSavesAndRemoves() throws Exception {
        ChildItem item = new ChildItem();
        item.setId("100001");
        item.setSlug("community/library-hours-vote");
        // A one-story list under the bundle keys the pager reads, with id 100001 so that the
        // bookmark row can be looked up by that id.
        ArrayList<ChildItem> items = new ArrayList<>(List.of(item));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("EXTRA_CHILD_ITEM_LIST", items);
        StoryPagerActivity activity = Robolectric.buildActivity(StoryPagerActivity.class,
                new Intent().putExtra("story_pager_activity_bundle", bundle)).setup().get();
        AuthTestSupport.waitFor("story", () -> {
            StoryDetailFragment d = detail(activity);
            // The fragment and its view are looked up again on every poll, because neither may
            // exist yet while the pager starts.
            RecyclerView rv = d == null || d.getView() == null ? null : d.requireView().findViewById(ViewIdResources.fragment_story_detail_rv_recycler_view);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1;
        });

        // The menu handler is called directly with a RoboMenuItem of the bookmark id, so no
        // toolbar click is needed; the same call toggles the bookmark off further down.
        detail(activity).onOptionsItemSelected(new RoboMenuItem(R.id.action_bookmark));
        AuthTestSupport.waitFor("saved", () -> call(() -> db.getBookmarkDao().getBookmark("100001")) != null);
        // The headline comes from the loaded story, not from the ChildItem, which only carried an
        // id and a slug.
        assertEquals("Council to vote on longer library hours", off(() -> db.getBookmarkDao().getBookmark("100001")).getHeadline());

        detail(activity).onOptionsItemSelected(new RoboMenuItem(R.id.action_bookmark));
        AuthTestSupport.waitFor("removed", () -> call(() -> db.getBookmarkDao().getBookmark("100001")) == null);
    }

    /** The story menu's bookmark icon follows a bookmark removed elsewhere when the story comes back to the front. */
    @Test
    public void storyMenuBookmarkIconFollowsARemovalOnResume() throws Exception {
        off(() -> {
            // Inserted before the pager opens, so the icon starts in its selected state.
            db.getBookmarkDao().insert(bookmark("100001", 1_000L));
            return null;
        });
        ChildItem item = new ChildItem();
        item.setId("100001");
        item.setSlug("community/library-hours-vote");
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("EXTRA_CHILD_ITEM_LIST", new ArrayList<>(List.of(item)));
        ActivityController<StoryPagerActivity> controller = Robolectric.buildActivity(StoryPagerActivity.class,
                new Intent().putExtra("story_pager_activity_bundle", bundle)).setup();
        StoryPagerActivity activity = controller.get();
        AuthTestSupport.waitFor("selected icon", () -> bookmarkIcon(activity) == R.drawable.ic_bookmark_dark_selected);

        off(() -> {
            db.getBookmarkDao().deleteBookmark("100001");
            return null;
        });
        // Pausing and resuming brings the story back to the front after the row was deleted behind
        // it, and the icon has to follow the database.
        controller.pause().resume();
        AuthTestSupport.waitFor("unselected icon", () -> bookmarkIcon(activity) == R.drawable.ic_bookmark_dark_unselected);
    }

    private static int bookmarkIcon(StoryPagerActivity activity) {
        android.view.MenuItem item = activity.getToolbar().getMenu().findItem(R.id.action_bookmark);
        // Returns 0 while the menu item or its icon is missing, so waitFor keeps polling instead
        // of failing on null.
        return item == null || item.getIcon() == null ? 0 : shadowOf(item.getIcon()).getCreatedFromResId();
    }

    /** The notifications table as the app's LiveData gives it. */
    private List<BookmarkSyncRecord> stories() throws InterruptedException {
        androidx.lifecycle.LiveData<List<BookmarkSyncRecord>> data = db.getNotificationDao().getNotifications();
        // An empty forever-observer makes the Room LiveData active, so it loads a value at all.
        data.observeForever(value -> { });
        // Up to 200 rounds of a 10 ms sleep plus a main-looper idle, about two seconds in total;
        // the result can still be null if nothing arrived.
        for (int i = 0; i < 200 && data.getValue() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return data.getValue();
    }

    /**
     * Turns the checked exception from off into an AssertionError, so database reads can run
     * inside waitFor lambdas.
     */
    private static <T> T call(java.util.concurrent.Callable<T> work) {
        try {
            return off(work);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** J3: the bookmarks screen from My app shows its empty state, then saved stories newest first; a tap opens the pager there. */
    @Test
    public void bookmarksScreenListsNewestFirstAndOpensTheStory() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.openFragment(new AccountMenuFragment(), "MyApp", "slide_left");
        AuthTestSupport.waitFor("my app", () -> screen(activity) instanceof AccountMenuFragment);
        RecyclerView options = activity.findViewById(ViewIdResources.fragment_my_app_rv);
        // Clicks every laid-out option row whose label equals the bookmark_text string.
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView name = options.getChildAt(i).findViewById(R.id.my_app_option_element_holder_tv_name);
            if (name != null && activity.getString(R.string.bookmark_text).contentEquals(name.getText())) name.performClick();
        }
        AuthTestSupport.waitFor("bookmarks", () -> screen(activity) instanceof BookmarkFragment);
        View root = screen(activity).requireView();
        // The empty state should show, since setUp deleted every bookmark.
        AuthTestSupport.waitFor("empty state", () -> root.findViewById(R.id.fragment_bookmarks_tv_empty).getVisibility() == View.VISIBLE);

        // The second argument orders the rows: newer (2 000) must be listed above older (1 000).
        BookmarkEntity older = bookmark("older", 1_000L);
        older.setHeadline("Older story");
        BookmarkEntity newer = bookmark("newer", 2_000L);
        newer.setHeadline("Newer story");
        off(() -> {
            db.getBookmarkDao().insert(older);
            db.getBookmarkDao().insert(newer);
            return null;
        });
        RecyclerView list = root.findViewById(R.id.fragment_bookmarks_rv);
        AuthTestSupport.waitFor("two rows", () -> list.getAdapter().getItemCount() == 2);
        // A manual measure and layout at 480×800 give the RecyclerView child views, so
        // getChildAt(0) returns the first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.fragment_bookmarks_tv_empty).getVisibility());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.author_title_outside_image_row_tv_title)).getText().toString().endsWith("Newer story"));

        list.getChildAt(0).findViewById(R.id.left_image_child_row_cv_main_container).performClick();
        AuthTestSupport.waitFor("story pager", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Bundle opened = shadowOf(activity).getNextStartedActivity().getBundleExtra("story_pager_activity_bundle");
        ArrayList<ChildItem> stories = opened.getParcelableArrayList("EXTRA_CHILD_ITEM_LIST");
        // The pager gets both bookmarks, and its position index points at the tapped row, newer.
        assertEquals("newer", stories.get(opened.getInt("spa_args_story_position")).getId());
        assertEquals(2, stories.size());
    }

    /** J11–J12: the notification centre refills the table from the server, lists the rows, and a story row opens its story. */
    @Test
    public void notificationCentreListsTheServersNotificationsAndOpensAStory() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.openFragment(new NotificationFragment(), "NotificationFragment", "slide_left");
        AuthTestSupport.waitFor("notifications", () -> screen(activity) instanceof NotificationFragment);
        RecyclerView list = screen(activity).requireView().findViewById(ViewIdResources.fragment_notifications_recyclerview);
        // The server supplies seven notifications, and the centre must show all of them.
        AuthTestSupport.waitFor("7 rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
        assertEquals(View.VISIBLE, list.getVisibility());
        List<BookmarkSyncRecord> rows = stories();
        // The table holds the same seven rows, so the centre stored what it fetched.
        assertEquals(7, rows.size());

        View story = firstChildWith(list, R.id.story_notification_vh_main_container);
        story.performClick();
        AuthTestSupport.waitFor("story pager", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryPagerActivity.class.getName(), started.getComponent().getClassName());
        ChildItem opened = started.getBundleExtra("story_pager_activity_bundle").<ChildItem>getParcelableArrayList("EXTRA_CHILD_ITEM_LIST").get(0);
        assertEquals("community/library-hours-vote", opened.getSlug());

        // a story row whose alternative has no hero image shows the story's own hero image
        ChildItem alternativeOnly = new ChildItem();
        alternativeOnly.setType("story");
        alternativeOnly.setLastPublishedAt(System.currentTimeMillis());
        alternativeOnly.setImageS3Key("standin/alternative.jpg");
        alternativeOnly.setHeroImageS3Key("standin/hero.jpg");
        alternativeOnly.setAlternative(new Alternative(new AlternativeHome(new AlternativeContent("Alternative headline", null))));
        ArrayList<ChildItem> one = new ArrayList<>(List.of(alternativeOnly));
        NotificationAdapter adapter = new NotificationAdapter(one, null);
        adapter.setItems(one);
        // The list is only the parent for inflation; the row never joins it.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        SimpleDraweeView hero = row.itemView.findViewById(R.id.story_notification_vh_hero_icon);
        // The Drawee controller's text includes the image it loads, which is how the chosen key is
        // checked.
        assertTrue(hero.getController().toString().contains("standin/hero.jpg"));
    }

    /** The notification centre opened on an empty table shows the list once the server's notifications arrive. */
    @Test
    public void notificationCentreShowsTheRowsThatArriveAfterAnEmptyTable() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        androidx.lifecycle.LiveData<List<BookmarkSyncRecord>> table = db.getNotificationDao().getNotifications();
        table.observeForever(value -> { });
        // Launching MainActivity already fills the table with the server's seven rows, so the test
        // waits for them before clearing.
        AuthTestSupport.waitFor("the launch's notifications", () -> table.getValue() != null && table.getValue().size() == 7);
        off(() -> {
            db.getNotificationDao().deleteAll();
            return null;
        });
        // The centre has to open on an empty table, so this wait confirms the delete reached the
        // LiveData first.
        AuthTestSupport.waitFor("an empty table", () -> table.getValue().isEmpty());

        activity.openFragment(new NotificationFragment(), "NotificationFragment", "slide_left");
        AuthTestSupport.waitFor("notifications", () -> screen(activity) instanceof NotificationFragment);
        View root = screen(activity).requireView();
        RecyclerView list = root.findViewById(ViewIdResources.fragment_notifications_recyclerview);
        AuthTestSupport.waitFor("7 rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, root.findViewById(ViewIdResources.notification_list_empty_text_view).getVisibility());
    }

    /** A notification without a sent time is stored all the same (time 0), by the launch's fetch and by the notification centre's. */
    @Test
    public void aNotificationWithoutASentTimeIsStillStored() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        androidx.lifecycle.LiveData<List<BookmarkSyncRecord>> table = db.getNotificationDao().getNotifications();
        table.observeForever(value -> { });
        AuthTestSupport.waitFor("the launch's notifications", () -> table.getValue() != null && table.getValue().size() == 7);
        // A notification whose sent time is null, titled "No time given" and tied to story 100001.
        NotificationsItem untimed = new NotificationsItem(null, null, null, null,
                "http://localhost:8765/community/library-hours-vote", "No time given", "100001", "Text", null, null);
        LiveDataWrapper<NotificationResponse> answer = new LiveDataWrapper<>(new NotificationResponse(List.of(untimed)), null);
        // Setting the activity-scoped view model's LiveData acts as the launch fetch's answer, and
        // the table is replaced by that single row.
        new ViewModelProvider(activity).get(NotificationViewModel.class).getLiveData().setValue(answer);
        AuthTestSupport.waitFor("stored by the launch", () -> table.getValue().size() == 1
                && "No time given".equals(table.getValue().get(0).getNotificationTitle()));

        activity.openFragment(new NotificationFragment(), "NotificationFragment", "slide_left");
        AuthTestSupport.waitFor("notifications", () -> screen(activity) instanceof NotificationFragment);
        // The centre's own fetch first refills all seven, so the single row that follows can only
        // come from the centre's handling.
        AuthTestSupport.waitFor("the centre's notifications", () -> table.getValue().size() == 7);
        // This time the view model is scoped to the notification fragment, the centre's own.
        new ViewModelProvider(screen(activity)).get(NotificationViewModel.class).getLiveData().setValue(answer);
        AuthTestSupport.waitFor("stored by the centre", () -> table.getValue().size() == 1
                && Long.valueOf(0).equals(table.getValue().get(0).getNotificationTime()));
    }

    /** J9–J10: a data message is stored in the notifications table and posted with an intent that opens its story through MainActivity. */
    @Test
    public void pushMessageIsStoredAndPostedToOpenItsStory() throws Exception {
        BrideniaFCMService service = Robolectric.buildService(BrideniaFCMService.class).create().get();
        RemoteMessage message = new RemoteMessage.Builder("app@fcm")
                .addData("title", "Pushed headline").addData("body", "Pushed text").addData("type", "story")
                .addData("id", "100002").addData("slug", "world/heat-wave-live").build();
        // onMessageReceived runs on a separate thread, and get() blocks until it finishes; the
        // main looper is idled afterwards for anything it posted.
        Executors.newSingleThreadExecutor().submit(() -> service.onMessageReceived(message)).get();
        shadowOf(Looper.getMainLooper()).idle();

        boolean stored = false;
        // Any row in the table with the pushed slug and type story counts.
        for (BookmarkSyncRecord r : stories()) stored |= "world/heat-wave-live".equals(r.getStorySlug()) && "story".equals(r.getNotificationType());
        assertTrue(stored);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        // The saved intent inside the notification's PendingIntent shows which activity and bundle
        // a tap would open.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        ArrayList<ChildItem> stories = open.getBundleExtra("notification_story_bundle_key").getParcelableArrayList("notification_story");
        assertEquals("world/heat-wave-live", stories.get(0).getSlug());
        // The notification was posted under id 1, and nothing exists under id 0.
        assertNull(shadowOf(manager).getNotification(0));
        assertNotNull(shadowOf(manager).getNotification(1));
    }
}
