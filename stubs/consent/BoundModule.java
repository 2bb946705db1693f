// Stand-in for library-internal code that the first commit names consent.BoundModule; only the members its callers use.
// Evidently UMP consent: a module spec bound to its owner.
package consent;

public class BoundModule {
    private final Object owner;
    private final Object spec;

    public BoundModule(Object owner, Object spec) {
        this.owner = owner;
        this.spec = spec;
    }
}
