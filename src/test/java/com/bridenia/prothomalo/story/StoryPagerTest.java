/*
 * Opens StoryPagerActivity with the same bundle extras the lists pass, using story items fetched
 * over HTTP from the StandInServer started on port 8765 before each test. Once a story's rows have
 * rendered, the test checks three things: the pager starts on the requested position, it has one
 * page per item, and it moves on setCurrentItem.
 */
package com.bridenia.prothomalo.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.bridenia.oxygen.models.latest.home.ChildItem;
import com.bridenia.prothomalo.ViewIdResources;
import com.bridenia.prothomalo.main.activities.StoryPagerActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.StandInServer;

/** The story pager opened the way the lists open it, on the stand-in server's stories. */
@RunWith(RobolectricTestRunner.class)
public class StoryPagerTest {

    @Before
    public void setUp() {
        StandInServer.start(8765);
    }

    /**
     * Polls up to 200 times, running queued main-looper tasks and then sleeping 25 ms, about 5 s
     * of real time; running the looper first lets results posted back from background loads apply
     * before each check.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    private static ArrayList<ChildItem> items(String collection) throws Exception {
        // Asks the collection endpoint for at most four story items and maps each object of the
        // items array to a ChildItem with Gson; opening at position 1 and moving to 2 needs at
        // least three items.
        try (InputStream in = new URL("http://localhost:8765/api/v1/collections/" + collection + "?item-type=story&limit=4").openStream()) {
            JsonArray array = JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
                    .getAsJsonObject().getAsJsonArray("items");
            ArrayList<ChildItem> list = new ArrayList<>();
            array.forEach(e -> list.add(new Gson().fromJson(e, ChildItem.class)));
            return list;
        }
    }

    private static StoryPagerActivity open(ArrayList<ChildItem> items, int position) {
        Bundle bundle = new Bundle();
        // Keys must match the ones StoryPagerActivity reads from the story_pager_activity_bundle
        // extra; the position picks the starting page, and collection access is passed as false.
        bundle.putParcelableArrayList("EXTRA_CHILD_ITEM_LIST", items);
        bundle.putInt("spa_args_story_position", position);
        bundle.putBoolean("spa_args_collection_access", false);
        Intent intent = new Intent().putExtra("story_pager_activity_bundle", bundle);
        return Robolectric.buildActivity(StoryPagerActivity.class, intent).setup().get();
    }

    @Test
    public void pagerLoadsTheStoryAtItsPositionAndRendersItsRows() throws Exception {
        ArrayList<ChildItem> items = items("politics");
        StoryPagerActivity activity = open(items, 1);
        waitFor(() -> {
            // findViewById searches the whole activity, so a filled RecyclerView with this id on
            // any loaded page satisfies the wait.
            RecyclerView rv = activity.findViewById(ViewIdResources.fragment_story_detail_rv_recycler_view);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1;
        });
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(ViewIdResources.story_pager_vp_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(items.size(), pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pager.getCurrentItem() == 2);
    }
}
