package com.bridenia.prothomalo.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.bridenia.oxygen.models.story.Story;
import com.bridenia.prothomalo.collection.TagListFragment;
import com.bridenia.prothomalo.main.activities.StoryPagerActivity;
import com.bridenia.prothomalo.storyholders.StoryHeaderViewHolder;
import com.google.gson.Gson;
import com.prothomalo.northamerica.R;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.StandInServer;

/** The sponsor line and the subject-topic chip of a text story's header, from stories opened in the pager. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StoryHeaderLinksTest {

    @Before
    public void setUp() {
        // Every URL in the stories and in the expected values below uses port 8765, so a different
        // port means changing those assertions too.
        StandInServer.start(8765);
    }

    /** Waits with the main looper's clock running, so the holder's 100 ms polls come due. */
    private static void waitFor(String label, BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 100 ms looper time plus a 25 ms real sleep: about 20 s of looper
        // time and at least 5 s of wall time before the AssertionError.
        for (int i = 0; i < 200; i++) {
            // idleFor advances the paused main looper's clock and runs tasks posted with delays up
            // to that time; idle() alone would run only tasks already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            // The real sleep lets work on other threads, such as server replies, finish between
            // rounds.
            Thread.sleep(25);
        }
        throw new AssertionError("timed out: " + label);
    }

    /** The header of the story opened in the pager. */
    private static StoryHeaderViewHolder header(String slug) throws Exception {
        // Opens the pager on the one list item fetched from the server by slug.
        StoryPagerActivity activity = StoryJobsTest.open(StoryJobsTest.item(slug));
        // rows() is read again on each call because the recycler may not exist yet;
        // findViewHolderForAdapterPosition returns null until row 0 is laid out, so the instanceof
        // check also waits for layout.
        waitFor("rows of " + slug, () -> StoryJobsTest.rows(activity) != null && StoryJobsTest.rows(activity).getAdapter() != null
                && StoryJobsTest.rows(activity).getAdapter().getItemCount() > 1
                && StoryJobsTest.rows(activity).findViewHolderForAdapterPosition(0) instanceof StoryHeaderViewHolder);
        // The cast holds because waitFor returned only after the same instanceof check passed.
        return (StoryHeaderViewHolder) StoryJobsTest.rows(activity).findViewHolderForAdapterPosition(0);
    }

    @Test
    public void sponsorLineShowsTheSponsorAndOpensItsSite() throws Exception {
        // Per the assertions below, this story's sponsor is Maple Bank, with a logo and a site.
        StoryHeaderViewHolder header = header("business/grocery-prices-ease");
        TextView name = header.itemView.findViewById(R.id.sponsor_name);
        View logo = header.itemView.findViewById(R.id.sponsor_image);
        // the entity's photo arrives through the poll of imageUrl
        waitFor("sponsor logo", () -> logo.getVisibility() == View.VISIBLE);
        assertEquals("Maple Bank", name.getText().toString());
        // A layout pass run after the logo turns visible gives both views their sizes; without it
        // the widths can still be 0.
        header.itemView.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(name.getWidth() > 0 && logo.getWidth() > 0);
        // For this sponsored story the author block is expected to be hidden.
        assertEquals(View.GONE, header.getAuthorContainer().getVisibility());
        assertEquals("http://localhost:8765/standin/sponsors/maple-bank.png", header.getImageUrl());

        name.performClick();
        // A one-element array lets the lambda keep the intent it found, since captured locals must
        // be effectively final.
        Intent[] view = new Intent[1];
        // getNextStartedActivity removes the intent from Robolectric's queue, so the assignment
        // keeps it for the checks that follow.
        waitFor("sponsor site", () -> (view[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertEquals("https://maplebank.example/", view[0].getDataString());
    }

    /** The header recycled for a story whose sponsor has no entity page: its own name, no logo, and a tap opens nothing. */
    @Test
    public void aRecycledHeaderShowsItsOwnSponsorWithoutTheLastLogo() throws Exception {
        // The holder first shows Maple Bank's logo; it is then rebound to another story, as
        // recycling would do.
        StoryHeaderViewHolder header = header("business/grocery-prices-ease");
        TextView name = header.itemView.findViewById(R.id.sponsor_name);
        View logo = header.itemView.findViewById(R.id.sponsor_image);
        waitFor("sponsor logo", () -> logo.getVisibility() == View.VISIBLE);
        // Collects exceptions reported to the default handler during the rebind and the tap, such
        // as failures on background threads; a CopyOnWriteArrayList because those threads may add
        // while the main thread reads.
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            // This sponsor has only a name and a type, with no entity page.
            header.bind(story("{\"headline\":\"Harvest fair\",\"url\":\"http://localhost:8765/community/harvest-fair\",\"story-template\":\"text\","
                    + "\"metadata\":{\"story-attributes\":{\"sponsoredby\":[{\"name\":\"Corner Bakery\",\"type\":\"sponsor\"}]}}}"));
            // The logo must go from VISIBLE back to GONE, so state left from the previous bind is
            // checked.
            waitFor("no logo", () -> logo.getVisibility() == View.GONE);
            assertEquals("Corner Bakery", name.getText().toString());
            name.performClick();
            // The real sleep gives any off-thread work started by the tap time to fail before the
            // checks.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // The previous handler is restored even when an assertion fails, so later tests keep
            // normal reporting.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        // List.of() equals any empty list, so this passes only when no exception was caught.
        assertEquals(List.of(), uncaught);
        // null means the tap started no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A story without headline or url, with empty sponsor and hide-author lists and an untyped topic, binds with its author shown. */
    @Test
    public void aStoryWithEmptyAttributeListsOrNoHeadlineBinds() throws Exception {
        // The holder is rebound with a story that has no headline and no url, empty sponsoredby
        // and hideauthor lists and a topic without a type; binding must not throw.
        StoryHeaderViewHolder header = header("world/monsoon-early-arrival");
        header.bind(story("{\"story-template\":\"text\",\"authors\":[{\"id\":301,\"name\":\"Nadia Rahman\"}],\"metadata\":{\"story-attributes\":"
                + "{\"sponsoredby\":[],\"hideauthor\":[],\"subjecttopic\":[{\"id\":5,\"name\":\"Heat Wave\"}]}}}"));
        // With the hideauthor list empty, the author block stays visible.
        assertEquals(View.VISIBLE, header.getAuthorContainer().getVisibility());
        assertEquals("Nadia Rahman", header.getNameView().getText().toString());
    }

    private static Story story(String json) {
        // The JSON keys, such as "story-template" and "story-attributes", must match how Story
        // maps its fields for Gson.
        return new Gson().fromJson(json, Story.class);
    }

    @Test
    public void subjectTopicChipOpensItsTagList() throws Exception {
        StoryHeaderViewHolder header = header("world/monsoon-early-arrival");
        // For this story the subject-topic chip is expected to show "Heat Wave".
        TextView chip = header.itemView.findViewById(R.id.text_story_info_view_tv_subject_topic);
        assertEquals(View.VISIBLE, chip.getVisibility());
        assertEquals("Heat Wave", chip.getText().toString());

        chip.performClick();
        // One second of looper time lets the fragment transaction started by the click commit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // home_container holds the screen that the header opens inside the pager activity.
        Fragment top = ((StoryPagerActivity) header.itemView.getContext()).getSupportFragmentManager().findFragmentById(R.id.home_container);
        assertTrue(String.valueOf(top), top instanceof TagListFragment);
        // The tag list receives both the hyphenated lower-case slug and the display name.
        assertEquals("heat-wave", top.getArguments().getString("TAG_SLUG"));
        assertEquals("Heat Wave", top.getArguments().getString("TAG_NAME"));
    }
}
