/*
 * Sorts newest first by comparing timestamps in reverse, so an entry at 200 sorts before one at
 * 100.
 */
package unnamed;

import java.util.Comparator;

public final class ImageEntryComparator implements Comparator<ImageEntry> {

  @Override
  public final int compare(ImageEntry lhs, ImageEntry rhs) {
    long a = rhs.timestamp;
    long b = lhs.timestamp;
    return a < b ? -1 :
       (a == b ? 0 : 1);
  }
}
