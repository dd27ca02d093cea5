/*
 * Keeps the current capture source, format, camera position, effect and tab in public fields,
 * mirrored to a private "analytics" preferences file. The constructor loads the last saved values
 * once. Each setter then updates the field and queues an asynchronous write with apply(), so
 * readers of the fields see a change at once, even before it reaches disk.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.norletix.apps.fabby.analytic.Analytic.NbgCameraPosition;
import com.norletix.apps.fabby.analytic.Analytic.NbgCaptureFormat;
import com.norletix.apps.fabby.analytic.Analytic.NbgCaptureSource;

/**
 * 保存在 SharedPreferences 中的分析状态。
 */
public final class AnalyticsPrefs {
private Context appContext;

public AnalyticsPrefs(Context context) {
appContext = context.getApplicationContext();
prefs = context.getSharedPreferences("analytics", Context.MODE_PRIVATE);
// Any exception while reading, such as a key stored with another type, resets all six fields to
// their defaults, including ones already read.
try {
captureSource = NbgCaptureSource.fromName(prefs.getString("captureSource", null));
captureFormat = NbgCaptureFormat.fromName(prefs.getString("captureFormat", null));
cameraPosition = NbgCameraPosition.fromName(prefs.getString("cameraPosition", null));
effectIndex = prefs.getInt("effectIndex", 0);
effectName = prefs.getString("effectName", "undef");
tabName = prefs.getString("tabName", "undef");
} catch (Exception e) {
captureSource = NbgCaptureSource.UNDEFINED;
captureFormat = NbgCaptureFormat.UNDEFINED;
cameraPosition = NbgCameraPosition.UNDEFINED;
effectIndex = 0;
effectName = "undef";
tabName = "undef";
}
}


public NbgCaptureSource captureSource;
public NbgCaptureFormat captureFormat;
public NbgCameraPosition cameraPosition;
public int effectIndex;
public String effectName;
public String tabName;
private SharedPreferences prefs;

/**
 * The field is set before name() is called, so a null argument throws after memory changes but
 * before anything is saved.
 */
public final void setCaptureSource(NbgCaptureSource source) {
captureSource = source;
prefs.edit().putString("captureSource", source.name()).apply();
}

public final void setCaptureFormat(NbgCaptureFormat format) {
captureFormat = format;
prefs.edit().putString("captureFormat", format.name()).apply();
}

public final void setCameraPosition(NbgCameraPosition position) {
cameraPosition = position;
prefs.edit().putString("cameraPosition", position.name()).apply();
}


/**
 * Returns this so index and name can be chained, as in setEffectIndex(2).setEffectName("x").
 */
public final AnalyticsPrefs setEffectIndex(int index) {
effectIndex = index;
prefs.edit().putInt("effectIndex", index).apply();
return this;
}

public final AnalyticsPrefs setEffectName(String name) {
effectName = name;
prefs.edit().putString("effectName", name).apply();
return this;
}

public final void setTabName(String value) {
tabName = value;
prefs.edit().putString("tabName", value).apply();
}
}
