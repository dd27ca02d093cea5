/*
 * Camera setup helpers: find a camera id by lens facing, pick a scene mode, and choose a preview
 * size for a view. chooseOptimalSize turns legacy Camera.Size entries into CameraSize objects and
 * passes them to chooseOptimalSizeFromArray. That method drops sizes the heap cannot hold enough
 * frames of, sorts the rest into four groups by aspect ratio and minimum size, takes the closest
 * ratio from the first non-empty group, and records the result in DebugInfo.
 */
package unnamed;

import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class CameraUtils {

    private final static String TAG = CameraUtils.class.getSimpleName();

    /**
     * Scans cameras in the manager's order and returns the first id whose LENS_FACING equals
     * lensFacing, or null when none matches; Objects.equals lets a null lensFacing match a camera
     * that reports no facing.
     */
    public static String findCameraIdByFacing(CameraManager cameraManager, Integer lensFacing) throws CameraAccessException {
        String[] cameraIdList = cameraManager.getCameraIdList();
        for (String cameraId : cameraIdList) {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
            Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            if (Objects.equals(lensFacing, facing)) {
                return cameraId;
            }
        }
        return null;
    }

    public static int chooseSceneMode(CameraCharacteristics cameraCharacteristics) {
        int[] availableSceneModes = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES);

        // A null scene-mode array is treated as empty, which leads to CONTROL_SCENE_MODE_DISABLED
        // below.
        Set<Integer> availableSceneModesSet = new HashSet<Integer>(availableSceneModes == null ? 0 : availableSceneModes.length);
        if (availableSceneModes != null) {
            for (int i = 0; i < availableSceneModes.length; i++) {
                availableSceneModesSet.add(availableSceneModes[i]);
            }
        }
        // Face priority wins over portrait when a camera offers both; with neither, scene mode is
        // disabled.
        boolean supportsFacePortrait = availableSceneModesSet.contains(CameraMetadata.CONTROL_SCENE_MODE_FACE_PRIORITY);
        if (supportsFacePortrait) {
            return CameraMetadata.CONTROL_SCENE_MODE_FACE_PRIORITY;
        }
        boolean supportsPortrait = availableSceneModesSet.contains(CameraMetadata.CONTROL_SCENE_MODE_PORTRAIT);
        if (supportsPortrait) {
            return CameraMetadata.CONTROL_SCENE_MODE_PORTRAIT;
        }
        return CameraMetadata.CONTROL_SCENE_MODE_DISABLED;
    }

    public CameraSize chooseOptimalSize(List<Camera.Size> choices, int viewWidth, int viewHeight) {
        // A null list fails at once, before any size is built; an empty list reaches choices[0] in
        // the array method and throws there.
        if (choices == null) throw new RuntimeException("Camera sizes list is null!");

        CameraSize[] sizes = new CameraSize[choices.size()];
        int counter = 0;
        for (Camera.Size cs : choices) {
            sizes[counter] = new CameraSize(cs.width, cs.height);
            counter++;
        }
        return chooseOptimalSizeFromArray(sizes, viewWidth, viewHeight);
    }


    public CameraSize chooseOptimalSizeFromArray(CameraSize[] choices, int viewWidth, int viewHeight) {
        int minPreviewWidth = 960;
        int minPreviewHeight = 540;
        CameraSize defaultSize = new CameraSize(minPreviewWidth, minPreviewHeight);
        // choices[0] is the fallback, kept only when every option is skipped for memory.
        CameraSize optimalSize = choices[0];

        {
            String s = "view width x view height " + viewWidth + " x " + viewHeight;
        }

        // The view ratio is height over width while options use width over height, so a portrait
        // 1080x1920 view gives 1.78 and best matches a landscape 1920x1080 size.
        float currentRatio = (float) viewHeight / viewWidth;

        float memory = Runtime.getRuntime().maxMemory();
        float necessaryBytes = 30;
        List<Pair<Float, CameraSize>> bigEnoughBiggerRatio = new ArrayList<>();
        List<Pair<Float, CameraSize>> bigEnoughSmallerRatio = new ArrayList<>();
        List<Pair<Float, CameraSize>> notBigEnoughBiggerRatio = new ArrayList<>();
        List<Pair<Float, CameraSize>> notBigEnoughSmallerRatio = new ArrayList<>();
        for (CameraSize option : choices) {
            // Assumes 4 bytes per pixel; width times height is multiplied as int before the float
            // factor.
            float bytesPerFrame = option.width * option.height * 4.0F;
            // An option is skipped unless the heap maximum holds more than 30 such frames;
            // 1920x1080 needs 8,294,400 bytes per frame, so maxMemory must exceed 248,832,000
            // bytes.
            boolean notEnoughMemory = (memory / bytesPerFrame) <= necessaryBytes;
            if (notEnoughMemory) continue;

            // Only the absolute difference is stored for ranking; the sign picks the group below.
            Float diff = currentRatio - option.width / (float) option.height;
            Pair<Float, CameraSize> diffSizePair = new Pair<Float, CameraSize>(Math.abs(diff), option);

            // diff <= 0 means the option's ratio is at least the view's ratio.
            if (diff <= 0) {
                // Big enough means at least 960 wide and 540 tall, the same bounds as defaultSize.
                if (option.width >= minPreviewWidth && option.height >= minPreviewHeight) {
                    bigEnoughBiggerRatio.add(diffSizePair);
                } else {
                    notBigEnoughBiggerRatio.add(diffSizePair);
                }
            } else {
                if (option.width >= minPreviewWidth && option.height >= minPreviewHeight) {
                    bigEnoughSmallerRatio.add(diffSizePair);
                } else {
                    notBigEnoughSmallerRatio.add(diffSizePair);
                }
            }
        }

        // Groups are tried in fixed priority: ratio at least the view's and big enough, then ratio
        // at least the view's but small, then narrower and big enough, then narrower and small.
        // Within a group SizeDiffComparator picks the smallest ratio difference, and on a tie the
        // smaller area.
        if (bigEnoughBiggerRatio.size() > 0) {
            Pair<Float, CameraSize> closestSizeWithinRatio = Collections.min(bigEnoughBiggerRatio, new SizeDiffComparator());
            optimalSize = closestSizeWithinRatio.second;
        } else if (notBigEnoughBiggerRatio.size() > 0) {
            Pair<Float, CameraSize> closestSizeWithinRatio = Collections.min(notBigEnoughBiggerRatio, new SizeDiffComparator());
            optimalSize = closestSizeWithinRatio.second;
        } else if (bigEnoughSmallerRatio.size() > 0) {
            Pair<Float, CameraSize> closestSizeWithinRatio = Collections.min(bigEnoughSmallerRatio, new SizeDiffComparator());
            optimalSize = closestSizeWithinRatio.second;
        } else if (notBigEnoughSmallerRatio.size() > 0) {
            Pair<Float, CameraSize> closestSizeWithinRatio = Collections.min(notBigEnoughSmallerRatio, new SizeDiffComparator());
            optimalSize = closestSizeWithinRatio.second;
        }

        {
            String selectedSize = String.valueOf(optimalSize);
            float selectedRatio = optimalSize.width / (float) optimalSize.height;
            int length = selectedSize.length();
            StringBuilder builder = new StringBuilder(length + 84);
            builder.append("Found previewSize = ").append(selectedSize)
                   .append(", with ratio = ").append(selectedRatio)
                   .append(", expected ratio = ").append(currentRatio);
        }

        // The preferred size recorded is always the fixed 960x540 default, not the chosen size.
        DebugInfo.getInstance().put("cameraPreferredSize", defaultSize);
        DebugInfo debugInfo = DebugInfo.getInstance();
        StringBuilder selectedSizes = new StringBuilder();
        // Null entries are written as "null" so the listing still shows every slot.
        for (int counter = 0; counter < choices.length; counter++) {
            selectedSizes.append((choices[counter] != null ? choices[counter] : "null"))
                         .append(", ");
        }
        debugInfo.info.put("cameraAvailableSizes", selectedSizes.toString());

        DebugInfo.getInstance().put("cameraPreviewSize", optimalSize);

        return optimalSize;
    }

    /**
     * Returns 1 only for 0; any other input, such as 5 or -1, gives 0.
     */
    public static int toggleBinary(int binary) {
        return binary == 0 ? 1 : 0;
    }

}
