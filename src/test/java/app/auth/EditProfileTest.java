/*
 * Robolectric tests of the profile screen that LoginActivity shows to a signed-in member. The
 * first test checks that the form shows stored details, saves edited fields, and uploads an avatar
 * whose file path is served by the Gallery provider. The second checks the name field when the
 * stored name fields are cleared. Results are read back from AuthApp's saved user info.
 */
package app.auth;

import static app.auth.AuthTestSupport.click;
import static app.auth.AuthTestSupport.screen;
import static app.auth.AuthTestSupport.type;
import static app.auth.AuthTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;
import app.auth.fragments.EditProfileFragment;
import app.member.Member;
import app.res2.Id;
import com.bridenia.qtauth.activities.LoginActivity;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    /**
     * Path of the image file that Gallery returns; the test sets it before delivering the picker
     * result.
     */
    static String picked;

    /** The gallery's media store, answering the picker's DATA column with one image file. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores every query argument and returns one row holding the picked path in MediaStore's
         * DATA column.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {picked});
            return c;
        }
        @Override public String getType(Uri u) { return "image/png"; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        AuthTestSupport.start();
    }

    @Test
    public void showsTheMemberSavesTheFormAndUploadsTheAvatar() throws Exception {
        String email = AuthTestSupport.member();
        AuthTestSupport.signIn(email);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A saved session is expected to make LoginActivity open EditProfileFragment instead of
        // the login form.
        waitFor("profile", () -> screen(activity) instanceof EditProfileFragment);
        assertEquals(email, ((TextView) activity.findViewById(Id.fragment_edit_profile_tet_email)).getText().toString());
        assertEquals("Ann Reader", ((TextView) activity.findViewById(Id.fragment_edit_profile_tet_name)).getText().toString());

        type(activity, Id.fragment_edit_profile_tet_name, "Ann Writer");
        type(activity, Id.fragment_edit_profile_tet_country, "Toronto");
        type(activity, Id.fragment_edit_profile_tet_contact, "555-0101");
        // Submits the form; the save is observed only through the stored member changing.
        click(activity, Id.fragment_my_profile_tv_edit_profile);
        // The text typed into the country field is expected back as the metadata address.
        waitFor("profile saved", () -> "Toronto".equals(member().getMetadata().getAddress())
                && "Ann Writer".equals(member().getName()));
        assertEquals("555-0101", member().getMetadata().getContactNumber());
        // The untouched birthday field must not be saved as its "-" placeholder, so the stored
        // date of birth stays null.
        assertNull("the birthday's \"-\" placeholder is not saved", member().getMetadata().getDob());

        // The upper-case extension checks that such a file is still taken as an image.
        File png = File.createTempFile("avatar", ".PNG");  // a camera's upper-case extension
        Files.write(png.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        picked = png.getPath();
        // Registers Gallery under the "media" authority, so the MediaStore URI in the result
        // resolves to it.
        Robolectric.setupContentProvider(Gallery.class, "media");
        ((EditProfileFragment) screen(activity)).onActivityResult(100, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        // Waits until an avatar key appears in the stored member, then compares it with the key
        // the server returns for the saved token.
        waitFor("avatar uploaded", () -> member().getAvatarS3Key() != null);
        assertEquals(com.bridenia.qtauth.services.MobileAuthService.Companion.getInstance()
                .getMemberDetail(AuthApp.Companion.getQtauthToken()).blockingFirst().body().getMember().getAvatarS3Key(), member().getAvatarS3Key());
    }

    @Test
    public void aMemberWithOnlyAFirstNameSeesJustThatName() {
        AuthTestSupport.signIn(AuthTestSupport.member());
        app.member.MemberResponseModel user = AuthApp.Companion.getUserInfo();
        // Both stored name fields are cleared locally before the screen opens.
        user.getMember().setName(null);
        user.getMember().setLastName(null);
        AuthApp.Companion.saveUserInfo(user);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor("profile", () -> screen(activity) instanceof EditProfileFragment);
        // The field is expected to show only the first name, although both stored name fields are
        // null.
        assertEquals("Ann", ((TextView) activity.findViewById(Id.fragment_edit_profile_tet_name)).getText().toString());
    }

    /**
     * Reads AuthApp's stored user info on every call, so each check sees the latest saved state.
     */
    private static Member member() {
        return AuthApp.Companion.getUserInfo().getMember();
    }
}
