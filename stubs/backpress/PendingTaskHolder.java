// Stand-in for library-internal code that the first commit names backpress.PendingTaskHolder; only the members its callers use.
// Evidently androidx.activity's ComponentActivity draw-time executor: the task waiting to run.
package backpress;

public class PendingTaskHolder {
    public Runnable pendingTask;
}
