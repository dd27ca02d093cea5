package unnamed;

/**
 * Receives the stages of a photo capture: started, then finished or failed.
 */
public interface PhotoCaptureListener {

    void onCaptureStarted();

    void onCaptureFinished();

    void onCaptureFailed();

}
