/*
 * A boolean flag that callers may change after construction.
 */
package unnamed;

public final class MutableFlag {
  public boolean enabled;

  public MutableFlag(boolean enabled) {
    this.enabled = enabled;
  }
}
