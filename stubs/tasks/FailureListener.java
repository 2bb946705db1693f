// Stand-in for library-internal code that the first commit names tasks.FailureListener; only the members its callers use.
// Evidently Play services tasks' OnFailureListener.
package tasks;

public interface FailureListener {
    void onFailure(Exception exception);
}
