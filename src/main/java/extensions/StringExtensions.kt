package extensions

/**
 * The empty text.
 */
fun String.Companion.empty(): String = ""

/**
 * The stored name of a GENERAL category, shop or unit: it is saved empty, and screens show the
 * localised default name for an empty one.
 */
fun String.Companion.getDefaultName(): String = ""

/**
 * The stored name of a GENERAL entry, as [getDefaultName].
 */
fun String.Companion.defaultString(): String = ""
