/*
 * Code point of the double quote that wraps each JSON string value.
 */
package app.jsonio

internal object JsonConstants {
    const val QUOTE: Int = 34
}
