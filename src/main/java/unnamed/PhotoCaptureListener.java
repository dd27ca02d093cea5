package unnamed;

/**
 * Receives the clicks of the camera controls: take picture, switch camera and gallery.
 */
public interface PhotoCaptureListener {

    void onTakePictureClicked();

    void onGalleryClicked();

    void onSwitchCameraClicked();

}
