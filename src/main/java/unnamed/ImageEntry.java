/*
 * Fixed id, kind, timestamp and Uri of one image, plus a mutable selection flag exposed through
 * Selectable; every entry starts unselected.
 */
package unnamed;

import android.net.Uri;

public final class ImageEntry implements Selectable {

  public final long id;
  public final int kind;
  public final long timestamp;
  public final Uri uri;

  @Override
  public final boolean isSelected() {
    return selected;
  }

  @Override
  public final void setSelected(boolean selected) {
    this.selected = selected;
  }

  private boolean selected = false;

  public ImageEntry(long id, int kind, long timestamp, Uri uri) {
    this.id = id;
    this.kind = kind;
    this.timestamp = timestamp;
    this.uri = uri;
  }
}
