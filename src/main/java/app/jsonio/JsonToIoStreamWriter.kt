/*
 * Implements the serialization library's JsonWriter on a kotlinx.io Sink and writes output
 * straight into it, with no buffer of its own. Numbers and raw text are written as UTF-8 strings,
 * and single chars are written as code points.
 */
package app.jsonio

import kotlinx.io.Sink
import kotlinx.io.writeCodePointValue
import kotlinx.io.writeString
import kotlinx.serialization.json.internal.JsonEscapeTable
import kotlinx.serialization.json.internal.JsonWriter

/**
 * Writes JSON to a kotlinx.io [Sink].
 */
internal class JsonToIoStreamWriter(private val sink: Sink) : JsonWriter {
    override fun writeLong(value: Long) {
        writeRawString(value.toString())
    }

    override fun writeRawString(text: String) {
        sink.writeString(text)
    }

    override fun writeChar(char: Char) {
        sink.writeCodePointValue(char.code)
    }

    override fun writeString(text: String) {
        sink.writeCodePointValue(JsonConstants.QUOTE)

        var lastPos = 0
        var pos = 0
        while (pos < text.length) {
            val ch = text[pos]
            // A character is escaped only if its code falls inside the escape table and has an
            // entry there; all others, including non-ASCII, are copied as they are. For input a"b,
            // "a" is flushed first, then the quote's escape is written, lastPos becomes 2, and the
            // final write adds "b".
            if (ch.code < JsonEscapeTable.escapeSequences.size && JsonEscapeTable.escapeSequences[ch.code] != null) {
                // if string contains symbols to escape, print collected part of the line and
                // then escaping token
                sink.writeString(text, lastPos, pos)
                val replacement = JsonEscapeTable.escapeSequences[ch.code]
                sink.writeString(replacement!!, 0, replacement.length)
                lastPos = pos + 1
            }
            pos++
        }
        sink.writeString(text, lastPos, text.length)
        sink.writeCodePointValue(JsonConstants.QUOTE)
    }

    /**
     * Leaves the sink open and unflushed, because the caller owns it.
     */
    override fun release() {
        // no-op
    }
}
