// Stand-in for library-internal code that the first commit names tasks.TaskAction; only the members its callers use.
// Evidently a WorkManager task: kind names the action; the one used (25) runs its target's work.
package tasks;

public class TaskAction implements Runnable {
    public final int kind;
    public final Object target;

    public TaskAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((Runnable) target).run();
    }
}
