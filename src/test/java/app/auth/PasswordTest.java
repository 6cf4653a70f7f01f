/*
 * Robolectric tests of both password paths in LoginActivity. The forgot-password test moves from
 * the login form to the reset form and expects a dialog naming the e-mail, plus a code stored on
 * StandInServer. The change-password test starts signed in on the profile, opens the new-password
 * form, sees a wrong code rejected, then enters the server's code and checks the new password logs
 * in.
 */
package app.auth;

import static app.auth.AuthTestSupport.click;
import static app.auth.AuthTestSupport.screen;
import static app.auth.AuthTestSupport.type;
import static app.auth.AuthTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.textfield.TextInputLayout;
import app.auth.fragments.EditProfileFragment;
import app.auth.fragments.LoginFragment;
import app.auth.fragments.NewPasswordFragment;
import app.auth.fragments.ResetPasswordFragment;
import app.member.MemberRequestModel;
import app.res2.Id;
import com.bridenia.qtauth.activities.LoginActivity;
import com.bridenia.qtauth.services.MobileAuthService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    @Before
    public void setUp() {
        AuthTestSupport.start();
    }

    @Test
    public void forgotPasswordSendsTheResetLink() {
        String email = AuthTestSupport.member();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor("login form", () -> screen(activity) instanceof LoginFragment);
        // The forgot-password link is expected to replace LoginFragment with
        // ResetPasswordFragment.
        click(activity, Id.login_fragment_tv_forgot_password);
        waitFor("reset form", () -> screen(activity) instanceof ResetPasswordFragment);
        type(activity, Id.fragment_registration_tie_email, email);
        click(activity, Id.fragment_registration_btn_continue);
        // getLatestDialog returns the newest dialog Robolectric has recorded, so polling its type
        // catches the confirmation once it opens.
        waitFor("reset dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains(email));
        // A code stored for this address shows the reset request reached the server.
        assertTrue(standin.StandInServer.otpFor(email) != null);
    }

    @Test
    public void changePasswordWithTheEmailedCode() {
        String email = AuthTestSupport.member();
        AuthTestSupport.signIn(email);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor("profile", () -> screen(activity) instanceof EditProfileFragment);
        click(activity, Id.fragment_my_profile_tv_change_password);
        waitFor("new password form", () -> screen(activity) instanceof NewPasswordFragment);
        // Opening the new-password form is expected to request a code by itself, with no button
        // pressed.
        waitFor("code sent", () -> standin.StandInServer.otpFor(email) != null);
        // A code that is not the server's is typed first.
        type(activity, Id.fragment_new_pw_otp_ti, "12345678901");
        type(activity, Id.fragment_new_pw_ti_password, "newpass42");
        click(activity, Id.fragment_registration_btn_continue);
        // No waitFor here: the error must already be on the code field after click's 300 ms of
        // looper time.
        assertEquals(activity.getString(app.res2.StringRes.err_otp),
                String.valueOf(((TextInputLayout) activity.findViewById(Id.fragment_new_pw_otp_til)).getError()));
        // Typing the server's code into the same field replaces the wrong one.
        type(activity, Id.fragment_new_pw_otp_ti, standin.StandInServer.otpFor(email));
        click(activity, Id.fragment_registration_btn_continue);
        waitFor("password changed", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        MemberRequestModel login = new MemberRequestModel();
        login.setEmail(email);
        login.setPassword("newpass42");
        // Logging in directly with the new password and getting HTTP 200 shows the server stored
        // the change.
        assertEquals(200, MobileAuthService.Companion.getInstance().memberLogin(login).blockingFirst().code());
    }
}
