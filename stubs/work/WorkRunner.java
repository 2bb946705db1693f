// Stand-in for library-internal code that the first commit names work.WorkRunner; only the members its callers use.
// Evidently WorkManager: work that runs on its task executor.
package work;

import workexec.TaskExecutorImpl;

public interface WorkRunner extends Runnable {
    TaskExecutorImpl getExecutor();
}
