/*
 * Records which activity class to open: selectLive stores LiveActivity and selectPhoto stores
 * PhotoActivity in the public activityClass field, which stays null until either call.
 */
package unnamed;

import com.norletix.apps.fabby.ui.LiveActivity;
import com.norletix.apps.fabby.ui.PhotoActivity;

public final class ActivityTypeSelector implements ActivityTypeListener {

  public Class<?> activityClass;

  @Override
  public final void selectLive() {
    activityClass = LiveActivity.class;
  }

  @Override
  public final void selectPhoto() {
    activityClass = PhotoActivity.class;
  }
}
