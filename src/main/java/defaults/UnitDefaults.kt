package defaults

/**
 * The name stored for the GENERAL unit: empty, shown in the user's language by the views.
 */
fun String.Companion.defaultUnitName(): String = ""
