// Stand-in for library-internal code that the first commit names consent.ResultBinder; only the members its callers use.
// Evidently UMP consent: a provider binding; TypedHolder overrides createInstance.
package consent;

public interface ResultBinder {
    Object createInstance();
}
