/*
 * Helpers for the Robolectric member tests. start brings up StandInServer on port 8765 and clears
 * the stored session. member signs up a fresh account through MobileAuthService, and signIn logs
 * in and saves the session. type, click and waitFor drive an activity by view id and advance the
 * main looper so posted work runs. Tests call start in @Before, then member and optionally signIn,
 * before launching LoginActivity.
 */
package app.auth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.member.MemberRequestModel;
import app.member.MemberResponseModel;
import app.res2.Id;
import com.bridenia.qtauth.services.MobileAuthService;
import com.google.android.material.textfield.TextInputEditText;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Response;

/** Set-up shared by the member tests: the stand-in server and a signed-out start. */
public final class AuthTestSupport {
    /**
     * Every account made by member gets this password, so signIn and the tests can log in with it.
     */
    public static final String PASSWORD = "secret123";

    public static Application start() {
        try {
            standin.StandInServer.start(8765);
        } catch (IllegalStateException alreadyServing) {
            // another test sandbox already serves on this port
        }
        // Clearing the session on every start makes each test begin signed out, even when an
        // earlier test already started the server.
        AuthApp.Companion.clearSession();
        return RuntimeEnvironment.getApplication();
    }

    /** A member made through the app's own sign-up call; returns the e-mail. */
    public static String member() {
        // nanoTime makes the address differ on each call, so each test gets a new account.
        String email = "m" + System.nanoTime() + "@example.com";
        MemberRequestModel m = new MemberRequestModel();
        m.setName("Ann Reader");
        m.setUsername(email);
        m.setEmail(email);
        m.setPassword(PASSWORD);
        m.setDontLogin(true);
        // blockingFirst waits for the first response, so the account exists on the server before
        // the e-mail is returned.
        MobileAuthService.Companion.getInstance().memberRegistration(m).blockingFirst();
        return email;
    }

    public static void signIn(String email) {
        MemberRequestModel m = new MemberRequestModel();
        m.setEmail(email);
        m.setPassword(PASSWORD);
        Response<MemberResponseModel> r = MobileAuthService.Companion.getInstance().memberLogin(m).blockingFirst();
        // The session token comes from the X-QT-AUTH response header and is saved together with
        // the response body.
        AuthApp.Companion.saveSession(r.body(), r.headers().get("X-QT-AUTH"));
    }

    /** Runs the main looper (clicks go through a 280 ms dispatcher) until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Fails with an AssertionError naming the awaited event after 10 s of wall time. Each
        // round advances the looper 300 ms of virtual time, enough to pass a 280 ms delayed post,
        // then sleeps 20 ms of real time so other threads can deliver results.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void type(FragmentActivity a, int id, String text) {
        ((TextInputEditText) a.findViewById(id)).setText(text);
    }

    public static void click(FragmentActivity a, int id) {
        a.findViewById(id).performClick();
        // After the click, 300 ms of looper time runs so work posted with a short delay also
        // executes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    public static String snackbarText(FragmentActivity a) {
        TextView t = a.findViewById(Id.snackbar_text);
        // null means no snackbar view exists yet, which callers use as "not shown".
        return t == null ? null : t.getText().toString();
    }

    public static Object screen(FragmentActivity a) {
        // The fragment currently in home_container, used to tell which screen the activity shows.
        return a.getSupportFragmentManager().findFragmentById(Id.home_container);
    }
}
