package unnamed;

public abstract class ApiOptions implements Options, Cloneable {
    public boolean forceRefresh;

    public abstract ApiOptions copy();

    /**
     * clone delegates to copy, so every subclass defines how it is duplicated.
     */
    @Override
    public Object clone() {
        return copy();
    }

    public ApiOptions() {
    }
}
