/*
 * Application base that runs startup in a fixed order: database persistence first, then the
 * subclass's initDependencies, the image loader singleton, remote config, and finally component
 * and file cleanup.
 */
package unnamed;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.norletix.apps.fabby.ui.ViewActivity;
import com.squareup.picasso.Picasso;

import org.apache.commons.io.FileUtils;

/**
 * 基础应用程序类。
 */
public abstract class BaseApplication extends Application {
private static final String TAG = BaseApplication.class.getSimpleName();
public abstract void initDependencies();

@Override
public void onCreate() {
super.onCreate();
// Must come before initDependencies, because enabling persistence fails once the database instance
// has been used.
AppStartup.initCrashReporting();
// 初始化依赖关系。
initDependencies();

// 注册自定义请求处理器。
Picasso.Builder picassoBuilder = new Picasso.Builder(getApplicationContext());
EffectIconRequestHandler effectIconRequestHandler = new EffectIconRequestHandler();
// The builder creates its handler list on first use; registering the same handler twice throws
// instead of adding a duplicate.
picassoBuilder.addRequestHandler(effectIconRequestHandler);
// Picasso rejects a second singleton, or one set after its default instance exists, so this must
// run before any image load.
Picasso.setSingletonInstance(picassoBuilder.build());

// 初始化远程配置缺省值，获取远程配置。
AppStartup.initRemoteConfigDefaults();
AppStartup.fetchRemoteConfig(getApplicationContext());

// 按需禁用 ViewActivity。
if (!AppPreferences.shouldEnableViewActivity(getApplicationContext())) {
// DONT_KILL_APP keeps the running process alive while the activity is disabled.
getPackageManager().setComponentEnabledSetting(
new ComponentName(this, ViewActivity.class),
PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
}

// 清理背景目录。
Context appContext = getApplicationContext();
CustomBackgroundFiles.recentFiles.clear();
// deleteQuietly tolerates a missing directory and swallows errors.
FileUtils.deleteQuietly(CustomBackgroundFiles.getBackgroundsDir(appContext));
}
}
