// Stand-in for library-internal code that the first commit names consent.DelegateHolder; only the members its callers use.
// Evidently UMP consent: a holder of the delegate a provider is built on.
package consent;

public class DelegateHolder {
    public Object delegate;
}
