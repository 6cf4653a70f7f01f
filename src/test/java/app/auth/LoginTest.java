/*
 * Robolectric tests of the sign-in form in LoginActivity, using accounts made on StandInServer. A
 * correct password must save the session and finish with RESULT_OK. A wrong one must show the
 * server's message in a snackbar and leave the member signed out.
 */
package app.auth;

import static app.auth.AuthTestSupport.click;
import static app.auth.AuthTestSupport.screen;
import static app.auth.AuthTestSupport.snackbarText;
import static app.auth.AuthTestSupport.type;
import static app.auth.AuthTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import app.auth.fragments.LoginFragment;
import app.res2.Id;
import com.bridenia.qtauth.activities.LoginActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void setUp() {
        AuthTestSupport.start();
    }

    /**
     * Opens LoginActivity, waits for LoginFragment, fills in e-mail and password, and presses
     * continue. The caller then waits for the outcome it expects.
     */
    private LoginActivity signInWith(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor("login form", () -> screen(activity) instanceof LoginFragment);
        type(activity, Id.fragment_login_tet_email, email);
        type(activity, Id.fragment_login_tet_password, password);
        click(activity, Id.fragment_registration_btn_continue);
        return activity;
    }

    @Test
    public void signInSavesTheSessionAndClosesWithOk() {
        String email = AuthTestSupport.member();
        LoginActivity activity = signInWith(email, AuthTestSupport.PASSWORD);
        // isFinishing turns true once the activity calls finish after the sign-in succeeds.
        waitFor("sign-in", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(AuthApp.Companion.isLoggedIn());
        assertEquals(email, AuthApp.Companion.getUserInfo().getMember().getEmail());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity activity = signInWith(AuthTestSupport.member(), "wrong-pass1");
        waitFor("error snackbar", () -> snackbarText(activity) != null);
        // The snackbar must carry the server's message word for word.
        assertEquals("Incorrect email or password", snackbarText(activity));
        assertFalse(AuthApp.Companion.isLoggedIn());
    }
}
