// Stand-in for the konfetti library (not served): one burst of confetti as the deals tab sets it up.
package nl.dionsegijn.konfetti.core

import nl.dionsegijn.konfetti.core.emitter.EmitterConfig

data class Party(
    val angle: Int,
    val spread: Int,
    val speed: Float,
    val maxSpeed: Float,
    val damping: Float,
    val colors: List<Int>,
    val position: Position,
    val emitter: EmitterConfig,
)
