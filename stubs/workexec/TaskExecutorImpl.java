// Stand-in for library-internal code that the first commit names workexec.TaskExecutorImpl; only the members its callers use.
// Evidently WorkManager's WorkManagerTaskExecutor: runs tasks on its background executor.
package workexec;

import java.util.concurrent.Executor;

public class TaskExecutorImpl {
    private final Executor backgroundExecutor;

    public TaskExecutorImpl(Executor backgroundExecutor) {
        this.backgroundExecutor = backgroundExecutor;
    }

    public void executeTask(Runnable task) {
        backgroundExecutor.execute(task);
    }
}
