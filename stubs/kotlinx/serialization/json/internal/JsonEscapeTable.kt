// Stand-in for kotlinx-serialization-json's internal escape table (not on the class path), used by the kotlinx/ copy's JsonWriter and app/jsonio.
package kotlinx.serialization.json.internal

/**
 * The escape sequence of each char that JSON strings must escape, by char code; null where the char stays as it is.
 */
internal object JsonEscapeTable {
    val escapeSequences: Array<String?> = arrayOfNulls<String>('\\'.code + 1).also { table ->
        for (code in 0 until 0x20) {
            table[code] = "\\u" + code.toString(16).padStart(4, '0')
        }
        table['\b'.code] = "\\b"
        table['\t'.code] = "\\t"
        table['\n'.code] = "\\n"
        table['\u000C'.code] = "\\f"
        table['\r'.code] = "\\r"
        table['"'.code] = "\\\""
        table['\\'.code] = "\\\\"
    }
}
