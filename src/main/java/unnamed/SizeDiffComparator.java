package unnamed;

import android.util.Pair;

import java.util.Comparator;

/*
This comparator compares two pairs primarily by the first element of the pair. If the two first elements are equal, then the comparison is fallen back to second element (size, compared by area), trying to select the smaller one.
*/
final class SizeDiffComparator implements Comparator {

    private AreaComparator areaComparator = new AreaComparator();

    @Override
    public final int compare(Object o, Object o1) {
        Pair<Float, CameraSize> a = (Pair<Float, CameraSize>)o;
        Pair<Float, CameraSize> b = (Pair<Float, CameraSize>)o1;
        // Ratio gaps are compared first; equal gaps fall back to area, so Collections.min picks
        // the smaller size.
        float diff = a.first - b.first;
        if (diff == 0) {
            return AreaComparator.compareArea(a.second, b.second);
        }
        if (diff > 0) {
            return 1;
        }
        return -1;
    }
}
