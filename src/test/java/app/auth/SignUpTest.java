/*
 * Drives the sign-up form of LoginActivity under Robolectric. The @Before method opens a fresh
 * activity, waits for the login form and taps through to the sign-up form, so each test starts
 * there. One test fills valid fields and follows the activation dialog back to sign-in. The other
 * submits empty and weak input and reads the error text that each TextInputLayout shows.
 */
package app.auth;

import static app.auth.AuthTestSupport.click;
import static app.auth.AuthTestSupport.screen;
import static app.auth.AuthTestSupport.type;
import static app.auth.AuthTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import app.auth.fragments.LoginFragment;
import app.auth.fragments.SignUpFragment;
import app.res2.Id;
import app.res2.StringRes;
import com.bridenia.qtauth.activities.LoginActivity;
import com.google.android.material.textfield.TextInputLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    /**
     * Set anew by openSignUp before each test. The tests find views and strings through it.
     */
    private LoginActivity activity;

    @Before
    public void openSignUp() {
        AuthTestSupport.start();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor("login form", () -> screen(activity) instanceof LoginFragment);
        click(activity, Id.action_login_signup);
        waitFor("sign-up form", () -> screen(activity) instanceof SignUpFragment);
    }

    /**
     * Returns the error text of the TextInputLayout with the given id, or null when it shows none.
     * The cast fails if the id names another kind of view.
     */
    private CharSequence error(int layout) {
        return ((TextInputLayout) activity.findViewById(layout)).getError();
    }

    @Test
    public void signUpShowsTheActivationDialogAndGoesBackToSignIn() {
        // nanoTime gives each run a different address, in the form new<number>@example.com, so
        // repeated runs do not reuse one.
        String email = "new" + System.nanoTime() + "@example.com";
        type(activity, Id.fragment_registration_tet_name, "Ann Reader");
        type(activity, Id.fragment_registration_tet_email, email);
        type(activity, Id.fragment_registration_tet_password, "abcdefg1");
        click(activity, Id.fragment_registration_btn_continue);
        waitFor("activation dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Tapping the positive button is what must bring back LoginFragment, as the next wait
        // checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("login form again", () -> screen(activity) instanceof LoginFragment);
    }

    @Test
    public void emptyFieldsAndWeakPasswordsShowTheirMessages() {
        // With all three fields empty, a single submit must set an error on every field at once.
        click(activity, Id.fragment_registration_btn_continue);
        assertEquals(activity.getString(StringRes.error_name), error(Id.fragment_registration_til_name));
        assertEquals(activity.getString(StringRes.error_email), error(Id.fragment_registration_til_email));
        assertEquals(activity.getString(StringRes.error_password), error(Id.fragment_registration_til_password));

        type(activity, Id.fragment_registration_tet_name, "Ann");
        type(activity, Id.fragment_registration_tet_email, "ann@example.com");
        // Both weak passwords get the same length message, although abc1 is four characters long
        // and abcdefgh is eight letters with no digit. The valid password used in the other test,
        // abcdefg1, is eight characters with a digit.
        for (String weak : new String[] {"abc1", "abcdefgh"}) {
            type(activity, Id.fragment_registration_tet_password, weak);
            click(activity, Id.fragment_registration_btn_continue);
            assertEquals(activity.getString(StringRes.error_password_length), error(Id.fragment_registration_til_password));
        }
        // The name typed above clears its earlier error, and the failed submits leave the sign-up
        // form on screen.
        assertNull(error(Id.fragment_registration_til_name));
        assertTrue(screen(activity) instanceof SignUpFragment);
    }
}
