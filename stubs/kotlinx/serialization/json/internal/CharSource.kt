// Stand-in for kotlinx-serialization-json's internal CharSource (not on the class path), which the kotlinx/ copy's CodePointReader implements.
package kotlinx.serialization.json.internal

/**
 * A source of chars that fills a buffer, like a Reader.
 */
internal interface CharSource {
    /**
     * Reads up to [count] chars into [buffer] from [bufferOffset]; returns how many it read, or -1 at the end.
     */
    fun read(buffer: CharArray, bufferOffset: Int, count: Int): Int
}
