/*
 * Drives the profile row of the My app list through both session states in one Robolectric run. A
 * bare AppCompatActivity themed with the app theme hosts the inflated row, and
 * UserProfileViewHolder binds it. The test first checks the guest state and the login launch its
 * button triggers. It then signs a member in through AuthTestSupport and calls refresh, so the
 * same holder rebinds from the new session.
 */
package com.bridenia.prothomalo.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import app.auth.AuthTestSupport;
import com.bridenia.prothomalo.menu.holders.UserProfileViewHolder;
import com.bridenia.qtauth.activities.LoginActivity;
import com.prothomalo.northamerica.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ProfileRowTest {

    /** The My app profile row: a guest gets the sign-in button (login for result 500); a member sees name and e-mail. */
    @Test
    public void profileRowFollowsTheSession() {
        // Auth support is started before the activity and holder are built; the guest assertions
        // below rely on no user being signed in at this point.
        AuthTestSupport.start();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the not yet created activity before setup, because AppCompat views
        // inflated later need an AppCompat theme.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        // Inflated with a null parent, so the row is never attached to a window; visibility and
        // text are read straight from the detached views.
        View row = LayoutInflater.from(activity).inflate(R.layout.user_profile_element_holder, null);
        UserProfileViewHolder holder = new UserProfileViewHolder(row, null);

        View signIn = row.findViewById(R.id.user_profile_element_holder_btn_sign_in);
        assertEquals(View.VISIBLE, signIn.getVisibility());
        signIn.performClick();
        // The click may start the login asynchronously, so the test polls with peek, which leaves
        // the intent queued, and only then consumes it with get.
        AuthTestSupport.waitFor("login opened", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(500, started.requestCode);

        String email = AuthTestSupport.member();
        AuthTestSupport.signIn(email);
        // Signing in does not rebind the row by itself; refresh makes the holder bind again, and
        // the same signIn view reference is checked afterwards.
        holder.refresh();
        assertEquals(View.GONE, signIn.getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.user_profile_element_holder_ll_user_info).getVisibility());
        assertEquals("Ann Reader", ((TextView) row.findViewById(R.id.user_profile_element_holder_tv_name)).getText().toString());
        assertEquals(email, ((TextView) row.findViewById(R.id.user_profile_element_holder_tv_email)).getText().toString());
    }
}
