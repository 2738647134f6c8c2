// Stand-in for the konfetti library (not served): where a burst starts, as fractions of the view.
package nl.dionsegijn.konfetti.core

sealed class Position {
    data class Relative(val x: Double, val y: Double) : Position()
}
