/*
 * Posted when the selected item's view is not laid out yet; it asks the layout manager to scroll
 * by position later on the handler's thread.
 */
package unnamed;

// 滚动到指定 position
final class ScrollToPositionTask implements Runnable {

    private final ScrollToSelectionListener owner;
    private final int position;

    ScrollToPositionTask(ScrollToSelectionListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public final void run() {
        this.owner.recyclerView.getLayoutManager().scrollToPosition(this.position);
    }

}
