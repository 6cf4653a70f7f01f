package com.bridenia.prothomalo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * Runs as each test's set-up begins (named in META-INF/services). A test may end while its screens still load; their
 * threads then post the answers to the main looper. One that lands while Robolectric sets the next test up runs before
 * that test has an application, and fails it. So the set-up waits until no such post has come for a while, and drops them.
 */
public final class QuietSetUp implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        if (Looper.getMainLooper() == null) return;  // the first test: nothing ran before it
        long start = System.currentTimeMillis();
        long quietSince = start;
        // Stops after 250 ms without a new post, or after 5 s in all even if posts keep coming.
        while (System.currentTimeMillis() - quietSince < 250 && System.currentTimeMillis() - start < 5000) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                // Drops whatever is queued and starts the quiet period again.
                ShadowPausedLooper.resetLoopers();
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the set-up instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
