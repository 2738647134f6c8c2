/*
 * Converts between kotlin.time.Instant and java.time.Instant by copying epoch seconds and
 * nanosecond-of-second, so both directions keep full nanosecond precision.
 */
package app.time

import java.time.Instant
import kotlin.time.ExperimentalTime

@OptIn(ExperimentalTime::class)
@SinceKotlin("2.3")
fun kotlin.time.Instant.toInstant(): Instant {
    return Instant.ofEpochSecond(epochSeconds, nanosecondsOfSecond.toLong())
}

@OptIn(ExperimentalTime::class)
@SinceKotlin("2.3")
fun Instant.toKotlinInstant(): kotlin.time.Instant {
    return kotlin.time.Instant.fromEpochSeconds(this.epochSecond, this.nano)
}
