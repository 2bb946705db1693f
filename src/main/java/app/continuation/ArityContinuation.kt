/*
 * Suspend-lambda continuation that carries a fixed arity as a function object; with no completion,
 * toString renders it as a lambda.
 */
package app.continuation

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class ArityContinuation
constructor(override val arity: Int, completion: Continuation<Any?>?) :
        InterceptingContinuation(completion), FunctionBase<Any?> {
    override fun toString(): String =
            if (completion == null) Reflection.renderLambdaToString(this)
            else super.toString()
}
