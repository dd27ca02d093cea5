/*
 * An immutable width and height pair. Its toString gives, for example, "1280 x 720".
 */
package unnamed;

public final class CameraSize {
  public final int width;
  public final int height;

  @Override
  public final String toString() {
    int width = this.width;
    int height = this.height;
    return (new StringBuilder(25)).append(width).append(" x ").append(height).toString();
  }

  public CameraSize(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
