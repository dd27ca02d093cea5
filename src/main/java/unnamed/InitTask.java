/*
 * Creates the shared render engine if needed and returns an empty bundle.
 */
package unnamed;

import android.os.Bundle;

final class InitTask implements TaskBody {

  public final Bundle runTask() {
    RenderEngineManager.ensureEngine();
    return new Bundle();
  }
}
