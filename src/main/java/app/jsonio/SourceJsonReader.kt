package app.jsonio

import kotlinx.io.Source
import kotlinx.io.readCodePointValue
import kotlinx.serialization.json.internal.CodePointReader

/**
 * A JSON code point reader that reads from a kotlinx.io [Source].
 */
internal class SourceJsonReader(private val source: Source) : CodePointReader() {
    override fun nextCodePoint(): Int {
        return source.readCodePointValue()
    }

    /**
     * True once the source has no more bytes, which ends reading.
     */
    override fun isDone(): Boolean {
        return source.exhausted()
    }
}
