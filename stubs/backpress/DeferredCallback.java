// Stand-in for library-internal code that the first commit names backpress.DeferredCallback; only the members its callers use.
// Evidently androidx.activity's deferred report callback (FullyDrawnReporter's posted runnable).
package backpress;

public interface DeferredCallback extends Runnable {
    /** Runs the callback that was deferred. */
    static void dispatch(DeferredCallback callback) {
        callback.run();
    }
}
