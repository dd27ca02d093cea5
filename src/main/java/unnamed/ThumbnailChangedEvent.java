package unnamed;

/**
 * Tells the camera controls that the newest gallery image changed, so the thumbnail is loaded again.
 */
public final class ThumbnailChangedEvent implements Event {
}
