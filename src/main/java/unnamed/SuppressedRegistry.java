/*
 * Shared state for SuppressedAwareDumper: a concurrent map from identity-keyed weak references to
 * suppressed throwables, plus the queue where collected references appear for purging.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

final class SuppressedRegistry {
    /**
     * Initial capacity 16, load factor 0.75 and a concurrency level of 10 concurrent updaters.
     */
    public final ConcurrentHashMap<ThrowableRef, List<Throwable>> suppressedByThrowable = new ConcurrentHashMap<>(16, 0.75f, 10);
    public final ReferenceQueue<Throwable> referenceQueue = new ReferenceQueue<>();

    SuppressedRegistry() {
    }
}
