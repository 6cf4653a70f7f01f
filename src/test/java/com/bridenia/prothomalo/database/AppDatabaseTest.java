/*
 * Exercises AppDatabase through Room's builder and its DAOs. One test writes a version-1 SQLite
 * file by hand, opens it with both migrations, reads the old row back and stores and reads a
 * notification. The other test inserts two bookmarks through the shared instance and expects them
 * newest first. off runs DAO work away from the test's main thread, and await makes a LiveData
 * produce a value by observing it and idling the main looper.
 */
package com.bridenia.prothomalo.database;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import androidx.lifecycle.LiveData;
import androidx.room.Room;
import org.robolectric.RuntimeEnvironment;
import com.bridenia.prothomalo.database.bookmark.BookmarkEntity;
import com.bridenia.prothomalo.database.bookmark.BookmarkSyncRecord;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hand-written Room implementation opens, migrates, validates and answers through its DAOs. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Room refuses DAO calls on the main thread, which is the test's thread here. */
    public static <T> T off(Callable<T> work) throws Exception {
        // get blocks until the work is done and rethrows any failure of the work wrapped in an
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    static <T> T await(LiveData<T> data) throws InterruptedException {
        // Room's LiveData queries run only while the LiveData has an active observer, so an empty
        // observer is attached and never removed.
        data.observeForever(value -> { });
        // Polls up to 200 times at 10 ms, about two seconds, idling the main looper so posted
        // values get delivered; returns null if none arrives.
        for (int i = 0; i < 200 && data.getValue() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return data.getValue();
    }

    /**
     * Only the id, a URL built from the id and the bookmark time are set; every other column keeps
     * its default.
     */
    public static BookmarkEntity bookmark(String id, long time) {
        BookmarkEntity entity = new BookmarkEntity();
        entity.setStoryId(id);
        entity.setStoryUrl("http://localhost:8765/" + id);
        entity.setBookMarkedTime(new Date(time));
        return entity;
    }

    @Test
    public void version1FileMigratesToTheImplSchemaAndValidates() throws Exception {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("old.db"), null);
        // Recreates the version-1 bookmark table, and then adds one row that sets only id,
        // headline and is_sync.
        old.execSQL("CREATE TABLE `TABLE_BOOKMARK` (`id` TEXT NOT NULL, `slug` TEXT, `url` TEXT, `headline` TEXT, `subheadline` TEXT, `alternative` TEXT, `metadata` TEXT, `hero-image-s3-key` TEXT, `hero-image-metadata` TEXT, `published-at` TEXT, `last-published-at` TEXT, `story-template` TEXT, `authors` TEXT, `author-name` TEXT, `author-id` TEXT, `bookmarked_time` INTEGER, `is_sync` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        old.execSQL("INSERT INTO TABLE_BOOKMARK (id, headline, is_sync) VALUES ('s1', 'Kept', 0)");
        // Room reads this user_version when it opens the file and runs MIGRATION_1_2 and then
        // MIGRATION_2_3 to reach the current schema.
        old.setVersion(1);
        old.close();

        AppDatabase db = Room.databaseBuilder(context, AppDatabase.class, "old.db")
                .addMigrations(AppDatabase.Companion.getMIGRATION_1_2(), AppDatabase.Companion.getMIGRATION_2_3()).build();
        // The first query opens the database, which runs the migrations and Room's schema check.
        // The old row has is_sync 0, and getNonSyncStories(false) is expected to return it.
        List<BookmarkEntity> pending = off(() -> db.getBookmarkDao().getNonSyncStories(false));
        // Inserting a current BookmarkSyncRecord through the notification DAO shows that the
        // migrated file accepts today's entity.
        off(() -> { db.getNotificationDao().insert(new BookmarkSyncRecord(5L, "T", "B", "story", "s1", "a-slug", null, null)); return null; });

        assertEquals("Kept", pending.get(0).getHeadline());
        assertEquals("a-slug", await(db.getNotificationDao().getNotifications()).get(0).getStorySlug());
    }

    @Test
    public void bookmarksListNewestFirst() throws Exception {
        // Uses the app-wide instance from getInstance, not the file built in the other test.
        AppDatabase db = AppDatabase.Companion.getInstance(context);
        off(() -> {
            db.getBookmarkDao().insert(bookmark("older", 1_000L));
            db.getBookmarkDao().insert(bookmark("newer", 2_000L));
            return null;
        });

        // The order comes from the DAO's query: the times 2000 ms and 1000 ms put "newer" at index
        // 0.
        List<BookmarkEntity> list = await(db.getBookmarkDao().getBookmarks());

        assertEquals("newer", list.get(0).getStoryId());
        assertEquals("older", list.get(1).getStoryId());
    }
}
