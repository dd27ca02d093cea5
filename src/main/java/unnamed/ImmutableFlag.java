/*
 * An immutable boolean flag set once at construction.
 */
package unnamed;

public final class ImmutableFlag {
  public final boolean enabled;

  public ImmutableFlag(boolean enabled) {
    this.enabled = enabled;
  }
}
