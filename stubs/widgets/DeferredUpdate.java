// Stand-in for library-internal code that the first commit names widgets.DeferredUpdate; only the members its callers use.
package widgets;

public interface DeferredUpdate {
    void apply();
}
