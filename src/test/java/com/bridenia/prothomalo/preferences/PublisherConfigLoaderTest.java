/*
 * Checks that one PublisherConfigLoader load against StandInServer on port 8765 writes the
 * preference keys the screens read. The load runs asynchronously, so the test polls the preference
 * store until the last keys arrive. It then asserts on the CDN image, privacy policy and layout
 * values, and checks that SessionStore holds the same CDN value.
 */
package com.bridenia.prothomalo.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import app.common.ui.SessionStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.StandInServer;

/** The keys the screens read are written from the stand-in server's config and menu groups. */
@RunWith(RobolectricTestRunner.class)
public class PublisherConfigLoaderTest {

    @Test
    public void configAndMenuGroupsFillThePreferences() throws Exception {
        StandInServer.start(8765);
        Context context = RuntimeEnvironment.getApplication();
        PreferenceAccessor preferences = LocalPreferenceManager.Provider.getInstance(context);

        PublisherConfigLoader.INSTANCE.load(context, new io.reactivex.disposables.CompositeDisposable());
        // Polls up to 500 times at 10 ms, about 5 s, until both SP_LAYOUT and powered-by are
        // non-empty; on timeout the loop just ends and the assertions below fail.
        for (int i = 0; i < 500 && (preferences.getPreference("SP_LAYOUT").isEmpty() || preferences.getPreference("powered-by").isEmpty()); i++) {
            Thread.sleep(10);
        }

        assertEquals("http://localhost:8765/", preferences.getPreference("SP_CDN_IMAGE_NAME"));
        assertEquals("http://localhost:8765/", SessionStore.INSTANCE.getCdnImageName());
        assertTrue(preferences.getPreference("SP_PRIVACY_POLICY").endsWith("privacy-policy"));
        // The layout is stored as menu-group JSON text and is checked only by its prefix.
        assertTrue(preferences.getPreference("SP_LAYOUT").startsWith("{\"menu-group\":{"));
    }
}
