package util

object ThreadUtils {
    /** Runs [task] on a new thread with the given name. */
    @JvmStatic
    fun runNamed(name: String, task: Runnable) = Thread(task, name).start()
}
