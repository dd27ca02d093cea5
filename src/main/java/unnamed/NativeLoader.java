/*
 * Loads a native library once, in the static initializer, when the class is initialized.
 */
package unnamed;

public class NativeLoader {
    static {
        System.loadLibrary("fabby_look_release");
    }
}
