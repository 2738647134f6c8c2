// Stand-in for the konfetti library (not served): how long a burst lasts and how many pieces a second it emits.
package nl.dionsegijn.konfetti.core.emitter

import java.util.concurrent.TimeUnit

class Emitter(val duration: Long, val timeUnit: TimeUnit) {
    fun perSecond(amount: Int): EmitterConfig = EmitterConfig(timeUnit.toMillis(duration), amount)
}

data class EmitterConfig(val emittingTimeMillis: Long, val amountPerSecond: Int)
