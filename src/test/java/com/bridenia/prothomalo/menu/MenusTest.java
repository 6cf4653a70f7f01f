/*
 * Drives MainActivity's navigation against the local test server. NavigationMenuLoader builds the
 * menu groups from the saved layout, and onMenuGroupSelected sends a group to
 * SectionPagerActivity, the tag list or the My app screen. The My app and Settings lists open
 * settings, the font dialog, web pages and login. setUp must finish before any test: it starts the
 * auth support, reloads the publisher config and waits until the SP_LAYOUT preference is not
 * empty. The helpers find groups by title and read or tap list rows by the text of their name
 * view.
 */
package com.bridenia.prothomalo.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.auth.AuthApp;
import app.auth.AuthTestSupport;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bridenia.oxygen.models.MenuItemModel;
import com.bridenia.oxygen.models.NavMenu;
import com.bridenia.oxygen.models.NavMenuGroup;
import com.bridenia.prothomalo.ViewIdResources;
import com.bridenia.prothomalo.collection.AccountMenuFragment;
import com.bridenia.prothomalo.collection.FontSizeDialogFragment;
import com.bridenia.prothomalo.collection.SettingsFragment;
import com.bridenia.prothomalo.collection.TagListFragment;
import com.bridenia.prothomalo.format.AppHelper;
import com.bridenia.prothomalo.format.FontSize;
import com.bridenia.prothomalo.format.NavigationMenuLoader;
import com.bridenia.prothomalo.main.activities.MainActivity;
import com.bridenia.prothomalo.main.activities.SectionPagerActivity;
import com.bridenia.prothomalo.main.activities.WebViewActivity;
import com.bridenia.prothomalo.preferences.LocalPreferenceManager;
import com.bridenia.prothomalo.preferences.PublisherConfigLoader;
import com.bridenia.qtauth.activities.LoginActivity;
import com.google.android.material.tabs.TabLayout;
import com.prothomalo.northamerica.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The sections menu, the drawer and the My app menu against the stand-in server, through MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    @Before
    public void setUp() {
        AuthTestSupport.start();
        // MainApplication's load ran before the stand-in server was up.
        PublisherConfigLoader.INSTANCE.load(RuntimeEnvironment.getApplication(), new io.reactivex.disposables.CompositeDisposable());
        // Loading is asynchronous, so the tests wait until the SP_LAYOUT preference is filled in.
        AuthTestSupport.waitFor("menu groups saved", () ->
                !LocalPreferenceManager.Provider.getInstance(RuntimeEnvironment.getApplication()).getPreference("SP_LAYOUT").isEmpty());
    }

    private static String title(ParentListItem item) {
        // A group with no menu item gets the title "", so looking a group up by title never
        // matches it.
        return ((NavMenuGroup) item).getMenuItem() == null ? "" : ((NavMenuGroup) item).getMenuItem().getTitle();
    }

    private static NavMenuGroup group(List<ParentListItem> items, String title) {
        for (ParentListItem i : items) if (title.equals(title(i))) return (NavMenuGroup) i;
        // Fails with the missing title instead of returning null, so a missing group is reported
        // by name.
        throw new AssertionError("no group " + title);
    }

    private static Fragment screen(MainActivity a) {
        // Idles the main looper first, so pending fragment transactions are committed before
        // home_container is read.
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    /**
     * Only the list's attached child views are searched, so a row that is not laid out cannot be
     * found and the test fails with "no row".
     */
    private static void tapRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.my_app_option_element_holder_tv_name);
            if (name != null && text.contentEquals(name.getText())) {
                name.performClick();
                // Advances the looper 300 ms, which is past the 280 ms delay noted here before the
                // row's action runs.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));  // ThreadUtils' 280 ms delay
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Name views that are not visible are skipped, so the result matches what a user sees on
     * screen.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.my_app_option_element_holder_tv_name);
            if (name != null && name.getVisibility() == View.VISIBLE) out.add(name.getText().toString());
        }
        return out;
    }

    /** J10: the menu groups the server gives, ranked, sub-entries under their parent. */
    @Test
    public void menuIsBuiltFromTheServersMenuGroups() {
        List<ParentListItem> items = new NavigationMenuLoader(RuntimeEnvironment.getApplication(), false).buildMenuItems();
        List<String> titles = new ArrayList<>();
        for (ParentListItem i : items) titles.add(title(i));
        // Checks the top-level order the server ranks. Topics' children are checked on their own
        // because they sit under their parent, not in this list.
        assertEquals(List.of("Home", "Community", "World", "Politics", "Business", "Sports", "Opinion", "Topics", "About us"), titles);
        List<String> topics = new ArrayList<>();
        for (NavMenu m : group(items, "Topics").getChildItemList()) topics.add(m.getTitle());
        assertEquals(List.of("Election", "Cricket", "Climate"), topics);
    }

    /** J21 + J11: the drawer's header shows the guest label; a section opens the section pager, a tag its list, a placeholder My app. */
    @Test
    public void drawerTapsDispatchByType() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView drawer = activity.findViewById(R.id.nav_menu_recyclerview);
        // Idles so the drawer's adapter binds its header row before child 0 is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Guest user", ((TextView) drawer.getChildAt(0).findViewById(R.id.nav_drawer_main_tv_heading)).getText().toString());
        assertEquals(activity.getString(R.string.menu_signin), ((TextView) drawer.getChildAt(0).findViewById(R.id.sign_in_button)).getText().toString());

        List<ParentListItem> items = new NavigationMenuLoader(activity, true).buildMenuItems();
        activity.onMenuGroupSelected(group(items, "World"));
        // peekNextStartedActivity only polls the start without consuming it, and
        // getNextStartedActivity then consumes it, so the next wait sees only the next start.
        AuthTestSupport.waitFor("section pager", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent section = shadowOf(activity).getNextStartedActivity();
        assertEquals(SectionPagerActivity.class.getName(), section.getComponent().getClassName());
        // the section's dark colour (World's blue) gets white tab text
        TabLayout tabs = Robolectric.buildActivity(SectionPagerActivity.class, section).setup().get().findViewById(R.id.collection_tab_layout);
        // Reads the text colour for the selected state, falling back to 0; World's dark colour is
        // expected to give white text.
        assertEquals(Color.WHITE, tabs.getTabTextColors().getColorForState(new int[] {android.R.attr.state_selected}, 0));
        // a section whose data names no colour opens the pager as well
        NavMenuGroup politics = group(items, "Politics");
        // Clears the colour only on this in-memory group, so the null-colour case is tried without
        // changing the server's data.
        politics.getMenuItem().getData().setColorHex(null);
        activity.onMenuGroupSelected(politics);
        AuthTestSupport.waitFor("uncoloured section pager", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(SectionPagerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // a section child after three tag children opens on its own page, the one after its group's
        NavMenuGroup world = group(items, "World");
        // World's child list gets Topics' three tag children and then World's own menu item, and
        // position 3 is selected. The expected pager position of 1 is checked below.
        world.getChildItemList().addAll(group(items, "Topics").getChildItemList());
        world.getChildItemList().add(world.getMenuItem());
        world.setPosition(3);
        activity.onMenuGroupSelected(world);
        AuthTestSupport.waitFor("section pager on the child's page", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("section_pager_position", -1));

        NavMenuGroup topics = group(items, "Topics");
        // Position 1 of Topics is expected to open TagListFragment in home_container instead of
        // starting an activity.
        topics.setPosition(1);
        activity.onMenuGroupSelected(topics);
        AuthTestSupport.waitFor("tag list", () -> screen(activity) instanceof TagListFragment);

        // The group is found by the settings placeholder string as its title, and selecting it is
        // expected to show AccountMenuFragment.
        activity.onMenuGroupSelected(group(items, activity.getString(R.string.settings_menu_placeholder)));
        AuthTestSupport.waitFor("my app", () -> screen(activity) instanceof AccountMenuFragment);
    }

    /** J22/J23/J25: My app rows for a guest; Settings lists font size, rate and version; the font row's dialog saves the size. */
    @Test
    public void myAppRowsOpenSettingsAndTheFontDialogSavesTheSize() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.openFragment(new AccountMenuFragment(), "MyApp", "slide_left");
        AuthTestSupport.waitFor("my app", () -> screen(activity) instanceof AccountMenuFragment);
        RecyclerView list = activity.findViewById(ViewIdResources.fragment_my_app_rv);
        // A guest sees exactly these four rows in this order, with no logout row.
        assertEquals(List.of(activity.getString(R.string.bookmark_text), activity.getString(R.string.app_setting_text),
                activity.getString(R.string.terms_of_use), activity.getString(R.string.privacy_policy_text)), rows(list));

        tapRow(list, activity.getString(R.string.app_setting_text));
        AuthTestSupport.waitFor("settings", () -> screen(activity) instanceof SettingsFragment);
        RecyclerView settings = screen(activity).requireView().findViewById(ViewIdResources.fragment_my_app_rv);
        // Idles so the settings adapter has bound its rows before their text is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The version row shows the label, a space and the version name.
        assertTrue(rows(settings).contains(activity.getString(R.string.settings_version) + " 5.1"));
        tapRow(settings, activity.getString(R.string.settings_font_resize));
        AuthTestSupport.waitFor("font dialog", () ->
                activity.getSupportFragmentManager().findFragmentByTag("FontSizeDialogFragment") instanceof FontSizeDialogFragment);
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("FontSizeDialogFragment").requireView();
        ((RadioButton) dialog.findViewWithTag("Large")).setChecked(true);
        dialog.findViewById(R.id.resize_text_apply_button).performClick();
        assertEquals(FontSize.Large, new AppHelper().getFontStyle(activity));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(activity.getString(R.string.font_large)));
        // After saving, the test expects MainActivity to be started again, with a toast naming the
        // new size.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** J8/J23: the terms and privacy rows open WebViewActivity on the pages the publisher's config names. */
    @Test
    public void termsAndPrivacyRowsOpenTheConfigsPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.openFragment(new AccountMenuFragment(), "MyApp", "slide_left");
        AuthTestSupport.waitFor("my app", () -> screen(activity) instanceof AccountMenuFragment);
        RecyclerView list = activity.findViewById(ViewIdResources.fragment_my_app_rv);
        // Each page name selects its row's label, and the loaded URL must be the server root
        // followed by that same name.
        for (String page : List.of("terms", "privacy-policy")) {
            tapRow(list, activity.getString(page.equals("terms") ? R.string.terms_of_use : R.string.privacy_policy_text));
            // tapRow has already advanced past the click delay, so the start has been recorded by
            // this point.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
            assertEquals("http://localhost:8765/" + page, shadowOf((WebView) web.findViewById(R.id.activity_web)).getLastLoadedUrl());
        }
    }

    /** J23/J24 + join 12: logout clears the session, and the result 500 rebuilds the My app rows. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void logoutAndTheSignInResultRebuildTheMenu() {
        AuthTestSupport.signIn(AuthTestSupport.member());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.openFragment(new AccountMenuFragment(), "MyApp", "slide_left");
        AuthTestSupport.waitFor("my app", () -> screen(activity) instanceof AccountMenuFragment);
        RecyclerView list = activity.findViewById(ViewIdResources.fragment_my_app_rv);
        assertTrue(rows(list).contains(activity.getString(R.string.logout)));

        tapRow(list, activity.getString(R.string.logout));
        // The session is already cleared when the click returns, before any result from the login
        // screen.
        assertFalse(AuthApp.Companion.isLoggedIn());
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Even a cancelled result from LoginActivity is expected to rebuild the list into the four
        // guest rows.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, new Intent());
        AuthTestSupport.waitFor("menu rebuilt", () -> rows(list).equals(List.of(activity.getString(R.string.bookmark_text),
                activity.getString(R.string.app_setting_text), activity.getString(R.string.terms_of_use), activity.getString(R.string.privacy_policy_text))));
    }

    /** A link opened over Settings takes its view away; opening Settings again lists its three rows once. */
    @Test
    public void settingsListsItsRowsOnceWhenItComesBackAfterALink() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.openFragment(SettingsFragment.Companion.newInstance(), "SettingsFragment", "slide_left");
        AuthTestSupport.waitFor("settings", () -> screen(activity) instanceof SettingsFragment);
        Fragment settings = screen(activity);
        // The link is given to the running activity, and the wait checks that Settings lost its
        // view rather than being removed.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost:8765/collection/politics-block")));
        AuthTestSupport.waitFor("the linked collection", () -> settings.getView() == null);

        // A new instance is opened, but the wait watches the first object, so the test expects
        // that object's view to come back.
        activity.openFragment(SettingsFragment.Companion.newInstance(), "SettingsFragment", "slide_left");
        AuthTestSupport.waitFor("settings again", () -> settings.getView() != null);
        RecyclerView rows = settings.requireView().findViewById(ViewIdResources.fragment_my_app_rv);
        // The three rows are font size, rate and version; if the rows were added twice, the count
        // would be 6.
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    /** A section list whose first section has no title opens its pager, one tab a section. */
    @Test
    public void sectionPagerOpensWhenTheFirstSectionHasNoTitle() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The first model's title argument is null, and position 0 opens the pager on that
        // untitled section.
        SectionPagerActivity.Companion.start(from, new ArrayList<>(List.of(new MenuItemModel(null, null, null, "world"),
                new MenuItemModel(null, null, "Politics", "politics"))), 0);
        SectionPagerActivity pager = Robolectric.buildActivity(SectionPagerActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // One tab per section, so the untitled section still gets its own tab.
        assertEquals(2, ((TabLayout) pager.findViewById(R.id.collection_tab_layout)).getTabCount());
    }
}
