/*
 * Counts down the given latch on each SignalEvent; sticky delivery means an event posted before
 * registration still reaches it.
 */
package unnamed;

import org.greenrobot.eventbus.Subscribe;

import java.util.concurrent.CountDownLatch;

public final class LatchEventListener implements Subscriber {
  private final CountDownLatch latch;

  LatchEventListener(CountDownLatch latch) {
    this.latch = latch;
  }

  @Subscribe(sticky = true)
  public final void onEvent(SignalEvent event) {
    latch.countDown();
  }
}
