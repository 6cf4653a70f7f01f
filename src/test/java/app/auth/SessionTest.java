/*
 * Checks two auth flows under Robolectric: signing out, and the terms link of the sign-up form.
 * Each test starts from AuthTestSupport.start(). The logout test signs a member in, keeps the
 * token, logs out, and then uses the member-detail call to check that the server no longer accepts
 * that token. The terms test goes from the login form to the sign-up form. It finds the terms view
 * by a depth-first search of the home container and taps its first clickable span to check which
 * activity it starts.
 */
package app.auth;

import static app.auth.AuthTestSupport.click;
import static app.auth.AuthTestSupport.screen;
import static app.auth.AuthTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import app.auth.fragments.LoginFragment;
import app.auth.fragments.SignUpFragment;
import app.res2.Id;
import com.bridenia.qtauth.activities.LoginActivity;
import com.bridenia.qtauth.activities.WebActivity;
import com.bridenia.qtauth.custom.ToSAndPrivacyPolicy;
import com.bridenia.qtauth.services.MobileAuthService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    @Before
    public void setUp() {
        AuthTestSupport.start();
    }

    @Test
    public void logoutEndsTheServerSessionAndClearsTheSavedOne() {
        AuthTestSupport.signIn(AuthTestSupport.member());
        // The token is read before logout so that the old value can still be sent to the server
        // afterwards.
        String token = AuthApp.Companion.getQtauthToken();
        assertTrue(AuthApp.Companion.isLoggedIn());
        AuthApp.Companion.logout();
        assertFalse(AuthApp.Companion.isLoggedIn());
        // Logging out locally is checked at once, but the server side is awaited: the
        // member-detail call for the old token must come to answer 401.
        waitFor("server session closed",
                () -> MobileAuthService.Companion.getInstance().getMemberDetail(token).blockingFirst().code() == 401);
    }

    @Test
    public void termsLinkInTheSignUpFormOpensTheTermsPage() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor("login form", () -> screen(activity) instanceof LoginFragment);
        click(activity, Id.action_login_signup);
        waitFor("sign-up form", () -> screen(activity) instanceof SignUpFragment);
        // findTerms returns null when no ToSAndPrivacyPolicy is in the tree. The cast lets null
        // through, and getText below would then throw a NullPointerException.
        TextView terms = (TextView) findTerms(activity.findViewById(Id.home_container));
        Spanned text = (Spanned) terms.getText();
        // The text must hold exactly two clickable spans. The first one, at index 0, is taken as
        // the terms link.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(terms);
        // Robolectric records the intents of started activities instead of launching them, and
        // this returns the one the span's onClick started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(AuthApp.Companion.getTermsUrl(), started.getStringExtra("EXTRA_URL"));
    }

    /**
     * Searches depth-first, with children in index order. Returns the view itself if it matches,
     * else the first match in its subtree, or null when there is none.
     */
    private static android.view.View findTerms(android.view.View v) {
        if (v instanceof ToSAndPrivacyPolicy) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View found = findTerms(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
