/*
 * Checks AppHelper.formatRelativeTime for ages from seconds up to a fixed past date, with input in
 * milliseconds or in seconds. Also checks that getUTCCollectionDateInMillis clears the time of
 * day.
 */
package com.bridenia.prothomalo.format;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rows' publish time: hours and minutes ago in Bengali digits, seconds as a phrase, the rest as a date. */
@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {
    @Test
    public void relativeTimeByAge() {
        Context context = RuntimeEnvironment.getApplication();
        AppHelper helper = new AppHelper();
        long now = System.currentTimeMillis();
        // Three hours plus one minute old: the extra minute keeps the age past the three-hour
        // mark, and the count shows in Bengali digits with the plural word.
        assertEquals("৩ hours ago", helper.formatRelativeTime(now - 3 * 3600_000L - 60_000L, context));
        // The same kind of age given in seconds since the epoch gets the same style of text, so
        // the helper accepts either unit. An age of one hour and one minute shows the singular
        // "hour".
        assertEquals("১ hour ago", helper.formatRelativeTime((now - 3600_000L - 60_000L) / 1000, context));
        // Twelve minutes and five seconds old shows minutes only; the seconds are dropped.
        assertEquals("১২ min ago", helper.formatRelativeTime(now - 12 * 60_000L - 5_000L, context));
        // Five seconds old is under a minute, so a phrase is shown with no number.
        assertEquals("A few moments ago", helper.formatRelativeTime(now - 5_000L, context));
        // A fixed instant far in the past is shown as a date, with the day and year in Bengali
        // digits and the month in English.
        assertEquals("০১ Mar ২০২০", helper.formatRelativeTime(1583020800000L + 12 * 3600_000L, context));
        // The same instant in seconds gives the same date, which again shows both units are
        // accepted.
        assertEquals("০১ Mar ২০২০", helper.formatRelativeTime((1583020800000L + 12 * 3600_000L) / 1000, context));
    }

    /** A magazine's collection date is taken as the start of its day. */
    @Test
    public void collectionDateIsItsDaysMidnight() {
        Calendar afternoon = Calendar.getInstance();
        afternoon.set(2020, Calendar.MARCH, 1, 15, 30, 45);
        afternoon.set(Calendar.MILLISECOND, 123);
        Calendar midnight = Calendar.getInstance();
        midnight.clear();
        midnight.set(2020, Calendar.MARCH, 1);
        // The test instance is passed as the receiver of the Kotlin extension function. The
        // expected value is the same day in the default time zone with hours, minutes, seconds and
        // milliseconds all cleared.
        assertEquals(midnight.getTimeInMillis(), ViewUtilsKtKt.getUTCCollectionDateInMillis(this, afternoon.getTimeInMillis()));
    }
}
