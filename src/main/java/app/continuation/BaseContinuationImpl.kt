package app.continuation

import app.core.Outcome
import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * The base of a compiled coroutine body, as Kotlin's own (internal) BaseContinuationImpl: a resume
 * runs invokeSuspend with the raw result (the value, or the failure Outcome.failure makes) and
 * hands what it returns to the completion, unless the body suspended again.
 */
abstract class BaseContinuationImpl(@JvmField val completion: Continuation<Any?>?) : Continuation<Any?>, Serializable {
    abstract fun invokeSuspend(result: Any?): Any?

    protected open fun releaseIntercepted() {
    }

    open fun create(completion: Continuation<*>): Continuation<Unit> =
        throw UnsupportedOperationException("create(Continuation) has not been overridden")

    open fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        throw UnsupportedOperationException("create(Any?;Continuation) has not been overridden")

    final override fun resumeWith(result: Result<Any?>) {
        var current = this
        var param = raw(result)
        while (true) {
            val next = current.completion ?: error("Trying to resume continuation without completion")
            val outcome: Result<Any?> = try {
                val value = current.invokeSuspend(param)
                if (value === COROUTINE_SUSPENDED) return
                Result.success(value)
            } catch (exception: Throwable) {
                Result.failure(exception)
            }
            current.releaseIntercepted()
            if (next is BaseContinuationImpl) {
                current = next
                param = raw(outcome)
            } else {
                next.resumeWith(outcome)
                return
            }
        }
    }

    private fun raw(result: Result<Any?>): Any? = result.exceptionOrNull()?.let { Outcome.failure(it) } ?: result.getOrNull()
}
