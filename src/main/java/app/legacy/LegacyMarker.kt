/*
 * Exposes a static method that does nothing when called.
 */
package app.legacy

object LegacyMarker {

    @SinceKotlin("1.6")
    @JvmStatic
    fun noop() {}
}
