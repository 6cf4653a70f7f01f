/*
 * Robolectric tests that call the bookmark workers' doWork directly, against a local HTTP server
 * on port 8765 and the app's Room bookmark table. Each worker gets hand-built WorkerParameters,
 * and its doWork runs through AppDatabaseTest.off, whose returned Result is what the tests assert.
 * Every test shares one bookmark DAO from the AppDatabase singleton. Workers that reach the server
 * need a session saved by signIn first, and a JWT for the fetch. The first test chains the workers
 * in order: upload, JWT exchange, then fetch.
 */
package com.bridenia.prothomalo.backgroundworkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import app.auth.AuthApp;
import app.member.MemberResponseModel;
import com.bridenia.prothomalo.database.AppDatabase;
import com.bridenia.prothomalo.database.AppDatabaseTest;
import com.bridenia.prothomalo.database.bookmark.BookmarkEntity;
import com.bridenia.prothomalo.database.dao.BookmarkDao;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.StandInServer;

/**
 * The bookmark workers against the stand-in server: upload in fives, fetch and prune, JWT
 * exchange. (work-testing is not served offline, so each worker's doWork runs as WorkManager
 * would call it.)
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkWorkersTest {

    private Application app;
    private BookmarkDao dao;

    @Before
    public void setUp() {
        // The server starts before each test on the port that every URL below hard-codes, so
        // changing one means changing both.
        StandInServer.start(8765);
        app = RuntimeEnvironment.getApplication();
        dao = AppDatabase.Companion.getInstance(app).getBookmarkDao();
    }

    /**
     * Random id, empty input Data, no tags, run attempt 0 and a fresh single-thread executor, with
     * null for the rest, so a worker that reads its input sees an empty Data.
     */
    private WorkerParameters params() {
        return new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(), new WorkerParameters.RuntimeExtras(),
                0, Executors.newSingleThreadExecutor(), null, null, null, null);
    }

    /**
     * Runs doWork synchronously and hands back its Result, so nothing is queued and no constraints
     * or retries apply.
     */
    private ListenableWorker.Result run(androidx.work.Worker worker) throws Exception {
        return AppDatabaseTest.off(worker::doWork);
    }

    /** A new member of the stand-in server, signed in: its X-QT-AUTH token is stored as the session. */
    private void signIn() throws Exception {
        // The nanoTime suffix gives every call a new email, so signup never collides with a member
        // made earlier on the same server.
        String body = "{\"email\":\"m" + System.nanoTime() + "@standin.example\",\"password\":\"secret1\",\"name\":\"M\"}";
        Request request = new Request.Builder().url("http://localhost:8765/api/auth/v1/signup")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Only the X-QT-AUTH response header is kept as the session token, alongside an empty
            // member model.
            AuthApp.Companion.saveSession(new MemberResponseModel(), response.header("X-QT-AUTH"));
        }
    }

    @Test
    public void uploadMarksAllSyncedThenFetchKeepsServerRowsAndPrunesTheRest() throws Exception {
        signIn();
        AppDatabaseTest.off(() -> {
            // Twenty-five unsynced rows, five times the batch size the assertions below expect.
            for (int i = 0; i < 25; i++) dao.insert(AppDatabaseTest.bookmark("up" + i, i));
            return null;
        });

        java.util.List<Integer> batches = new java.util.ArrayList<>();
        // The interceptor goes on the shared Retrofit client builder and records the size of
        // data.attributes in every bulk-upload body, which is one count per batch.
        com.bridenia.oxygen.services.RetrofitApiClient.Companion.getBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith("/bookmarks/bulk")) {
                okio.Buffer body = new okio.Buffer();
                chain.request().body().writeTo(body);
                batches.add(com.google.gson.JsonParser.parseString(body.readUtf8()).getAsJsonObject()
                        .getAsJsonObject("data").getAsJsonArray("attributes").size());
            }
            // The request is passed on unchanged, so the upload still reaches the server.
            return chain.proceed(chain.request());
        });

        assertEquals(ListenableWorker.Result.success(), run(new UploadAllBookmarksWorker(app, params())));
        assertEquals(0, (int) AppDatabaseTest.off(() -> dao.getNonSyncStories(false).size()));
        int uploaded = batches.stream().mapToInt(Integer::intValue).sum();
        assertEquals(5, (int) java.util.Collections.max(batches));
        // Batch count must equal the ceiling of uploaded / 5: 25 rows give (25 + 4) / 5 = 5
        // batches and 23 would also give 5, so together with the maximum of 5 this allows only
        // full batches plus one short tail.
        assertEquals((uploaded + 4) / 5, batches.size());

        assertEquals(ListenableWorker.Result.success(), run(new RetryJWTWorker(app, params())));
        // Idling the main looper lets anything the worker posted there run before the token is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AuthApp.Companion.getJwtToken().isEmpty());

        // A row already marked synced that the server does not hold; a fetch should drop it as
        // stale.
        BookmarkEntity gone = AppDatabaseTest.bookmark("not-on-server", 0);
        gone.setSync(true);
        AppDatabaseTest.off(() -> { dao.insert(gone); return null; });
        assertEquals(ListenableWorker.Result.success(), run(new GetAllBookmarksWorker(app, params())));

        assertEquals(null, AppDatabaseTest.off(() -> dao.getBookmark("not-on-server")));
        for (int i = 0; i < 25; i++) {  // more than the server's first page of 20
            String id = "up" + i;
            assertNotNull(id, AppDatabaseTest.off(() -> dao.getBookmark(id)));
        }
    }

    /** J8: an exchange whose response lacks the integration-token header keeps the stored JWT (not the text "null"). */
    @Test
    public void jwtIsKeptWhenTheTokenHeaderIsMissing() throws Exception {
        signIn();
        // A known earlier value shows whether the exchange overwrote the token.
        AuthApp.Companion.setJwtToken("earlier");
        // getInstance runs first so that the static apiService field is set before it is read and
        // saved below.
        com.bridenia.qtauth.services.MobileAuthService.Companion.getInstance();
        Object api = org.robolectric.util.ReflectionHelpers.getStaticField(com.bridenia.qtauth.services.MobileAuthService.class, "apiService");
        java.util.concurrent.atomic.AtomicInteger exchanges = new java.util.concurrent.atomic.AtomicInteger();
        // Counts each exchange and strips x-integration-token from every response, so the worker
        // sees a reply without that header.
        OkHttpClient withoutHeader = new OkHttpClient.Builder().addInterceptor(chain -> {
            exchanges.incrementAndGet();
            return chain.proceed(chain.request()).newBuilder().removeHeader("x-integration-token").build();
        }).build();
        // The replacement uses the same base URL, Gson converter and RxJava2 adapter, so the
        // header is the only difference from a normal exchange.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.bridenia.qtauth.services.MobileAuthService.class, "apiService",
                new retrofit2.Retrofit.Builder().baseUrl("http://localhost:8765/").client(withoutHeader)
                        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                        .addCallAdapterFactory(com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                        .build().create(com.bridenia.qtauth.services.IMobileAuthApiService.class));
        try {
            assertEquals(ListenableWorker.Result.success(), run(new RetryJWTWorker(app, params())));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Restored in finally, so a failed assertion cannot leave the header-stripping service
            // in place for later tests.
            org.robolectric.util.ReflectionHelpers.setStaticField(com.bridenia.qtauth.services.MobileAuthService.class, "apiService", api);
        }
        // Exactly one exchange shows that the worker made the call, so the kept token is not
        // explained by a skipped request.
        assertEquals(1, exchanges.get());
        assertEquals("earlier", AuthApp.Companion.getJwtToken());
    }

    @Test
    public void failedFetchKeepsSyncedBookmarks() throws Exception {
        // No sign-in and an arbitrary JWT, so the fetch is expected to fail; its Result is
        // deliberately not asserted.
        AuthApp.Companion.setJwtToken("expired");
        BookmarkEntity synced = AppDatabaseTest.bookmark("kept", 0);
        synced.setSync(true);
        AppDatabaseTest.off(() -> { dao.insert(synced); return null; });

        run(new GetAllBookmarksWorker(app, params()));

        assertNotNull(AppDatabaseTest.off(() -> dao.getBookmark("kept")));
    }
    @Test
    public void migrationStoresLegacyBookmarksAndRemovesOnlyThoseItMigrated() throws Exception {
        // The legacy file goes in the app's databases directory, which may not exist yet, hence
        // mkdirs.
        java.io.File file = app.getDatabasePath("MotherDB.db");
        file.getParentFile().mkdirs();
        android.database.sqlite.SQLiteDatabase legacy = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null);
        // Table two holds a key in col1 and a JSON payload with content_id in col2: one numeric id
        // and one string id.
        legacy.execSQL("CREATE TABLE two (col1 TEXT, col2 TEXT)");
        legacy.execSQL("INSERT INTO two VALUES ('a', '{\"content_id\":100001}')");
        legacy.execSQL("INSERT INTO two VALUES ('b', '{\"content_id\":\"no-such-story\"}')");
        legacy.close();

        run(new DBMigrationWorker(app, params()));

        // The numeric content_id 100001 is stored as the bookmark with story id "100001".
        assertNotNull(AppDatabaseTest.off(() -> dao.getBookmark("100001")));
        legacy = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null);
        android.database.Cursor left = legacy.rawQuery("SELECT col1 FROM two", null);
        // Only row b is left, so the worker deleted the row it migrated and kept the one it did
        // not.
        assertEquals(1, left.getCount());
        left.moveToFirst();
        assertEquals("b", left.getString(0));
        left.close();
        legacy.close();
    }
}
