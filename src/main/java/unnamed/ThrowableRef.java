/*
 * Weak reference to a throwable that compares by object identity, so it can serve as a map key
 * without keeping the throwable alive.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

final class ThrowableRef extends WeakReference<Throwable> {
    private final int identityHash;

    public ThrowableRef(Throwable referant, ReferenceQueue<Throwable> queue) {
        super(referant, queue);
        // Rejects null because an identity key needs an object.
        if (referant == null) {
            throw new NullPointerException("The referent cannot be null");
        }
        // Captured once, so hashCode stays the same after the referent is collected and the map
        // entry can still be removed.
        this.identityHash = System.identityHashCode(referant);
    }

    @Override
    public final int hashCode() {
        return this.identityHash;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        ThrowableRef throwableRef = (ThrowableRef) obj;
        // Both the cached hash and the current referent must match; because of the short-circuit,
        // get is called only when the hashes agree.
        if (this.identityHash == throwableRef.identityHash && get() == throwableRef.get()) {
            return true;
        }
        return false;
    }
}
