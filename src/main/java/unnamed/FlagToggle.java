/*
 * Sets enabled to true on a live selection and to false on a photo selection.
 */
package unnamed;

public final class FlagToggle implements ActivityTypeListener {

  public boolean enabled;

  @Override
  public final void selectLive() {
    enabled = true;
  }

  @Override
  public final void selectPhoto() {
    enabled = false;
  }
}
