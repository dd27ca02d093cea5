/*
 * Wraps a smooth scroll of a RecyclerView to a fixed adapter position, so it can be posted and run
 * later.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

public final class SmoothScrollRunnable implements Runnable {
private final int position;private final RecyclerView recyclerView;
public SmoothScrollRunnable(int targetPosition, RecyclerView recyclerView){ position = targetPosition;this.recyclerView = recyclerView; }
@Override public final void run() { recyclerView.smoothScrollToPosition(position); }
}
