package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

/**
 * Forwards this fragment's lifecycle callbacks to the hosting activity; hosts of neither known
 * type get nothing.
 */
public final class LifecycleFragment extends Fragment {

  private ScreenLifecycleCallbacks registry;

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Sent from onActivityCreated, so ON_CREATE goes out only once the activity exists.
    dispatchLifecycle(LifecycleEvent.ON_CREATE);
  }

  @Override
  public final void onStart() {
    super.onStart();
    dispatchLifecycle(LifecycleEvent.ON_START);
  }

  @Override
  public final void onResume() {
    super.onResume();
    dispatchLifecycle(LifecycleEvent.ON_RESUME);
  }

  @Override
  public final void onPause() {
    super.onPause();
    dispatchLifecycle(LifecycleEvent.ON_PAUSE);
  }

  @Override
  public final void onStop() {
    super.onStop();
    dispatchLifecycle(LifecycleEvent.ON_STOP);
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    dispatchLifecycle(LifecycleEvent.ON_DESTROY);
    registry = null;
  }

  /**
   * Every event is sent after the super call, and getActivity is read each time.
   */
  private void dispatchLifecycle(LifecycleEvent event) {
    Activity activity = getActivity();
    if (activity instanceof ScreenHost) {
      ((ScreenHost) activity).getLifecycleHandler().dispatch(event);
    } else if (activity instanceof LifecycleActivity) {
      ScreenLifecycle registry = ((LifecycleActivity) activity).getScreenLifecycle();
      // A lifecycle of any other type is skipped.
      if (registry instanceof RegistryLifecycleHandler) {
        ((RegistryLifecycleHandler) registry).dispatch(event);
      }
    }
  }
}
