/*
 * Holds five event name strings as public, mutable fields with preset default values.
 */
package unnamed;

public final class ExperimentEvents {
    public String setEvent = "_exp_set";
    public String activateEvent = "_exp_activate";
    public String timeoutEvent = "_exp_timeout";
    public String expireEvent = "_exp_expire";
    public String clearEvent = "_exp_clear";
}
