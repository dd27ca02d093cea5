/*
 * Fixes BaseConfigChooser's arguments at 8, 8, 8, 0, 16 and 0, besides the GL version.
 */
package unnamed;

public final class Rgb888ConfigChooser extends BaseConfigChooser {

    public Rgb888ConfigChooser(int glMajorVersion, boolean useDepth) {
        super( glMajorVersion, 8, 8, 8, 0, 16, 0);
    }

}
