/*
 * Package-private hooks for the start, stop and destroy of a screen.
 */
package unnamed;

interface ScreenLifecycleCallbacks {

    void onStart();

    void onStop();

    void onDestroy();

}
