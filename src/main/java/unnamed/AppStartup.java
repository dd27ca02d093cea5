/*
 * Startup helpers built on Firebase: enabling database persistence, installing and fetching remote
 * config, and writing records to the Realtime Database. deleteAllMedia pushes a request record and
 * races a success listener, a failure listener and a five-second timeout task over one shared
 * AtomicBoolean, so the caller is notified once. uploadStats assembles nested maps of SDK stats,
 * client config and device data and pushes them as one new record.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.fabbyhair.android.R;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 通用的初始化功能。
*/

public final class AppStartup {
private static final Map<String, String> mimeTypes;
static {
HashMap<String, String> aMap = new HashMap();
aMap.put("jpg", "image/jpeg");
aMap.put("jpeg", "image/jpeg");
aMap.put("dng", "image/dng");
mimeTypes = Collections.unmodifiableMap(aMap);
}

public static void initCrashReporting() {
// Firebase accepts this only before any other use of the database instance, which is why
// application start calls it first.
FirebaseDatabase.getInstance().setPersistenceEnabled(true);
}

/**
 * 在远程配置中设置默认值。
*/

public static void initRemoteConfigDefaults() {
FirebaseRemoteConfig.getInstance().setDefaults(R.xml.remote_config_defaults, "configns:firebase");
}

/**
 * 获取远程配置。
*/

public static void fetchRemoteConfig(Context context) {
Context appContext = context.getApplicationContext();
// Cached values younger than 300 seconds are reused rather than fetched again; the listener gets
// the application context so the caller's context is not kept alive.
FirebaseRemoteConfig.getInstance().fetch(300L)
.addOnCompleteListener(new FetchCompleteListener(appContext));
}

/**
 * 请求删除用户的全部媒体。
*/

public static void deleteAllMedia(FirebaseUser user, final ActivityNotifier notifyActivity) {
// With no user, nothing is sent and the caller is notified immediately.
if (user == null) {
notifyActivity.notifyActivity();
return;
}

RequestParams params = new RequestParams();
// putOrRemove drops null or empty values, so only keys with real values are written.
params.putOrRemove("request_type", "DELETE_ALL_MEDIA");
params.putOrRemove("app_id", "com.fabbyhair.android");
params.putOrRemove("app_version", "1.2.8.2");
params.putOrRemove("timestamp_device", System.currentTimeMillis());
// ServerValue.TIMESTAMP is a placeholder the server replaces with its own time, stored next to the
// device clock.
params.putOrRemove("timestamp_server", ServerValue.TIMESTAMP);

// push() adds a child with a new unique, time-ordered key under the user's requests, so repeated
// requests never overwrite each other.
DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("prod")
.child("users")
.child(user.getUid())
.child("requests")
.push();

final AtomicBoolean done = new AtomicBoolean(false);

reference.setValue(params)
.addOnSuccessListener(new DeleteSuccessListener(done, notifyActivity))
.addOnFailureListener(new DeleteFailureListener(done, notifyActivity));

// Whichever of success, failure or timeout first flips done sends the notification; the others see
// true and return.
new DeleteTimeoutTask(done, reference, notifyActivity)
.execute();
}

/**
 * 上传 SDK 统计信息。
*/

public static void uploadStats(SdkStatsManager statsProvider) {
// The segmentation and client sections are added only when the provider returns them; device info
// is always present.
Map<String, Object> root = new LinkedHashMap<>();
root.put("timestamp_server", ServerValue.TIMESTAMP);
root.put("timestamp_device", System.currentTimeMillis());
SegmentationResult segmentationInfo = statsProvider.getStats();
if (segmentationInfo != null) {
Map<String, Object> segmentationInfoJson = new LinkedHashMap<>();
segmentationInfoJson.put("init_success", String.valueOf(segmentationInfo.cancelled));
segmentationInfoJson.put("init_duration", String.valueOf(segmentationInfo.confidence));
segmentationInfoJson.put("reference_images_loaded", String.valueOf(segmentationInfo.succeeded));
Map<String, Object> runs = new LinkedHashMap<>();
for (Region region : segmentationInfo.regions) {
LinkedHashMap<String, Object> regionInfoJson = new LinkedHashMap<>();
regionInfoJson.put("success", String.valueOf(region.success));
regionInfoJson.put("duration", String.valueOf(region.duration));
regionInfoJson.put("duration_1_convert_mask", String.valueOf(region.convertMaskDuration));
regionInfoJson.put("duration_2_read_one_pixel", String.valueOf(region.readOnePixelDuration));
regionInfoJson.put("duration_3_read_all_pixels", String.valueOf(region.readAllPixelsDuration));
regionInfoJson.put("duration_4_compute_mse", String.valueOf(region.computeMseDuration));
regionInfoJson.put("max_diff", String.valueOf(region.maxDiff));
regionInfoJson.put("mse", String.valueOf(region.mse));
// Run keys are zero-padded to three digits, e.g. runIndex 7 gives "007" and 42 gives "042", so
// they sort in run order up to 999; a repeated runIndex replaces the earlier run.
runs.put(String.format(Locale.US, "%03d", Long.valueOf(region.runIndex)), regionInfoJson);
}  // for
segmentationInfoJson.put("runs", runs);
root.put("video_segmentation_info", segmentationInfoJson);
} // if

ClientInfo clientInfo = statsProvider.getConfig();
if (clientInfo != null) {
Map<String, Object> gpuInfoJson = new LinkedHashMap<>();
gpuInfoJson.put("renderer", clientInfo.appId);
gpuInfoJson.put("vendor", clientInfo.appVersion);
gpuInfoJson.put("version", clientInfo.sdkVersion);
gpuInfoJson.put("max_compute_images", clientInfo.deviceModel);
gpuInfoJson.put("max_compute_ssbo", clientInfo.osVersion);
gpuInfoJson.put("max_compute_work_group_sizes", clientInfo.locale);
root.put("gpu_info", gpuInfoJson);
} // if

Map<String, Object> deviceInfo = new LinkedHashMap<>();
deviceInfo.put("android", String.valueOf(Build.VERSION.SDK_INT));
deviceInfo.put("device", Build.DEVICE);
deviceInfo.put("model", Build.MODEL);
deviceInfo.put("product", Build.PRODUCT);
deviceInfo.put("brand", Build.BRAND);
deviceInfo.put("hardware", Build.HARDWARE);
deviceInfo.put("manufacturer", Build.MANUFACTURER);
deviceInfo.put("supported_abis", Arrays.toString(Build.SUPPORTED_ABIS));
root.put("device_info", deviceInfo);

// Dots are replaced because Realtime Database keys may not contain '.', e.g. "a.b" becomes "a_b".
String name = statsProvider.getName().replace('.', '_');
String appPackage = "com.fabbyhair.android".replace('.', '_');
String version = "1.2.8.2".replace('.', '_');
FirebaseDatabase.getInstance().getReference().child("prod")
.child("sdk")
.child(name)
.child("stats")
.child(appPackage)
.child(version)
.push().setValue(root);
}

private static final ThreadLocal<DateFormat> dateFormat = new DateFormatThreadLocal();
}
