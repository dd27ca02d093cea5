package unnamed;

/**
 * Queued on the preview's GL thread from onPause, so the engine stops on that thread.
 */
final class StopSoundRunnable implements Runnable {
    StopSoundRunnable() {
    }

    @Override
    public final void run() {
        RenderEngineManager.getEngine().stop();
    }
}
