package unnamed;

/**
 * Builds a "ClassName{name=value, ...}" description of an object, one named value at a time.
 */
public final class ToStringHelper {
    private final Object instance;
    private final StringBuilder values = new StringBuilder();

    public ToStringHelper(Object instance) {
        this.instance = AppUtils.checkNotNull(instance);
    }

    /** Appends a named value; values are listed in the order they were added. */
    public ToStringHelper add(String name, Object value) {
        if (values.length() > 0) {
            values.append(", ");
        }
        values.append(AppUtils.checkNotNull(name)).append('=').append(value);
        return this;
    }

    @Override
    public String toString() {
        return instance.getClass().getSimpleName() + '{' + values + '}';
    }
}
