/*
 * Looks up constants of ViewIdResources, Id, StringRes, Drawables and Dimens in the application's
 * resources. Each must name the expected entry; for the string, it must resolve to the expected
 * text. A constant holding a stale number makes getResourceEntryName return another name or throw
 * Resources.NotFoundException, and either way the test fails.
 */
package com.bridenia.prothomalo;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import app.res.Dimens;
import app.res.Drawables;
import app.res2.Id;
import app.res2.StringRes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The numbers that the code keeps in its constant classes name the resources of those names. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    @Test
    public void pinnedConstantsResolveToTheirNames() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("home_container", res.getResourceEntryName(ViewIdResources.home_container));
        assertEquals("snackbar_text", res.getResourceEntryName(Id.snackbar_text));
        // The string constant is checked by its text rather than by its entry name.
        assertEquals("Sign in", res.getString(StringRes.signin));
        assertEquals("abc_ic_ab_back_material", res.getResourceEntryName(Drawables.abc_ic_ab_back_material));
        assertEquals("abc_action_bar_content_inset_material", res.getResourceEntryName(Dimens.abc_action_bar_content_inset_material));
    }
}
