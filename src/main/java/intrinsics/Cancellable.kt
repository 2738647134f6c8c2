package intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * Resumes [completion] with [e] as failure and rethrows it.
 * A [DispatchException] is unwrapped to its cause first.
 */
private fun resumeWithFailureAndRethrow(completion: Continuation<*>, e: Throwable) {
    // The cause of a DispatchException is reported and rethrown, not the wrapper itself.
    val reportException = if (e is DispatchException) e.cause else e
    // The completion is resumed with the failure before rethrowing, so it always learns of the
    // failure even if the caller also catches the exception.
    completion.resumeWith(Result.failure(reportException))
    throw reportException
}

/**
 * Runs [block]; any exception is reported to [completion] and rethrown.
 */
private inline fun runSafely(completion: Continuation<*>, block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        resumeWithFailureAndRethrow(completion, e)
    }
}

/**
 * Resumes this already created continuation through its interceptor as a cancellable coroutine.
 * Exceptions are reported to [fatalCompletion].
 */
fun Continuation<Unit>.resumeCancellableWithUnit(fatalCompletion: Continuation<*>) =
    runSafely(fatalCompletion) {
        // Wrapping the call means an exception thrown during dispatch completes fatalCompletion
        // rather than leaving it waiting forever.
        intercepted().resumeCancellableWith(Result.success(Unit))
    }

/**
 * Similar to [kotlin.coroutines.startCoroutine], but resumes the coroutine through [resumeCancellableWith].
 */
public fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R,
    completion: Continuation<T>
) =
    runSafely(completion) {
        // Creating the coroutine without interception and then calling intercepted() makes the
        // first resume run through the dispatcher, with a cancellation check before the body
        // starts.
        createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit))
    }

/**
 * Similar to [kotlin.coroutines.startCoroutine], but resumes the coroutine through [resumeCancellableWith].
 */
@InternalCoroutinesApi
public fun <T> (suspend () -> T).startCoroutineCancellable(completion: Continuation<T>) =
    runSafely(completion) {
        // Same as the receiver version, for a block that has no receiver.
        createCoroutineUnintercepted(completion).intercepted().resumeCancellableWith(Result.success(Unit))
    }
