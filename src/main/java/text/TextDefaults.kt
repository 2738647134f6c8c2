package text

/**
 * The empty text, e.g. to clear an input field.
 */
fun String.Companion.getEmptyText(): String = ""
