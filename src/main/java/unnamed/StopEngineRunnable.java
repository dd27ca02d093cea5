/*
 * Stops the render engine; CameraLiveFragment.onPause queues it on the preview's GL thread.
 */
package unnamed;

final class StopEngineRunnable implements Runnable {
    StopEngineRunnable() {
    }

    @Override
    public final void run() {
        RenderEngineManager.getEngine().stop();
    }
}
