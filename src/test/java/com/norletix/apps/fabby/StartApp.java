/*
 * Starts the app through Robolectric the way a phone would. The manifest's providers are created
 * first. Then the launcher activity is resolved from the package manager, and each activity it
 * starts is built in turn, with the main looper drained between hops. The last activity's view
 * tree is printed and its decor view drawn into a PNG. presetPreferences runs before launch so the
 * first activity reads the preset values. installProviders, launch and settle are public so other
 * tests can repeat the same steps.
 */
package com.norletix.apps.fabby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): starts the app as a phone would, from the manifest's MAIN/LAUNCHER
 * activity (the Application runs first), follows each activity that is started, prints the views of the
 * screen that shows and saves a PNG of it as target/screen.png. Stored preferences can be preset with
 * -Dstart.prefs=key=value,... (true/false become booleans, whole numbers ints, anything else strings).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // With the default empty string the split gives one empty piece with no '=', so nothing is
        // written.
        presetPreferences(System.getProperty("start.prefs", ""));
        Activity activity = launch();
        System.out.println("Screen: " + activity.getClass().getName());
        printViews(activity.getWindow().getDecorView(), "");
        save(activity, new File("target/screen.png"));
    }

    /** Presets the default shared preferences from "key=value,..." */
    public static void presetPreferences(String spec) {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Example: "a=true,b=-3,c=x" gives putBoolean("a", true), putInt("b", -3) and
        // putString("c", "x").
        for (String pair : spec.split(",")) {
            int eq = pair.indexOf('=');
            // Skips pieces without '=' and pieces with an empty key such as "=5".
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1).trim();
            if (value.equals("true") || value.equals("false")) {
                editor.putBoolean(key, Boolean.parseBoolean(value));
            } else if (value.matches("-?\\d+")) {
                editor.putInt(key, Integer.parseInt(value));
            } else {
                editor.putString(key, value);
            }
        }
        // commit writes synchronously, so the values are stored before any activity reads them.
        editor.commit();
    }

    /** Creates the manifest's content providers, as a phone does when the app's process starts. */
    public static void installProviders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
        // Each provider is created with its manifest ProviderInfo, which carries its authority, so
        // content resolver calls for that authority reach it.
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                    .create(provider);
        }
    }

    /** Builds the launcher activity and follows the activities that each one starts; returns the last. */
    public static Activity launch() throws Exception {
        installProviders();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, info.activityInfo.name);
        Activity activity = null;
        // Ten hops bound a chain of activities that keep starting one another. The loop also ends
        // when an activity starts nothing.
        for (int hops = 0; intent != null && hops < 10; hops++) {
            // An intent with no explicit component, or one aimed at another package, cannot be
            // built here, so the last app activity built is returned.
            if (intent.getComponent() == null
                    || !intent.getComponent().getPackageName().equals(context.getPackageName())) {
                System.out.println("Started outside the app: " + intent);
                break;
            }
            System.out.println("Starting " + intent.getComponent().getClassName());
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start and resume and makes the window visible, so the views are
            // laid out before printing and drawing.
            activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            // Null when the activity started nothing, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    /** Runs the main looper while background work (AsyncTasks, worker threads) posts back to it. */
    public static void settle() throws InterruptedException {
        // Twenty rounds of 50 ms give worker threads about a second to post results. The final
        // idle runs anything posted during the last sleep.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void printViews(View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for ids with no resource entry, such as ones
                // generated at runtime; those are printed as plain numbers.
                id = " id=" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " id=" + view.getId();
            }
        }
        String text = view instanceof TextView ? " text=\"" + ((TextView) view).getText() + "\"" : "";
        String visibility = view.getVisibility() == View.VISIBLE ? "visible"
                : view.getVisibility() == View.INVISIBLE ? "invisible" : "gone";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + " " + visibility);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A decor view that was never laid out measures zero, and a zero-sized bitmap cannot be
        // created, so 480x800 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the target folder when missing. The relative path resolves against the working
        // directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
