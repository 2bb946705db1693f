// Stand-in for library-internal code that the first commit names consent.ConsentState; only the members its callers use.
// Evidently UMP consent: the consent information's request-in-progress flag and its lock.
package consent;

public class ConsentState {
    public final Object lock = new Object();
    /** Guarded by lock. */
    public boolean isUpdating;
}
