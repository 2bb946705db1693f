// Stand-in for library-internal code that the first commit names app.features.ApiFeature; only the members its callers use.
// Evidently Play services' common Feature: a named API feature.
package app.features;

public class ApiFeature {
    public final String name;

    public ApiFeature(String name) {
        this.name = name;
    }
}
