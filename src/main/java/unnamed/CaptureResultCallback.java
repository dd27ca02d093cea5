/*
 * Drives a still-capture state machine kept in CameraFragment.captureState, fed by every partial
 * and completed capture result. State 0 only asks the preview view to redraw. State 1 waits for
 * autofocus to settle, then either captures at once or starts a precapture sequence. States 2 and
 * 3 follow auto-exposure through precapture. State 4 is set just before captureStillPicture, and
 * ImageAvailableListener checks it before processing a frame.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

final class CaptureResultCallback extends CameraCaptureSession.CaptureCallback {
    private final CameraFragment fragment;

    CaptureResultCallback(CameraFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call reads the state once and advances it by at most one step, except that state 1 can
     * jump straight to 4. State 4, and any value with no case, matches nothing, so results that
     * arrive during the capture are ignored.
     */
    private final void processCaptureResult(CaptureResult result) {
        int state = this.fragment.captureState;
        switch (state) {
            case 0:
                // Each preview result triggers a redraw when a preview view exists.
                if (this.fragment.previewView != null) {
                    this.fragment.previewView.requestRender();
                }
                break;
            case 1:
                Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                String afString = String.valueOf(afState);
                int afLength = String.valueOf(afString).length();
                new StringBuilder(23 + afLength).append("waitingLock, afState = ").append(afString);
                // A null AF state keeps the machine in state 1 until a result reports one. Focus
                // locked with or without success, or inactive AF, counts as settled. For example,
                // NOT_FOCUSED_LOCKED still goes on to capture, so a failed focus does not block
                // the shot.
                if (afState != null && (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState.intValue()
                        || CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState.intValue()
                        || afState.intValue() == CaptureResult.CONTROL_AF_STATE_INACTIVE)) {
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    String aeString = String.valueOf(aeState);
                    int aeLength = String.valueOf(aeString).length();
                    new StringBuilder(10 + aeLength).append("aeState = ").append(aeString);
                    // A missing AE state is treated like CONVERGED, so the capture goes ahead
                    // directly instead of going through precapture.
                    if (aeState == null || aeState.intValue() == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                        // State 4 is set before the capture call so that later results match no
                        // case and ImageAvailableListener accepts the frame.
                        this.fragment.captureState = 4;
                        this.fragment.captureStillPicture();
                        return;
                    }

                    // When exposure has not converged, the precapture sequence is started instead
                    // of capturing.
                    this.fragment.runPrecaptureSequence();
                }
                break;
            case 2:
                Integer precaptureAeState = result.get(CaptureResult.CONTROL_AE_STATE);
                String precaptureAeString = String.valueOf(precaptureAeState);
                int precaptureAeLength = String.valueOf(precaptureAeString).length();
                new StringBuilder(29 + precaptureAeLength).append("waitingPrecapture, aeState = ").append(precaptureAeString);
                // The state moves to 3 once AE reports PRECAPTURE, CONVERGED or FLASH_REQUIRED, or
                // reports nothing. Any other AE state keeps waiting in state 2.
                if (precaptureAeState == null
                        || precaptureAeState.intValue() == CaptureResult.CONTROL_AE_STATE_PRECAPTURE
                        || precaptureAeState.intValue() == CaptureResult.CONTROL_AE_STATE_CONVERGED
                        || precaptureAeState.intValue() == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED) {
                    this.fragment.captureState = 3;
                }
                break;
            case 3:
                Integer nonPrecaptureAeState = result.get(CaptureResult.CONTROL_AE_STATE);
                String nonPrecaptureAeString = String.valueOf(nonPrecaptureAeState);
                int nonPrecaptureAeLength = String.valueOf(nonPrecaptureAeString).length();
                new StringBuilder(32 + nonPrecaptureAeLength).append("waitingNonPrecapture, aeState = ").append(nonPrecaptureAeString);
                // The capture happens once AE has left PRECAPTURE or reports nothing. For example,
                // a result still in PRECAPTURE keeps state 3, and the next CONVERGED result sets
                // state 4 and captures.
                if (nonPrecaptureAeState == null
                        || nonPrecaptureAeState.intValue() != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                    this.fragment.captureState = 4;
                    this.fragment.captureStillPicture();
                }
        }

    }


    @Override
    public final void onCaptureProgressed(CameraCaptureSession session,
                                          CaptureRequest request, CaptureResult partialResult) {
        // Partial results go through the same machine, so a transition can happen before the full
        // result arrives.
        this.processCaptureResult(partialResult);
    }

    @Override
    public final void onCaptureCompleted(CameraCaptureSession session,
                                         CaptureRequest request, TotalCaptureResult result) {
        this.processCaptureResult(result);
    }

}
