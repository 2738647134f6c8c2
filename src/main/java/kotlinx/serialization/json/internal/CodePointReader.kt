package kotlinx.serialization.json.internal

/**
 * CharSource that converts single code points to chars with surrogate pairs support.
 *
 * The reader keeps a small intermediate state to handle the case when read call
 * is called with char array with size 1 or does not have enough space to write both chars
 * of a surrogate pair.
 */
internal abstract class CodePointReader : CharSource {
    // Optional character in case of leaked surrogate pair
    private var pendingLowSurrogate: Char? = null

    /**
     * Returns true if no more symbols are available.
     */
    abstract fun isDone(): Boolean

    /**
     * Reads the next code point. Code points above [Char.MAX_VALUE] are split into a surrogate pair by [read].
     */
    abstract fun nextCodePoint(): Int

    /**
     * The pending low surrogate is always written first, so a pair split across two calls stays in
     * order; this assumes count is at least 1.
     */
    final override fun read(buffer: CharArray, bufferOffset: Int, count: Int): Int {
        var pos = 0
        val pendingSurrogate = pendingLowSurrogate
        if (pendingSurrogate != null) {
            buffer[bufferOffset] = pendingSurrogate
            pendingLowSurrogate = null
            ++pos
        }

        while (pos < count && !isDone()) {
            val c = nextCodePoint()
            if (c <= Char.MAX_VALUE.toInt()) {
                buffer[bufferOffset + pos] = c.toChar()
                ++pos
                continue
            }
            // Handle surrogate pair
            val lowSurrogate = ((c and 0x3FF) + 0xDC00).toChar()
            // Worked example: for U+1F600, the high half is 0x7D + 0xD7C0 = 0xD83D and the low
            // half is 0x200 + 0xDC00 = 0xDE00.
            buffer[bufferOffset + pos] = ((c ushr 10) + 0xD7C0).toChar()
            ++pos
            // When the buffer fills after the high surrogate, the low half is kept for the next
            // call and the loop stops, since pos now equals count.
            if (pos >= count) {
                pendingLowSurrogate = lowSurrogate
                continue
            }
            buffer[bufferOffset + pos] = lowSurrogate
            ++pos
        }

        // -1 signals end of input only when nothing was written, including no pending surrogate.
        if (pos > 0) return pos
        return -1
    }
}
