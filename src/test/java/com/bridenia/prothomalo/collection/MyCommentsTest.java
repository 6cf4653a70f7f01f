/*
 * Checks the My comments screen inside MainActivity against the local test server. Comments are
 * posted over HTTP with a member's token. The screen's RecyclerView is then expected to list only
 * the comments whose page is on this site, and tapping a row is expected to start
 * StoryPagerActivity with that row's story alone. The second test takes the screen's view away by
 * opening a link, opens the screen again and checks that its single comment is listed once. Each
 * test calls signedInMember first, because comment and the screen both need the token it stores.
 */
package com.bridenia.prothomalo.collection;

import static app.auth.AuthTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import app.auth.AuthApp;
import app.auth.AuthTestSupport;
import com.bridenia.oxygen.models.latest.home.ChildItem;
import com.bridenia.prothomalo.ViewIdResources;
import com.bridenia.prothomalo.main.activities.MainActivity;
import com.bridenia.prothomalo.main.activities.StoryPagerActivity;
import com.bridenia.qtauth.services.MobileAuthService;
import com.prothomalo.northamerica.R;
import java.time.Duration;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyCommentsTest {
    /**
     * Posts one comment with OkHttp, using the token as the Authorization header. The text is
     * placed into the JSON body as is, so callers pass plain words. The response is closed without
     * checking its status, so a failed post only shows up later as a wrong row count.
     */
    private static void comment(String jwt, String pageUrl, String text) throws Exception {
        new OkHttpClient().newCall(new Request.Builder()
                .url("http://localhost:8765/api/v1/accounts/1/pages/comments?page_url=" + pageUrl)
                .header("Authorization", jwt)
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"body\":\"" + text + "\"}")).build()).execute().close();
    }

    /** A member signed in, with the comments service's token the app keeps; returns that token. */
    private static String signedInMember() throws Exception {
        AuthTestSupport.start();
        AuthTestSupport.signIn(AuthTestSupport.member());
        // Trades the app's qtauth token for the comments service's token for account "1". The
        // token is read from the x-integration-token response header, and blockingFirst waits for
        // the first emission.
        String jwt = MobileAuthService.Companion.getInstance().fetchJwt(AuthApp.Companion.getQtauthToken(), "1")
                .blockingFirst().headers().get("x-integration-token");
        // Stored in AuthApp so the screen's own requests carry the same token the test posted
        // with.
        AuthApp.Companion.setJwtToken(jwt);
        return jwt;
    }

    /** data.md J14: the member's comments on this site's pages are listed (another site's are not); a tap opens the story. */
    @Test
    public void showsTheMembersCommentsOnThisSiteAndOpensTheStory() throws Exception {
        String jwt = signedInMember();
        comment(jwt, "http://localhost:8765/sports/cricket-league-final", "Great match");
        // Two comments on this site's pages, which matches the count of 2 asserted below.
        comment(jwt, "http://localhost:8765/world/heat-wave-live", "Stay cool");
        // the same story on another site's page: not listed here
        comment(jwt, "http://sister.example/sports/cricket-league-final", "Seen elsewhere");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.openFragment(MyCommentsFragment.Companion.newInstance(), "MyCommentsFragment", "slide_left");
        // Polls until the fragment holds home_container, because the transaction is committed
        // after openFragment returns.
        waitFor("my comments screen", () -> activity.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof MyCommentsFragment);
        RecyclerView list = activity.getSupportFragmentManager().findFragmentById(R.id.home_container).requireView()
                .findViewById(ViewIdResources.fragment_my_app_rv);
        // Waits only for a non-empty list, so the exact count of 2 below also catches the third
        // comment if it were let through.
        waitFor("my comments", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        // Measuring the list and laying it out in a 1000 by 2000 frame gives it child views;
        // without this, findViewHolderForAdapterPosition can return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        row.itemView.findViewById(R.id.left_image_child_row_cv_main_container).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryPagerActivity.class.getName(), started.getComponent().getClassName());
        // The slug of the story opened from row 0, which the row bound to position 1 must not
        // reopen.
        String first = stories(started).get(0).getSlug();

        // the row rebound to the other comment opens that comment's story alone
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Rebinding the same holder to position 1 checks that the click acts on the item currently
        // bound, not the one the holder first showed.
        adapter.bindViewHolder(row, 1);
        row.itemView.findViewById(R.id.left_image_child_row_cv_main_container).performClick();
        List<ChildItem> opened = stories(shadowOf(activity).getNextStartedActivity());
        // Exactly one story in the pager list, so the other comments' stories are not passed along
        // with it.
        assertEquals(1, opened.size());
        assertNotEquals(first, opened.get(0).getSlug());
    }

    /**
     * Reads the story list from the started intent's "story_pager_activity_bundle" extra, under
     * the key "EXTRA_CHILD_ITEM_LIST".
     */
    private static List<ChildItem> stories(Intent started) {
        return started.getBundleExtra("story_pager_activity_bundle").getParcelableArrayList("EXTRA_CHILD_ITEM_LIST");
    }

    /** A link opened over the screen takes its view away; opening My comments again shows the same screen's list, each comment once. */
    @Test
    public void theCommentsShowOnceWhenTheScreenComesBackAfterALink() throws Exception {
        String jwt = signedInMember();
        comment(jwt, "http://localhost:8765/opinion/why-local-news-matters", "Well argued");

        // The controller is kept so newIntent can later hand a link to this same activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        MyCommentsFragment screen = MyCommentsFragment.Companion.newInstance();
        activity.openFragment(screen, "MyCommentsFragment", "slide_left");
        waitFor("my comments", () -> screen.getView() != null && count(screen) == 1);
        // An ACTION_VIEW link for a collection is delivered to the running activity. The wait
        // below treats the screen's null view as proof that the link covered it, while the
        // fragment object itself stays alive.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost:8765/collection/politics-block")));
        waitFor("the linked collection", () -> screen.getView() == null);

        // A new instance is opened, but the waits that follow watch the first object, screen, so
        // the test expects that object's view to come back.
        activity.openFragment(MyCommentsFragment.Companion.newInstance(), "MyCommentsFragment", "slide_left");
        waitFor("my comments again", () -> screen.getView() != null && count(screen) > 0);
        // Gives any late second delivery 1.5 seconds of main-looper time (five rounds of 300 ms)
        // plus 50 ms of real sleep per round, so the count below would show a duplicate.
        for (int i = 0; i < 5; i++) {  // lets any second delivery of the page arrive
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(50);
        }
        assertEquals(1, count(screen));
    }

    /**
     * Returns 0 while no adapter is set, so waits can poll before the data has arrived.
     */
    private static int count(MyCommentsFragment screen) {
        RecyclerView list = screen.requireView().findViewById(ViewIdResources.fragment_my_app_rv);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
