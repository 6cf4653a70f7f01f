package com.bridenia.prothomalo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: the host's part of starting the app. It starts the stand-in server, lets Robolectric create
 * the Application and the launcher activity that the manifest names, lets the first screen load, writes a PNG of
 * it to app/target/screens/start.png and prints the text the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    // the server is up before Robolectric creates the Application, whose onCreate loads the publisher's config from it
    @BeforeClass
    public static void startServer() {
        // There is no catch here, unlike the other classes, so a run that has already started the
        // server fails at this point.
        StandInServer.start(8765);
    }

    @Test
    public void start() throws Exception {
        // a device has an ANDROID_ID (AppSettings.getAndroidId reads it for analytics); Robolectric's has none
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "start");
        // The launcher is looked up through the package manager, so this follows whichever
        // activity the manifest names.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match; if there is none it throws IndexOutOfBoundsException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        for (int i = 0; i < 50; i++) {  // up to 10 s for the first screen's data
            // Each pass runs the posted work, and the sleep lets background threads post their
            // answers: 50 × 200 ms = 10 s.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        }
        View root = activity.getWindow().getDecorView();
        // The size comes from the decor view that setup() laid out. A zero width or height would
        // make createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The path is relative to the working directory; mkdirs creates target/screens when it is
        // missing.
        File out = new File("target/screens/start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("SCREEN " + out.getAbsolutePath());
        printText(root);
    }

    /**
     * Visits views depth-first in child order. A view that is not VISIBLE is skipped together with
     * its children, and empty text is not printed.
     */
    private static void printText(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printText(((ViewGroup) view).getChildAt(i));
        }
    }
}
