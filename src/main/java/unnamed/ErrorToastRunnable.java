/*
 * Shows a short toast with the generic "something went wrong" string, using the context held by
 * the given ActivityNotifier.
 */
package unnamed;

import android.widget.Toast;

import com.fabbyhair.android.R;

public final class ErrorToastRunnable implements Runnable {

  private final ActivityNotifier notifier;

  public ErrorToastRunnable(ActivityNotifier notifier) {
    this.notifier = notifier;
  }

  @Override
  public final void run() {
    Toast.makeText(notifier.context, R.string.sorry__something_went_wrong__please_try_again_later_,
        Toast.LENGTH_SHORT)
        .show();
  }
}
