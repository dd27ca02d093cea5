/*
 * Receives GL details from the probe surface and copies the seven strings, in order, into a
 * ClientInfo set on the session. If the session is then ready, it uploads the stats and records
 * the session name as the last SDK version. Finally it removes the probe surface from its
 * container.
 */
package unnamed;

import android.view.ViewGroup;

public class PreviewController {
  public final SdkStatsManager session;
  public final ViewGroup container;

  public void onRendererReady(EglPreviewSurface surface, String rendererId, String renderer, String rendererVersion, String arGlesVersion, String gles2Version, String gles3Version) {
    ClientInfo clientInfo = new ClientInfo();
    clientInfo.appId = rendererId;
    clientInfo.appVersion = renderer;
    clientInfo.sdkVersion = rendererVersion;
    clientInfo.osVersion = arGlesVersion;
    clientInfo.deviceModel = gles2Version;
    clientInfo.locale = gles3Version;
    this.session.setConfig(clientInfo);
    if (this.session.isReady()) {
      AppStartup.uploadStats(this.session);
      AppPreferences.setLastSdkVersion(surface.getContext(), this.session.getName());
    }

    
    // onRendererReady is called from the GL thread, so the view removal is posted to run on the
    // container's thread.
    this.container.post(new RemoveViewTask(this, surface));
  }

  public PreviewController(SdkStatsManager session, ViewGroup container) {
    this.session = session;
    this.container = container;
  }
}
