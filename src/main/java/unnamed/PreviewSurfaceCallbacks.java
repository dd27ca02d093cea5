/*
 * Relays preview texture events to a CameraBaseFragment: an available texture opens the camera
 * only while the fragment is resumed, a size change updates the preview view's transform, and a
 * drawn frame reports the camera ready.
 */
package unnamed;

public class PreviewSurfaceCallbacks {
    public final CameraBaseFragment fragment;

    public PreviewSurfaceCallbacks(CameraBaseFragment fragment) {
        this.fragment = fragment;
    }

    public void onTextureAvailable(int w, int h) {
        boolean resumed = fragment.resumed;
        StringBuilder sb = new StringBuilder(65);
        sb.append("onTextureAvailable, resumed = ");
        sb.append(resumed);
        sb.append(", size ");
        sb.append(w);
        sb.append("x");
        sb.append(h);
        // A texture that arrives while the fragment is not resumed does not open the camera here.
        if (fragment.resumed) {
            fragment.openCamera(w, h);
        }
    }

    public void onTextureSizeChanged(int w, int h) {
        boolean resumed = fragment.resumed;
        StringBuilder sb = new StringBuilder(67);
        sb.append("onTextureSizeChanged, resumed = ");
        sb.append(resumed);
        sb.append(", size ");
        sb.append(w);
        sb.append("x");
        sb.append(h);
        // Any size change updates the preview view's transform, whatever the new size.
        fragment.previewView.updateTransform();
    }

    public void onFrameDrawn() {
        // Called from outside this class; TextureListenerAdapter does not forward frame updates
        // here.
        fragment.onCameraReady();
    }
}
