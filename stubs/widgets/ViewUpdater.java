// Stand-in for library-internal code that the first commit names widgets.ViewUpdater; only the members its callers use.
package widgets;

public interface ViewUpdater {
    void update();
}
