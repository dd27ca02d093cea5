package unnamed;

public final class RenderLoop implements Runnable {
    public volatile boolean stopRequested = false;

    /**
     * Ticks about every 30 ms: a 12 ms tick sleeps 18 ms, and one over 30 ms sleeps not at all.
     * Runs until stopRequested becomes true.
     */
    public final void run() {
        while (!this.stopRequested) {
            long startTime = System.currentTimeMillis();
            RenderEngineManager.getEngine().renderTick();
            try {
                long min = Math.max((long) 30 - (System.currentTimeMillis() - startTime), (long) 0);
                Thread.sleep(min);
            } catch (InterruptedException exception) {
                ErrorLogger.INSTANCE.log(exception);
            }
        }
    }
}
