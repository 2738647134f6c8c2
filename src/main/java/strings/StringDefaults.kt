package strings

/**
 * The stored name of a GENERAL category, shop or unit: it is saved empty, and screens show the
 * localised default name for an empty one.
 */
fun String.Companion.defaultString(): String = ""
