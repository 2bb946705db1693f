// Stand-in for library-internal code that the first commit names tasks.SuccessListener; only the members its callers use.
// Evidently Play services tasks' OnSuccessListener.
package tasks;

public interface SuccessListener {
    void onSuccess(Object result);
}
