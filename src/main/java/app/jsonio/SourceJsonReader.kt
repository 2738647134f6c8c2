package app.jsonio

import kotlinx.io.Source
import kotlinx.io.e
import kotlinx.serialization.json.internal.y_2

/**
 * A JSON code point reader that reads from a kotlinx.io [Source].
 */
class SourceJsonReader(private val source: Source) : y_2() {
    override fun c(): Int {
        return source.e()
    }

    /**
     * True once the source has no more bytes, which ends reading.
     */
    override fun b(): Boolean {
        return source.exhausted()
    }
}
