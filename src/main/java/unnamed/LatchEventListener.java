package unnamed;

import java.util.concurrent.CountDownLatch;

public final class LatchEventListener {
  private final CountDownLatch latch;

  LatchEventListener(CountDownLatch latch) {
    this.latch = latch;
  }

  /**
   * Each event counts the latch down once; events past zero have no effect.
   */
  @EventHandler(sticky = true)
  public final void onEvent(SignalEvent event) {
    latch.countDown();
  }
}
