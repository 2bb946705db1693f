// Stand-in for library-internal code that the first commit names consent.LazyInstance; only the members its callers use.
// Evidently UMP consent: a provider that creates its instance when asked.
package consent;

public interface LazyInstance {
    Object createInstance();
}
