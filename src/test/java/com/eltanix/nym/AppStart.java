/*
 * Drives the app inside Robolectric like a short manual session. It takes the first activity from
 * the nym.activity setting or from the launcher, and gives each started activity a set span of
 * main-looper time. It then prints the activity's texts and saves a screenshot. Up to three
 * activities are followed in a row, each one taken from the explicit intent the previous one
 * started. nym.server decides where requests go, and nym.idle decides how long each screen
 * settles.
 */
package com.eltanix.nym;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here (not a test of a job): launches the manifest's
 * launcher activity, or the one named by -Dnym.activity (".activity.AboutActivity" or a full class
 * name), lets the main looper run, follows the activities it starts, and for each saves a PNG of
 * the screen under target/screens/ and prints the activity's name and the texts shown.
 * Run: mvn -Pstart test -Dnym.server=http://127.0.0.1:8080 -Dnym.activity=.activity.AboutActivity
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        String server = System.getProperty("nym.server", "");
        // An empty value, or one beginning with $, counts as unset and is removed, so
        // HttpUtil.serverUrl leaves URLs unchanged.
        if (server.isEmpty() || server.startsWith("$")) {
            System.clearProperty("nym.server");
        }
        // Android starts the manifest's content providers (Picasso's among them) with the app; Robolectric does not.
        Context app = RuntimeEnvironment.getApplication();
        // A provider class that is missing from the classpath makes Class.forName throw, which
        // ends the run.
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        String name = System.getProperty("nym.activity", "");
        Intent intent;
        if (name.isEmpty() || name.startsWith("$")) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            // A name starting with a dot is read relative to the package, so
            // .activity.AboutActivity becomes com.eltanix.nym.activity.AboutActivity.
            intent = new Intent().setComponent(new ComponentName("com.eltanix.nym",
                    name.startsWith(".") ? "com.eltanix.nym" + name : name));
        }
        // nym.idle is the seconds of looper time each screen gets, 6 by default; a value that is
        // not a number throws NumberFormatException.
        long seconds = Long.parseLong(System.getProperty("nym.idle", "6"));
        for (int step = 1; intent != null && step <= 3; step++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start and resume and makes it visible, so
            // its layout exists before the idle loop runs.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // With 6 seconds this runs 60 rounds. Each round advances the main looper 100 ms of
            // emulated time and sleeps 10 ms of real time, so work on background threads can post
            // its results back.
            for (int i = 0; i < seconds * 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            show(activity, step);
            // Only the next explicit intent is followed. An intent without a component, such as a
            // view or share intent, is printed and ends the chain.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                System.out.println("started: " + intent);
                intent = null;
            }
        }
    }

    private static void show(Activity activity, int step) throws Exception {
        System.out.println("=== activity: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView().getRootView();
        texts(root);
        save(root, step + "-" + activity.getClass().getSimpleName());
        // Only the most recently created dialog is checked, and only if it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("=== dialog: " + dialog.getClass().getName());
            View dialogRoot = dialog.getWindow().getDecorView().getRootView();
            texts(dialogRoot);
            save(dialogRoot, step + "-" + activity.getClass().getSimpleName() + "-dialog");
        }
    }

    private static void texts(View view) {
        // An invisible or gone view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses print too; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(View root, String name) throws Exception {
        // A view that was never laid out has no size, and createBitmap rejects zero dimensions.
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and mkdirs creates target/screens on
        // first use.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screen: " + file.getPath());
    }
}
