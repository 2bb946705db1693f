// Stand-in for library-internal code that the first commit names tasks.CanceledListener; only the members its callers use.
// Evidently Play services tasks' OnCanceledListener.
package tasks;

public interface CanceledListener {
    void onCanceled();
}
