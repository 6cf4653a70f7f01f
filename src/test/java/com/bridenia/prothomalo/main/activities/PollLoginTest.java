/*
 * Follows a poll's sign-in out of a story and back. The poll holder's WebView hands a login link
 * to PollLoginActivity. When the landing page finishes, the activity is expected to save the
 * cookie and a login flag in the default shared preferences, finish, and make the poll reload. The
 * second test saves a set of cookies first and checks that the login page's first load sends all
 * of them in one Cookie header.
 */
package com.bridenia.prothomalo.main.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import com.bridenia.oxygen.models.story.StoryElement;
import com.bridenia.prothomalo.nativead.ElementType;
import com.bridenia.prothomalo.storyholders.PollWebViewHolder;
import com.google.gson.Gson;
import com.prothomalo.northamerica.R;
import java.util.HashSet;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PollLoginTest {
    @Test
    public void thePollsSignInOpensTheLoginPageWhoseCookiesReachThePoll() {
        Activity story = Robolectric.buildActivity(Activity.class).setup().get();
        // The holder is made through ElementType.POLLTYPE with a plain Activity as its context, so
        // any activity the poll starts is recorded on that activity.
        PollWebViewHolder poll = (PollWebViewHolder) ElementType.POLLTYPE.createViewHolder(new FrameLayout(story));
        // A minimal element parsed with Gson, holding only an id, the type and the poll id.
        poll.bind(new Gson().fromJson("{\"id\":\"e1\",\"type\":\"polltype\",\"polltype-id\":\"1\"}", StoryElement.class));
        WebView pollView = poll.itemView.findViewById(R.id.story_js_embed_view_holder_wv_2);

        // the poll page's sign-in link
        assertTrue(shadowOf(pollView).getWebViewClient().shouldOverrideUrlLoading(pollView, "http://localhost:8765/login/facebook"));
        Intent started = shadowOf(story).getNextStartedActivity();
        assertEquals(PollLoginActivity.class.getName(), started.getComponent().getClassName());

        PollLoginActivity login = Robolectric.buildActivity(PollLoginActivity.class, started).setup().get();
        WebView loginView = login.findViewById(R.id.webView);
        // The landing page is the backend root followed by "me#_=_", and the checks below expect
        // finishing this page to end the sign-in.
        String landing = login.getBACKEND() + "me#_=_";
        // The cookie is set for the landing URL before onPageFinished, so it is already there when
        // the page counts as loaded.
        CookieManager.getInstance().setCookie(landing, "voter=v42");
        shadowOf(loginView).getWebViewClient().onPageFinished(loginView, landing);
        // Runs posted work, such as the poll's reload, before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(login.isFinishing());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(login);
        assertEquals("voter=v42", prefs.getString("logged_in_cookie_preferences", null));
        assertEquals("true", prefs.getString("poll_login", null));
        // A count of exactly one shows that the poll reloaded once after the sign-in.
        assertEquals(1, shadowOf(pollView).getReloadInvocations());
    }

    /** The login page's first request carries every cookie the member service set, in one Cookie header. */
    @Test
    public void theLoginPageIsAskedForWithEverySavedCookie() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putStringSet("cookie_preferences", new HashSet<>(List.of("session=s1", "voter=v42"))).commit();
        PollLoginActivity login = Robolectric.buildActivity(PollLoginActivity.class).setup().get();
        // Reads the Cookie header of the WebView's last load made with extra headers; the
        // assertion message shows the whole header if a cookie is missing.
        String cookie = shadowOf((WebView) login.findViewById(R.id.webView)).getLastAdditionalHttpHeaders().get("Cookie");
        assertTrue(cookie, cookie.contains("session=s1") && cookie.contains("voter=v42"));
    }
}
