/*
 * Checks that NLService's handling of posted and removed notifications changes the notification
 * icon in MainActivity's toolbar. bell reads the drawable resource the item's icon was created
 * from, or 0 when the item or its icon is missing. posted builds a StatusBarNotification for a
 * given package. The test opens MainActivity and waits for the dark bell. A notification from
 * another package must leave it dark, while one from the app's own package must light it until
 * that notification is removed.
 */
package com.bridenia.prothomalo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.MenuItem;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.auth.AuthTestSupport;
import com.bridenia.prothomalo.main.activities.MainActivity;
import com.prothomalo.northamerica.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import standin.StandInServer;

/** Push notifications around the home screen: NLService lights the toolbar bell. */
@RunWith(RobolectricTestRunner.class)
public class PushBellTest {

    private static int bell(MainActivity activity) {
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_notification);
        // Robolectric's drawable shadow records the resource id a drawable was created from. 0
        // never equals a drawable id, so a missing icon never meets a wait's condition.
        return item == null || item.getIcon() == null ? 0 : shadowOf(item.getIcon()).getCreatedFromResId();
    }

    private static StatusBarNotification posted(String pkg) {
        // Only the package differs between calls. Id 1, the current uid and user, and a blank
        // Notification stay the same, so the removed notification below matches the posted one.
        return new StatusBarNotification(pkg, pkg, 1, null, Process.myUid(), 0, new Notification(), Process.myUserHandle(), null, 0L);
    }

    /** J20: the listener's broadcasts for the app's own notifications light and dim the home toolbar's bell. */
    @Test
    public void notificationListenerLightsTheBell() {
        try {
            StandInServer.start(8765);
        } catch (IllegalStateException alreadyServing) {
            // served by an earlier test of this run
        }
        // a fresh process: earlier tests' screens, never destroyed, stay registered in the static LocalBroadcastManager
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // The activity is created after the reset, so it registers with a new
        // LocalBroadcastManager instance.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AuthTestSupport.waitFor("home bell", () -> bell(activity) == R.drawable.ic_notification_bell_dark);

        NLService listener = Robolectric.buildService(NLService.class).create().get();
        listener.onNotificationPosted(posted("com.other.app"));
        // The condition holds at once, so this wait ends on its first check. The next line then
        // requires that the other package's notification left the bell dark.
        AuthTestSupport.waitFor("broadcast delivered", () -> true);
        assertEquals(R.drawable.ic_notification_bell_dark, bell(activity));

        listener.onNotificationPosted(posted(activity.getPackageName()));
        AuthTestSupport.waitFor("bell lit", () -> bell(activity) == R.drawable.ic_notification_bell_highlight_dark);
        // Removing the app's own notification must dim the bell again.
        listener.onNotificationRemoved(posted(activity.getPackageName()));
        AuthTestSupport.waitFor("bell dimmed", () -> bell(activity) == R.drawable.ic_notification_bell_dark);
    }
}
