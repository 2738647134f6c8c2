package app.jsonio

import kotlinx.io.Sink
import kotlinx.io.n
import kotlinx.io.p
import kotlinx.io.r
import kotlinx.serialization.json.internal.o1_2
import kotlinx.serialization.json.internal.z_2

/**
 * Writes JSON to a kotlinx.io [Sink].
 */
class JsonToIoStreamWriter(private val sink: Sink) : z_2 {
    /**
     * Written as bare decimal text, without quotes.
     */
    override fun writeLong(value: Long) {
        c(value.toString())
    }

    override fun c(text: String) {
        sink.r(text)
    }

    override fun a(char: Char) {
        sink.n(char.code)
    }

    /**
     * An empty string writes just two quotes.
     */
    override fun b(text: String) {
        sink.n(JsonConstants.QUOTE)

        var lastPos = 0
        var pos = 0
        while (pos < text.length) {
            val ch = text[pos]
            // Characters whose code is past the end of the table are written unchanged. A
            // character with a non-null entry is replaced by that entry.
            if (ch.code < o1_2.b().size && o1_2.b()[ch.code] != null) {
                // if string contains symbols to escape, print collected part of the line and
                // then escaping token
                sink.p(text, lastPos, pos)
                val replacement = o1_2.b()[ch.code]
                sink.p(replacement!!, 0, replacement.length)
                // Example: for a three-character text with a replaced character at index 1, index
                // 0 is written, then the replacement, then writing resumes from index 2.
                lastPos = pos + 1
            }
            pos++
        }
        // Flushes the remaining characters after the last replacement.
        sink.p(text, lastPos, text.length)
        sink.n(JsonConstants.QUOTE)
    }

    /**
     * Leaves the sink open, so its owner must close it.
     */
    override fun release() {
        // no-op
    }
}
