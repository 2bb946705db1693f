package app.util

object ThreadUtils {
    /** Runs [block] on a new thread with the given name. */
    fun startThread(name: String, block: () -> Unit): Thread = Thread(block, name).apply { start() }
}
