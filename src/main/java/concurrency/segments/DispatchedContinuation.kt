/*
 * Continuation wrapping a delegate: resumeCancellable goes through the delegate's interceptor,
 * resumeDirect resumes the delegate at once, each with runCatchingResult(value).
 */
package concurrency.segments

import coroutines.api.Continuation
import coroutines.api.CoroutineContext
import coroutines.frames.CoroutineStackFrame
import coroutines.intrinsics.intercepted
import coroutines.runtime.AbstractContinuation
import coroutines.runtime.runCatchingResult

open class DispatchedContinuation<T>(
    @JvmField val delegate: Continuation<T>,
    context: CoroutineContext
) : AbstractContinuation<T>(context, true), CoroutineStackFrame {

    final override fun isDispatchNeeded() = true
    /**
     * Null when the delegate is not a stack frame.
     */
    final override val callerFrame get() = delegate as? CoroutineStackFrame

    override fun resumeCancellable(value: Any?) = resumeCancellableWith(delegate.intercepted(), runCatchingResult(value))

    override fun resumeDirect(value: Any?) {
        delegate.resumeWith(runCatchingResult(value))
    }

}
