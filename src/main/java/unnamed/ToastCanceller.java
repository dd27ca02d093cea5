/*
 * Runnable that cancels the given Toast, so posting it dismisses the toast when it runs.
 */
package unnamed;

import android.widget.Toast;

public final class ToastCanceller implements Runnable {
  private final Toast toast;

  public ToastCanceller(Toast toast) {
    this.toast = toast;
  }

  @Override
  public final void run() {
    toast.cancel();
  }
}
