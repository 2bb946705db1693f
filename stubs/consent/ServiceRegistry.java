// Stand-in for library-internal code that the first commit names consent.ServiceRegistry; only the members its callers use.
// Evidently UMP consent's Preconditions.checkNotNull.
package consent;

public final class ServiceRegistry {
    private ServiceRegistry() {}

    public static <T> T checkNotNull(T reference) {
        if (reference == null) throw new NullPointerException("null reference");
        return reference;
    }
}
