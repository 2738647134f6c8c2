package app.coroutines

import java.time.Duration
import java.time.temporal.ChronoUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.selects.SelectBuilder
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Convert a [Duration] to whole milliseconds for the millisecond-based kotlinx.coroutines timeout and flow APIs.
 * Clamps negative/zero to 0, positive values up to one millisecond to 1, and overflow to [Long.MAX_VALUE].
 */
private fun Duration.toMillisClamped(): Long = when {
    this <= Duration.ZERO -> 0L
    // toMillis truncates, so a positive 500 µs would become 0 and time out at once; such values
    // are rounded up to 1.
    this <= ChronoUnit.MILLIS.duration -> 1L
    // Long.MAX_VALUE milliseconds is 9223372036854775 seconds plus 807 ms, so any duration at or
    // past that is clamped here instead of overflowing in toMillis.
    seconds >= Long.MAX_VALUE / 1000 && (seconds != Long.MAX_VALUE / 1000 || nano >= 807_000_000) -> Long.MAX_VALUE
    else -> toMillis()
}

@FlowPreview
fun <T> Flow<T>.debounceTimeout(timeout: Duration): Flow<T> = debounce(timeout.toMillisClamped())

suspend fun delayFor(duration: Duration) = delay(duration.toMillisClamped())

/** Clause-form timeout for use inside `select { ... }` blocks. */
fun <R> SelectBuilder<R>.onTimeoutOf(duration: Duration, block: suspend () -> R) =
    onTimeout(duration.toMillisClamped(), block)

@FlowPreview
fun <T> Flow<T>.sampleEvery(period: Duration): Flow<T> = sample(period.toMillisClamped())

suspend fun <T> withTimeoutOf(duration: Duration, block: suspend CoroutineScope.() -> T): T =
    withTimeout(duration.toMillisClamped(), block)

suspend fun <T> withTimeoutOrNullOf(duration: Duration, block: suspend CoroutineScope.() -> T): T? =
    withTimeoutOrNull(duration.toMillisClamped(), block)
