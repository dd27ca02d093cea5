/*
 * Turns app events into analytics calls. Most methods send one hit through the analytics object's
 * tracker via sendEvent, then log the same event name with a map of string parameters through
 * logEvent. Share event names are built from the state held in AnalyticsPrefs. trackScreenView and
 * trackScreenExit must be given the same screen name, since the first starts a timer that the
 * second ends.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.norletix.apps.fabby.analytic.Analytic;
import com.norletix.apps.fabby.analytic.Analytic.NbgCameraPosition;
import com.google.firebase.auth.FirebaseAuth;

import java.util.EnumSet;
import java.util.HashMap;

public final class AnalyticsTracker {

private volatile AnalyticsPrefs prefs;

/**
 * Double-checked locking on the volatile field creates one instance; only the context passed on
 * the very first call is used.
 */
public final AnalyticsPrefs getPrefs(Context context) {
if (prefs == null) {
synchronized (AnalyticsPrefs.class) {
if (prefs == null) {
prefs = new AnalyticsPrefs(context);
}
}
}
return prefs;
}

public AnalyticsTracker(Analytic analytics) {
this.analytics = analytics;
}

/**
 * Skips the tracker hit when the analytics object has no tracker; callers still do their own
 * logEvent afterwards.
 */
public final void sendEvent(String event, String label, int value) {
if (analytics.tracker == null) {
return;
}
analytics.tracker.log(new AnalyticEventBuilderTech<>((byte) 0).setCategory("Action").setAction(event).setLabel(label).setValue(value).build());
}

public final void trackAction(String event) {
sendEvent(event, "", 1);
analytics.logEvent(event, null);
}

/**
 * 跟踪通用动作 与效果和标签相关。
*/

public final void trackEffectUse(String event, int effectIndex, String effectName, String tabName) {
sendEvent(event, effectName, effectIndex);
HashMap<String, String> params = new HashMap<>(3);
params.put("effect_index", Integer.toString(effectIndex));
params.put("effect_name", effectName);
params.put("tabName", tabName);
analytics.logEvent(event, params);
}

/**
 * 返回分享目标对应的名称。
*/

public static String getShareTargetName(int target) {
// Maps targets 1 to 6 onto fixed names, e.g. 4 gives case 3, "snapchat"; zero, negatives and
// values above 6 give "undef".
switch (target - 1) {
case 0:
return "facebook";
case 1:
return "instagram";
case 2:
return "fbmsger";
case 3:
return "snapchat";
case 4:
return "common";
case 5:
return "save";
default:
return "undef";
}
}

public final void trackScreenView(String screenName) {
if (analytics.tracker != null) {
// The screen name is set on the tracker before the hit so that the hit carries it.
analytics.tracker.set("&cd", screenName);
analytics.tracker.log(new AnalyticEventBuilderTech<>((byte) 0).build());
}
String screenEnter = "screen_enter_" + screenName;
analytics.logEvent(screenEnter, null);
String screenExit = "screen_exit_" + screenName;
analytics.startTimer(screenExit);
}

public final void trackScreenExit(String screenName) {
String screenExit = "screen_exit_" + screenName;
analytics.endTimer(screenExit, null);
}

public final void trackCameraPosition(NbgCameraPosition position, boolean performedByUser) {
String event;
// Relies on the enum's declaration order: ordinal 0 is reported as front, 1 as back, anything else
// as the bare prefix "cam_pos_".
switch (position.ordinal()) {
case 0:
event = "cam_pos_front";
break;
case 1:
event = "cam_pos_back";
break;
default:
event = "cam_pos_";
}

sendEvent(event, performedByUser ? "by_user" : "not_by_user", 1);
HashMap<String, String> params = new HashMap<>(1);
params.put("by_user", performedByUser ? "true" : "false");
analytics.logEvent(event, params);
}

/**
 * 跟踪共享-事件和相关参数。
*/

public final void trackShare(int target, String errorCode, AnalyticsPrefs prefs) {
// ShareConstants supplies the action id; after subtracting one, 0 yields "share_", 1 yields
// "save_", anything else "undef_".
int actionId = (target == ShareConstants.TARGET_SAVE ?
ShareConstants.ACTION_SAVE : ShareConstants.ACTION_SHARE) - 1;
String actionStr;
switch (actionId) {
case 0:
actionStr = "share_";
break;
case 1:
actionStr = "save_";
break;
default:
actionStr = "undef_";
}

String event;
// The name grows from ordinals of the saved format, source and camera, e.g. action 0, format 1,
// source 0, camera 1 gives "share_video_cam_back"; the camera part is added only for source 0.
switch (prefs.captureFormat.ordinal()) {
case 0:
event = actionStr + "photo_";
break;
case 1:
event = actionStr + "video_";
break;
default:
event = actionStr + "undef_";
}

switch (prefs.captureSource.ordinal()) {
case 0:
event += "cam_";
switch (prefs.cameraPosition.ordinal()) {
case 0:
event += "front";
break;
case 1:
event += "back";
break;
default:
event += "undef";
}
break;
case 1:
event += "glr";
break;
default:
event += "undef";
}

// Each share sends two events: the composed name with effect parameters, then "shr_" plus the
// target name with the result code and export action.
trackEffectUse(event, prefs.effectIndex, prefs.effectName, prefs.tabName);

String eventWithTarget = "shr_" + getShareTargetName(target);
sendEvent(eventWithTarget, prefs.effectName, prefs.effectIndex);
int paramAmount = 4;
HashMap<String, String> map = new HashMap<>(paramAmount);
map.put("result", errorCode);
map.put("effect_index", Integer.toString(prefs.effectIndex));
// Name and tab pass through emptyIfBlank here, while the first event above sends them unchanged.
map.put("effect_name", Analytic.emptyIfBlank(prefs.effectName));
map.put("tabName", Analytic.emptyIfBlank(prefs.tabName));

String exportAction;
switch (target - 1) {
case 0:
exportAction = "share_facebook";
break;
case 1:
exportAction = "share_instagram";
break;
case 2:
exportAction = "share_fb_messenger";
break;
case 3:
exportAction = "share_snapchat";
break;
case 4:
exportAction = "share_common";
break;
case 5:
exportAction = "save";
break;
default:
exportAction = "share_undef";
}
map.put("export_action", exportAction);

FirebaseUser currentUser = FirebaseAuth.getInstance().currentUser;
if (!TextUtils.isEmpty(null)) {
map.put("firebaseMediaName", null);
}

analytics.logEvent(eventWithTarget, map);
}

/**
 * Event to track Tab change.
*/

public final void trackTabChange(String tabName, boolean performedByUser) {
String event = "tab_change";
sendEvent(event, tabName, 1);
HashMap<String, String> params = new HashMap<>(2);
params.put("tab_name", tabName);
params.put("by_user", performedByUser ? "true" : "false");
analytics.logEvent(event, params);
}

/**
 * 用于发送 Tab 的选中式总和的事件。
*/

public final void trackEffectsSelectCount(int count, String tabName) {
String event = "effects_select_count";
sendEvent(event, tabName, count);
HashMap<String, String> params = new HashMap<>(2);
params.put("count", Integer.toString(count));
params.put("tab_name", tabName);

// Unlike the other methods, this one goes through sendEvent with AnalyticsTarget.ALL instead of
// logEvent.
analytics.sendEvent(event, params, EnumSet.of(AnalyticsTarget.ALL), true);
}

/**
 * 获取用户认证器的名称。
*/

public static String getAuthProviderName(int authProvider, FirebaseUser user) {
// The "_no_email" suffix applies unless user is non-null, not anonymous, and has a non-empty
// e-mail.
boolean hasEmail = user != null && !user.isAnonymous() && !TextUtils.isEmpty(user.getEmail());
// Provider 3 returns "no_acc" whatever the email state; codes other than 1 to 3 give "undef".
switch (authProvider) {
case 1:
return hasEmail ? "google" : "google_no_email";
case 2:
return hasEmail ? "fb" : "fb_no_email";
case 3:
return "no_acc";
default:
return "undef";
}
}

/**
 * 用于将布尔变量转换为输入字符串。
*/

public static String toYesNo(Boolean logical) {
// A null Boolean gives "undef" rather than throwing on unboxing.
if (logical == null) {
return "undef";
} else {
return logical ? "yes" : "no";
}
}

public final Analytic analytics;
}
