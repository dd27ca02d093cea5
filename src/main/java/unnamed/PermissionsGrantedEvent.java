package unnamed;

/**
 * Tells the camera controls that the camera permission is now held, so the permissions panel can go.
 */
public final class PermissionsGrantedEvent implements Event {
}
