/*
 * Interface of three no-argument callbacks, named for release, start and stop.
 */
package unnamed;

public interface CameraCallbacks {
    void onRelease();

    void onStart();

    void onStop();
}
