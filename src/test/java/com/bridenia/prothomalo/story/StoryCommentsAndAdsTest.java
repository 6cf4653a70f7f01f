/*
 * Exercises stories opened in StoryPagerActivity, with AuthTestSupport started before each test.
 * It covers the Metype comments row and its sign-in round trip, the poll web row, the interstitial
 * counter kept in AppSettings, the toolbar section title, and a link launch through MainActivity.
 * Stories are opened through StoryJobsTest helpers, and rows waits for the visible page's
 * RecyclerView to fill. holder scrolls and lays that list out by hand until a row of the wanted
 * class is bound. Virtual time is advanced on the main looper with idle, so 30 s timers fire
 * without real waiting.
 */
package com.bridenia.prothomalo.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.auth.AuthApp;
import app.auth.AuthTestSupport;
import com.bridenia.oxygen.OxygenConstants;
import com.bridenia.oxygen.models.latest.home.ChildItem;
import com.bridenia.prothomalo.ViewIdResources;
import com.bridenia.prothomalo.collection.StoryPagerFragment;
import com.bridenia.prothomalo.format.AppSettings;
import com.bridenia.prothomalo.main.activities.MainActivity;
import com.bridenia.prothomalo.main.activities.StoryPagerActivity;
import com.bridenia.prothomalo.menu.holders.UserProfileViewHolder;
import com.bridenia.prothomalo.storyholders.MeTypeHolder;
import com.bridenia.prothomalo.storyholders.PollWebViewHolder;
import com.bridenia.qtauth.activities.LoginActivity;
import com.bridenia.qtauth.services.MobileAuthService;
import com.google.android.gms.ads.InterstitialAd;
import com.prothomalo.northamerica.R;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Comments, poll, interstitial counter and toolbar title of stories opened in the pager on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StoryCommentsAndAdsTest {

    @Before
    public void setUp() {
        AuthTestSupport.start();
    }

    /**
     * Advances Robolectric's paused main looper by the given virtual seconds, running every task
     * and delayed post that falls due in that span.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Fetches a URL over real HTTP and returns the whole body: the \A delimiter makes Scanner's
     * single token the entire stream, and on an empty body next throws NoSuchElementException.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static StoryPagerActivity open(String... slugs) throws Exception {
        ChildItem[] items = new ChildItem[slugs.length];
        // Each slug becomes a ChildItem through StoryJobsTest.item, and the items are passed to
        // the pager in the order given.
        for (int i = 0; i < slugs.length; i++) items[i] = StoryJobsTest.item(slugs[i]);
        return StoryJobsTest.open(items);
    }

    /** The rows of the story on the pager's current page, once loaded. */
    private static RecyclerView rows(StoryPagerActivity activity) throws InterruptedException {
        RecyclerView[] rv = new RecyclerView[1];
        StoryJobsTest.waitFor("rows", () -> {
            View page = null;
            // The pager host's child fragments are scanned, and the one whose menu is visible is
            // taken as the current page, since a ViewPager marks only its primary item that way.
            for (Fragment f : activity.getSupportFragmentManager().findFragmentById(R.id.home_container).getChildFragmentManager().getFragments()) {
                if (f.isMenuVisible() && f.getView() != null) page = f.getView();
            }
            rv[0] = page == null ? null : page.findViewById(ViewIdResources.fragment_story_detail_rv_recycler_view);
            // More than one row is required, so an adapter holding at most one item does not count
            // as loaded.
            return rv[0] != null && rv[0].getAdapter() != null && rv[0].getAdapter().getItemCount() > 1;
        });
        // One more virtual second lets posts queued by the first bind run before the caller
        // inspects the rows.
        idle(1);
        return rv[0];
    }

    /** The bound holder of the first row of the given class, scrolled into view. */
    private static <T> T holder(RecyclerView rv, Class<T> type) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Rows are bound only when laid out, so each position is scrolled to, the looper runs
            // for 100 ms and the list is measured and laid out before its holder is looked up; an
            // unbound position gives null, which isInstance rejects.
            rv.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            layOut(rv);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (type.isInstance(h)) return type.cast(h);
        }
        throw new AssertionError("no " + type.getSimpleName() + " row");
    }

    /**
     * The list is never attached to a window, so measure and layout are forced at a fixed 720 by
     * 1280 pixel size to make it bind rows.
     */
    private static void layOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
    }

    /** J12 + join 21: the comments row loads the Metype page; its sign-in link asks for 500, whose result reloads the comments. */
    @Test
    public void commentsLoadTheMetypePageAndSignInFromItReloadsThem() throws Exception {
        AppSettings.INSTANCE.setListenerEnabled(true);  // as MainActivity sets it from Remote Config's "true"
        StoryPagerActivity activity = open("community/library-hours-vote");
        RecyclerView rv = rows(activity);
        MeTypeHolder comments = holder(rv, MeTypeHolder.class);
        WebView web = comments.getWebView();
        // Nothing is loaded before the click; the comments page loads only on demand.
        assertNull(shadowOf(web).getLastLoadedUrl());

        comments.getCommentView().performClick();
        idle(1);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith("http://localhost:8765/iframe?account_id=1&"));
        assertEquals("http://localhost:8765/", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        String html = get(page.replace("\n", ""));  // the WebView drops line breaks from a URL
        assertTrue(html, html.contains("Yes please, my daughter studies there every evening."));
        // The greedy leading .* makes the capture the last anchor whose text starts with Sign in
        // to comment; if there is none, the whole HTML is returned unchanged and the login
        // assertions fail.
        String signIn = html.replaceAll("(?s).*<a href=\"([^\"]*)\">Sign in to comment.*", "$1");

        // The WebView never navigates under Robolectric, so the client's onPageStarted is called
        // directly with the sign-in link, which starts the login for result as checked next.
        shadowOf(web).getWebViewClient().onPageStarted(web, signIn, null);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(500, login.requestCode);

        AuthTestSupport.signIn(AuthTestSupport.member());
        // The JWT is fetched through MobileAuthService with the qtauth token of the member just
        // signed in and the id "1", matching account_id=1 in the comments URL; it is read from the
        // x-integration-token header and stored so the reload carries it.
        String jwt = MobileAuthService.Companion.getInstance().fetchJwt(AuthApp.Companion.getQtauthToken(), "1")
                .blockingFirst().headers().get("x-integration-token");
        AuthApp.Companion.setJwtToken(jwt);
        // Delivering RESULT_OK for the captured login intent starts the reload; idle and layOut
        // then let the comments row load again.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        idle(1);
        layOut(rv);
        String reloaded = shadowOf(web).getLastLoadedUrl();
        // The new token must appear as its own jwt query parameter, and the page served for that
        // URL must no longer offer sign-in.
        assertTrue(reloaded, reloaded.contains("&jwt=" + jwt + "&"));
        assertFalse(get(reloaded.replace("\n", "")).contains("Sign in to comment"));
    }

    /** J19: the story's poll element loads its page from the poll host, which serves that poll. */
    @Test
    public void thePollOfAStoryLoadsItsPageFromThePollHost() throws Exception {
        RecyclerView rv = rows(open("community/library-hours-vote"));
        PollWebViewHolder poll = holder(rv, PollWebViewHolder.class);
        String url = shadowOf((WebView) poll.itemView.findViewById(R.id.story_js_embed_view_holder_wv_2)).getLastLoadedUrl();
        // The expected URL is OxygenConstants.POLLTYPE_HOST_URL plus the poll's path, and fetching
        // it must return that poll's question.
        assertEquals(OxygenConstants.POLLTYPE_HOST_URL + "poll/31/iframe", url);
        assertTrue(get(url).contains("Should the city extend library hours?"));
    }

    /**
     * The pager fragment keeps its ad in the private field interstitialAd, read by reflection;
     * null means no interstitial has been requested yet.
     */
    private static InterstitialAd interstitial(StoryPagerActivity activity) {
        StoryPagerFragment pager = (StoryPagerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.home_container);
        return ReflectionHelpers.getField(pager, "interstitialAd");
    }

    /** J2: opening and each swipe count a detail view; the 5th (first time), then each 10th, asks for an interstitial 30 s later. */
    @Test
    public void theInterstitialIsRequestedThirtySecondsAfterTheFifthThenEachTenthDetailView() throws Exception {
        // Both values persist in AppSettings across tests, so they are reset here: pollCount
        // counts detail views, and pollTimeout goes from 0 to 1 after the first interstitial, as
        // the assertions below show.
        AppSettings.INSTANCE.setPollCount(0);
        AppSettings.INSTANCE.setPollTimeout(0);
        StoryPagerActivity activity = open("community/library-hours-vote", "politics/primary-turnout-record");
        ViewPager pager = activity.findViewById(ViewIdResources.story_pager_vp_pager);
        // Opening counts as view 1, and each setCurrentItem toggles between the two pages with 1 -
        // current, so this loop adds views 2, 3 and 4; after 31 s the count is 4 and there is
        // still no ad.
        for (int view = 2; view <= 4; view++) pager.setCurrentItem(1 - pager.getCurrentItem());
        idle(31);
        assertNull(interstitial(activity));
        assertEquals(4, AppSettings.INSTANCE.getPollCount());

        // View 5 reaches the first threshold: after 29 s there is no ad, after 2 s more there is,
        // and the count is back to 0.
        pager.setCurrentItem(1 - pager.getCurrentItem());
        idle(29);
        assertNull(interstitial(activity));
        idle(2);
        InterstitialAd first = interstitial(activity);
        assertNotNull(first);
        assertEquals(activity.getString(R.string.interstitial_ad_unit_details_page), first.getAdUnitId());
        assertEquals(0, AppSettings.INSTANCE.getPollCount());
        assertEquals(1, AppSettings.INSTANCE.getPollTimeout());

        // With pollTimeout at 1, nine more views stay below ten, so the same ad object is still
        // held; the tenth toggle below replaces it and resets the count.
        for (int view = 1; view <= 9; view++) pager.setCurrentItem(1 - pager.getCurrentItem());
        idle(31);
        assertSame(first, interstitial(activity));
        pager.setCurrentItem(1 - pager.getCurrentItem());
        idle(31);
        assertNotSame(first, interstitial(activity));
        assertNotNull(interstitial(activity));
        assertEquals(0, AppSettings.INSTANCE.getPollCount());
    }

    /** A story screen left before the tenth view's 30 s have passed: the next tenth view asks for the interstitial again. */
    @Test
    public void theInterstitialIsAskedAgainAfterAStoryScreenLeftBeforeItsTime() throws Exception {
        // Starting at count 9 with pollTimeout 1, the activity built below makes the tenth view.
        AppSettings.INSTANCE.setPollCount(9);
        AppSettings.INSTANCE.setPollTimeout(1);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("EXTRA_CHILD_ITEM_LIST", new ArrayList<>(List.of(StoryJobsTest.item("community/library-hours-vote"))));
        Robolectric.buildActivity(StoryPagerActivity.class, new Intent().putExtra("story_pager_activity_bundle", bundle))
                .setup().pause().stop().destroy();  // the tenth view, left at once
        idle(31);

        StoryPagerActivity activity = open("community/library-hours-vote", "politics/primary-turnout-record");
        ViewPager pager = activity.findViewById(ViewIdResources.story_pager_vp_pager);
        // Opening plus nine toggles make ten views in this screen, so an interstitial is expected
        // after 31 s and the count returns to 0.
        for (int view = 2; view <= 10; view++) pager.setCurrentItem(1 - pager.getCurrentItem());
        idle(31);
        assertNotNull(interstitial(activity));
        assertEquals(0, AppSettings.INSTANCE.getPollCount());
    }

    /** J7: the toolbar shows the first section of the story on screen, and follows a swipe. */
    @Test
    public void theToolbarTitleIsTheStorysFirstSection() throws Exception {
        StoryPagerActivity activity = open("community/library-hours-vote", "politics/primary-turnout-record");
        rows(activity);
        // The title is read only after rows has loaded the current page, because it comes from
        // that story's first section.
        assertEquals("Community", activity.getToolbar().getTitle().toString());
        ViewPager pager = activity.findViewById(ViewIdResources.story_pager_vp_pager);
        pager.setCurrentItem(1);
        // rows is called again after the swipe, so the title is checked only once the second page
        // has loaded.
        rows(activity);
        assertEquals("Politics", activity.getToolbar().getTitle().toString());
    }

    /** A launch from a link fetches Remote Config, whose values keep the comments row and My app's sign-in row. */
    @Test
    public void aLinkLaunchKeepsTheCommentsRowAndMyAppsSignInRow() throws Exception {
        // A VIEW intent with a story URL launches MainActivity, which starts the story pager; the
        // test polls for that started intent and builds the pager activity from it, because
        // Robolectric does not start it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost:8765/community/library-hours-vote"))).setup().get();
        StoryJobsTest.waitFor("story pager", () -> shadowOf(main).peekNextStartedActivity() != null);
        StoryPagerActivity story = Robolectric.buildActivity(StoryPagerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertNotNull(holder(rows(story), MeTypeHolder.class));

        // Switching the bottom navigation to My app shows its list, which is then laid out by hand
        // like the story rows.
        main.getBottomNavigationView().setSelectedItemId(R.id.action_my_app);
        idle(1);
        RecyclerView myApp = main.findViewById(ViewIdResources.fragment_my_app_rv);
        layOut(myApp);
        // Intents already started, including the story pager one, are cleared so the next one read
        // comes from the sign-in click.
        shadowOf(main).clearNextStartedActivities();
        holder(myApp, UserProfileViewHolder.class).itemView.findViewById(R.id.user_profile_element_holder_btn_sign_in).performClick();
        idle(1);
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(500, login.requestCode);
    }

    /** The comments page gets the story's address as one query value that the comments host reads back. */
    @Test
    public void theCommentsPageIsAskedForItsStoryInOneQueryValue() throws Exception {
        AppSettings.INSTANCE.setListenerEnabled(true);
        MeTypeHolder comments = holder(rows(open("community/library-hours-vote")), MeTypeHolder.class);
        comments.getCommentView().performClick();
        idle(1);
        // Unlike the sign-in test, the URL is fetched without removing line breaks, and the served
        // page must still return the story's comment.
        String page = shadowOf(comments.getWebView()).getLastLoadedUrl();
        assertTrue(get(page).contains("Yes please, my daughter studies there every evening."));
    }
}
