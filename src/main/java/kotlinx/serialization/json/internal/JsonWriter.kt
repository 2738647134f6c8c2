package kotlinx.serialization.json.internal

internal interface JsonWriter {

    public fun writeLong(value: Long)

    public fun writeChar(char: Char)

    public fun writeString(text: String)

    public fun writeRawString(text: String)

    public fun release()

    companion object JsonEscaper {
        /**
         * Passes [text] to [writeImpl] with char-by-char scanning. Runs without escaping characters are passed as
         * ranges of [text], every escaping character is replaced by its escape sequence.
         *
         * This function uses [JsonEscapeTable] to make a decision to escape or not
         */
        public fun escape(text: String, writeImpl: (text: String, startIndex: Int, endIndex: Int) -> Unit) {
            val length = text.length
            var lastPos = 0

            // Iterate via string, copy all escaped and processed substrings
            for (i in 0 until length) {
                val c = text[i]
                // Chars whose code is beyond the table size are never escaped and stay in the
                // current unescaped run.
                if (c.code < JsonEscapeTable.escapeSequences.size && JsonEscapeTable.escapeSequences[c.code] != null) {
                    // The unescaped run before this char is flushed first, so the output keeps the
                    // order of the source text.
                    writeImpl(text, lastPos, i)
                    val escapedChar = JsonEscapeTable.escapeSequences[c.code]!!
                    writeImpl(escapedChar, 0, escapedChar.length)
                    lastPos = i + 1
                }
            }
            // The trailing run is always flushed, even when it is empty, so writeImpl may receive
            // an empty range.
            writeImpl(text, lastPos, text.length)
        }
    }
}
