package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

/**
 * Advances captureState on partial as well as complete results, so a step may move on before the
 * full result arrives. In state 4 results are ignored.
 */
final class CaptureResultCallback extends CameraCaptureSession.CaptureCallback {
    private final CameraFragment fragment;

    CaptureResultCallback(CameraFragment fragment) {
        this.fragment = fragment;
    }

    private final void processCaptureResult(CaptureResult result) {
        int state = this.fragment.captureState;
        switch (state) {
            case 0:
                // State 0 is plain preview, and every result counts as a preview frame.
                if (this.fragment.previewView != null) {
                    this.fragment.previewView.requestRender();
                }
                break;
            case 1:
                Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                String afString = String.valueOf(afState);
                int afLength = String.valueOf(afString).length();
                new StringBuilder(23 + afLength).append("waitingLock, afState = ").append(afString);
                // AF is locked (focused or not) or inactive. A null AF state keeps waiting.
                if (afState != null && (4 == afState.intValue() || 5 == afState.intValue() || afState.intValue() == 0)) {
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    String aeString = String.valueOf(aeState);
                    int aeLength = String.valueOf(aeString).length();
                    new StringBuilder(10 + aeLength).append("aeState = ").append(aeString);
                    // AE converged or not reported, so capture at once and skip the precapture.
                    if (aeState == null || aeState.intValue() == 2) {
                        this.fragment.captureState = 4;
                        this.fragment.captureStillPicture();
                        return;
                    }

                    // Otherwise run the AE precapture.
                    this.fragment.runPrecaptureSequence();
                }
                break;
            case 2:
                Integer aeState1 = result.get(CaptureResult.CONTROL_AE_STATE);
                String aeString1 = String.valueOf(aeState1);
                int aeLength1 = String.valueOf(aeString1).length();
                new StringBuilder(29 + aeLength1).append("waitingPrecapture, aeState = ").append(aeString1);
                // State 2 moves on once AE reports PRECAPTURE, CONVERGED or FLASH_REQUIRED, or
                // reports nothing.
                if (aeState1 == null || aeState1.intValue() == 5 || aeState1.intValue() == 2 || aeState1.intValue() == 4) {
                    this.fragment.captureState = 3;
                }
                break;
            case 3:
                Integer aeState2 = result.get(CaptureResult.CONTROL_AE_STATE);
                String aeString2 = String.valueOf(aeState2);
                int aeLength2 = String.valueOf(aeString2).length();
                new StringBuilder(32 + aeLength2).append("waitingNonPrecapture, aeState = ").append(aeString2);
                // State 3 captures as soon as AE has left PRECAPTURE.
                if (aeState2 == null || aeState2.intValue() != 5) {
                    this.fragment.captureState = 4;
                    this.fragment.captureStillPicture();
                }
        }

    }


    @Override
    public final void onCaptureProgressed(CameraCaptureSession session,
                                          CaptureRequest request, CaptureResult partialResult) {
        this.processCaptureResult(partialResult);
    }

    @Override
    public final void onCaptureCompleted(CameraCaptureSession session,
                                         CaptureRequest request, TotalCaptureResult result) {
        this.processCaptureResult(result);
    }

}
