package com.bridenia.prothomalo.main;

import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.bridenia.prothomalo.collection.AccountMenuFragment;
import com.bridenia.prothomalo.main.activities.MainActivity;
import com.prothomalo.northamerica.R;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app as it starts: MainApplication from the manifest, MainActivity on the home feed from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    private static MainActivity startOnHomeFeed() throws Exception {
        StandInServer.start(8765);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 40 && feed(activity) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        }
        return activity;
    }

    private static RecyclerView feed(MainActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.collection_fragment_recycler_view);
        return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 2 ? rv : null;
    }

    @Test
    public void homeFeedShowsRowsOfSeveralTemplates() throws Exception {
        RecyclerView rv = feed(startOnHomeFeed());
        assertTrue(rv != null);
        Set<Integer> types = new HashSet<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) types.add(rv.getAdapter().getItemViewType(i));
        assertTrue("row types " + types, types.size() >= 3);
    }

    @Test
    public void bottomNavigationOpensMyApp() throws Exception {
        MainActivity activity = startOnHomeFeed();
        activity.getBottomNavigationView().setSelectedItemId(R.id.action_my_app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));  // the switch runs after ThreadUtils' short delay
        Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.home_container);
        assertTrue(String.valueOf(top), top instanceof AccountMenuFragment);
    }
}
