/*
 * Orders camera sizes by pixel area, multiplying width by height in long arithmetic so large sizes
 * cannot overflow before the sign is taken.
 */
package unnamed;

import java.util.Comparator;

final class AreaComparator implements Comparator {

    public static int compareArea(CameraSize lhs, CameraSize rhs) {
        long left = (long)lhs.width * lhs.height;
        long right = (long)rhs.width * rhs.height;
        return Long.signum(left - right);
    }

    @Override
    public final int compare(Object o, Object o1) {
        return AreaComparator.compareArea((CameraSize)o, (CameraSize)o1);
    }
}
