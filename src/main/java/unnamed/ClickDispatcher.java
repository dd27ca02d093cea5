package unnamed;

final class ClickDispatcher implements StateObserver {
    private final ObserverAdapter owner;

    ClickDispatcher(ObserverAdapter adapter) {
        this.owner = adapter;
    }

    /**
     * Each state change calls dispatch twice in a row, so dispatch must tolerate repeated calls.
     */
    @Override
    public final void onStateChanged(LifecycleSource source, LifecycleEvent event) {
        this.owner.dispatch();
        this.owner.dispatch();
    }
}
