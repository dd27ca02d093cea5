package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.fabbyhair.android.R;

/**
 * Reads and writes the app's settings in the default SharedPreferences: privacy consent, launch
 * mode, sign-in type, rating, watermark, render mode and benchmark state. Also sets up roots that
 * draw edge to edge.
 */
public final class AppPreferences {

    private static final String KEY_PRIVACY_ACCEPTED = "privacy_accepted";
    private static final String KEY_PRIVACY_CANCELLED = "privacy_cancelled";
    private static final String KEY_PRIVACY_STATE_ACCEPTED = "privacy_state_accepted";
    private static final String KEY_PRIVACY_DIALOG_SHOWN = "privacy_dialog_shown";
    private static final String KEY_SHARE_PHOTOS = "share_photos";
    private static final String KEY_SIGN_IN_TYPE = "sign_in_type";
    private static final String KEY_LAUNCH_MODE = "launch_mode";
    private static final String KEY_RATED = "rated";
    private static final String KEY_RENDER_MODE = "render_mode";
    private static final String KEY_BENCHMARK_RUNNING = "benchmark_running";
    private static final String KEY_LAST_SDK_VERSION = "last_sdk_version";
    private static final String KEY_FRONT_CAMERA = "front_camera";
    private static final String KEY_NEW_CPU_RENDERING = "new_cpu_rendering";
    private static final String KEY_MUTE_AUDIO = "mute_audio";

    /** A fresh install starts in mode 4: the first live start runs the one-time setup step. */
    private static final int DEFAULT_LAUNCH_MODE = 4;

    private AppPreferences() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static boolean hasAcceptedPrivacy(Context context) {
        return prefs(context).getBoolean(KEY_PRIVACY_ACCEPTED, false);
    }

    public static void setPrivacyAccepted(Context context, boolean accepted) {
        prefs(context).edit().putBoolean(KEY_PRIVACY_ACCEPTED, accepted).apply();
    }

    public static void setPrivacyCancelled(Context context, boolean cancelled) {
        prefs(context).edit().putBoolean(KEY_PRIVACY_CANCELLED, cancelled).apply();
    }

    /** Records the outcome of the privacy screen and whether its dialog was shown. */
    public static void updatePrivacyState(Context context, boolean accepted, boolean dialogShown) {
        prefs(context).edit()
                .putBoolean(KEY_PRIVACY_STATE_ACCEPTED, accepted)
                .putBoolean(KEY_PRIVACY_DIALOG_SHOWN, dialogShown)
                .apply();
    }

    /** Photos are shared only when the user agreed and the country allows it. */
    public static void setSharePhotos(Context context, boolean share, boolean countryAllowed) {
        prefs(context).edit().putBoolean(KEY_SHARE_PHOTOS, share && countryAllowed).apply();
    }

    public static boolean isSharePhotos(Context context) {
        return prefs(context).getBoolean(KEY_SHARE_PHOTOS, false);
    }

    public static void setSignInType(Context context, int signInType) {
        prefs(context).edit().putInt(KEY_SIGN_IN_TYPE, signInType).apply();
    }

    /** Launch mode 1 is photo; 2 to 4 are live (3 and 4 with the one-time setup step). */
    public static int getLaunchMode(Context context) {
        return prefs(context).getInt(KEY_LAUNCH_MODE, DEFAULT_LAUNCH_MODE);
    }

    public static void setLaunchMode(Context context, int mode) {
        prefs(context).edit().putInt(KEY_LAUNCH_MODE, mode).apply();
    }

    public static void setRated(Context context, boolean rated) {
        prefs(context).edit().putBoolean(KEY_RATED, rated).apply();
    }

    public static boolean isRated(Context context) {
        return prefs(context).getBoolean(KEY_RATED, false);
    }

    /** The watermark switch of the general preferences; on unless the user turned it off. */
    public static Boolean isWatermarkEnabled(Context context) {
        return prefs(context).getBoolean(context.getString(R.string.pref_is_watermark_enabled), true);
    }

    /** Whether exported videos are muted; a muted export leaves the audio track out. */
    public static boolean isSettingEnabled(Context context) {
        return prefs(context).getBoolean(KEY_MUTE_AUDIO, false);
    }

    public static int getRenderMode(Context context) {
        return prefs(context).getInt(KEY_RENDER_MODE, 1);
    }

    public static void setRenderMode(Context context, int renderMode) {
        prefs(context).edit().putInt(KEY_RENDER_MODE, renderMode).apply();
    }

    public static boolean isBenchmarkRunning(Context context) {
        return prefs(context).getBoolean(KEY_BENCHMARK_RUNNING, false);
    }

    /** Written with commit so a start that dies mid-benchmark still finds the flag set. */
    public static void setBenchmarkRunning(Context context, boolean running) {
        prefs(context).edit().putBoolean(KEY_BENCHMARK_RUNNING, running).commit();
    }

    public static String getLastSdkVersion(Context context) {
        return prefs(context).getString(KEY_LAST_SDK_VERSION, "");
    }

    public static void setLastSdkVersion(Context context, String version) {
        prefs(context).edit().putString(KEY_LAST_SDK_VERSION, version).apply();
    }

    /** The camera the user last faced; the app starts with the front one. */
    public static boolean isFrontCamera(Context context) {
        return prefs(context).getBoolean(KEY_FRONT_CAMERA, true);
    }

    public static boolean isNewCpuRenderingEnabled(Context context) {
        return prefs(context).getBoolean(KEY_NEW_CPU_RENDERING, false);
    }

    /** Images from other apps are imported only once privacy is accepted. */
    public static boolean canHandleImport(Context context) {
        return hasAcceptedPrivacy(context);
    }

    /** ViewActivity (the import target) stays disabled until privacy is accepted. */
    public static boolean shouldEnableViewActivity(Context context) {
        return hasAcceptedPrivacy(context);
    }

    /**
     * Lets the root draw behind the status and navigation bars and pads it by the system insets,
     * so its content stays clear of them.
     */
    public static void setupEdgeToEdge(ViewGroup root) {
        root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        root.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                v.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                        insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
                return insets.consumeSystemWindowInsets();
            }
        });
        root.requestApplyInsets();
    }
}
