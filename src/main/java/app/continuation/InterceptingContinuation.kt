/*
 * Keeps a continuation's coroutine context and lazily wraps the continuation with that context's
 * interceptor, caching the wrapper until releaseIntercepted hands it back.
 */
package app.continuation

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

abstract class InterceptingContinuation(
    completion: Continuation<Any?>?,
    private val _context: CoroutineContext?
) : BaseContinuationImpl(completion) {
    override val context: CoroutineContext
        get() = _context!!

    @Transient
    private var intercepted: Continuation<Any?>? = null

    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    // Wraps this continuation for the context's dispatcher once and caches the result.
    fun intercepted(): Continuation<Any?> =
            intercepted
                    ?: run {
                        val interceptor = context[ContinuationInterceptor.Key]
                        val continuation = interceptor?.interceptContinuation(this) ?: this
                        continuation.also { intercepted = continuation }
                    }

    public override fun releaseIntercepted() {
        val intercepted = intercepted
        if (intercepted != null && intercepted !== this) {
            // Only a wrapper the interceptor produced is released; a cached value equal to this
            // needs no release.
            context[ContinuationInterceptor.Key]!!.releaseInterceptedContinuation(intercepted)
        }
        // A later intercepted() then returns this marker rather than wrapping again.
        this.intercepted = CompletedContinuation as Continuation<Any?>
    }
}
