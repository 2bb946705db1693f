// Stand-in for library-internal code that the first commit names consent.ModuleRegistry; only the members its callers use.
// Evidently UMP consent: the registry's default module spec (null until one is registered).
package consent;

public final class ModuleRegistry {
    public static volatile Object defaultSpec;

    private ModuleRegistry() {}
}
