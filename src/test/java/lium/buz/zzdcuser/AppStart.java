package lium.buz.zzdcuser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the server stand-in, then the app in Robolectric (its host) from the manifest's launcher, saving a
 * screenshot of each screen under target/screens/. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @BeforeClass
    public static void server() {
        System.out.println("server stand-in at " + AppServer.start().baseUrl());
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The component comes from the manifest's launcher entry, so the class is resolved by name
        // and not fixed here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // A condition of false makes this a plain 1.5 second run of the looper, which gives the
        // splash time to draw before its picture is taken.
        AppServer.idleUntil(() -> false, 1_500);
        screenshot(splash, splash.getWindow().getDecorView(), "1-splash");
        // Up to 10 seconds for the splash to start its successor; peek leaves the intent queued
        // for the read on the next line.
        AppServer.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 10_000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        AppServer.idleUntil(() -> false, 2_000);
        screenshot(main, main.getWindow().getDecorView(), "2-main");
        // getLatestDialog may return a dialog that is already dismissed, so the screenshot is
        // taken only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            screenshot(main, dialog.getWindow().getDecorView(), "3-main-dialog");
        }
    }

    private static void screenshot(Activity activity, View view, String name) throws IOException {
        // The size is the view's laid-out size after setup; Bitmap.createBitmap throws if either
        // side is zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on the first run; the result is ignored when the folder already
        // exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getSimpleName() + " (" + name + "): " + file.getAbsolutePath());
    }
}
