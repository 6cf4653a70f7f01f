// Pending: moves to src/test/java/com/bridenia/prothomalo/collection/ once MainApplication starts under
// Robolectric (MyCommentsViewModel takes MainApplication.getInstance(); onCreate stops at FirebaseMessaging
// while no FirebaseApp is initialised).
package com.bridenia.prothomalo.collection;

import static app.auth.AuthTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.auth.AuthApp;
import app.auth.AuthTestSupport;
import com.bridenia.prothomalo.ViewIdResources;
import com.bridenia.prothomalo.main.activities.StoryPagerActivity;
import com.bridenia.qtauth.services.MobileAuthService;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCommentsTest {
    @Test
    public void showsTheMembersCommentsAndOpensTheStory() throws Exception {
        AuthTestSupport.start();
        AuthTestSupport.signIn(AuthTestSupport.member());
        String jwt = MobileAuthService.Companion.getInstance().fetchJwt(AuthApp.Companion.getQtauthToken(), "1")
                .blockingFirst().headers().get("x-integration-token");
        AuthApp.Companion.setJwtToken(jwt);
        new OkHttpClient().newCall(new Request.Builder()
                .url("http://localhost:8765/api/v1/accounts/1/pages/comments?page_url=http://localhost:8765/sports/cricket-league-final")
                .header("Authorization", jwt)
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"body\":\"Great match\"}")).build()).execute();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MyCommentsFragment.Companion.newInstance()).commitNow();
        RecyclerView list = activity.findViewById(ViewIdResources.fragment_my_app_rv);
        waitFor("my comments", () -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(com.prothomalo.northamerica.R.id.left_image_child_row_cv_main_container).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryPagerActivity.class.getName(), started.getComponent().getClassName());
    }
}
