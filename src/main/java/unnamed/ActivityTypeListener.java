package unnamed;

/**
 * Told which kind of camera screen the launch mode leads to: live preview or photo.
 */
public interface ActivityTypeListener {
    void selectLive();

    void selectPhoto();
}
