// Stand-in for library-internal code that the first commit names consent.ListenerBinder; only the members its callers use.
// Evidently UMP consent: a listener binding. TypedHolder overrides nothing beyond ResultBinder's
// createInstance, so this declares no member.
package consent;

public interface ListenerBinder {
}
