/*
 * Posted by CameraLiveFragment after its GL version check, so the render mode is acquired even if
 * onStart ran before the check.
 */
package unnamed;

final class StartCameraRunnable implements Runnable {
    private final CameraLiveFragment fragment;

    StartCameraRunnable(CameraLiveFragment cameraLiveFragment) {
        this.fragment = cameraLiveFragment;
    }

    @Override
    public final void run() {
        this.fragment.startCameraIfReady();
    }
}
