package app.cast

/** Tells the discovery listener, on the thread it is posted to, that discovery failed. */
class ReportErrorRunnable(
    private val manager: DlnaManager,
    private val error: Throwable,
    private val kind: Int,
) : Runnable {
    override fun run() {
        manager.listener?.onDiscoveryError(error.message ?: error.toString())
    }
}
