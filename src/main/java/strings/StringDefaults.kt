package strings

/*
 * Default texts: empty, shown in the user's language by the views.
 */

fun String.Companion.getDefault(): String = ""

fun String.Companion.getString(): String = ""

fun String.Companion.defaultString(): String = ""

fun String.Companion.getDefaultString(): String = ""

fun String.Companion.loadStaticString(): String = ""

fun String.Companion.getDefaultGroupName(): String = ""
