package extensions

import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/*
 * Default texts. The fixed GENERAL shop, category and unit carry an empty name, which the views
 * show in the user's language.
 */

fun String.Companion.empty(): String = ""

val String.Companion.EMPTY: String
    get() = ""

fun String.Companion.default(): String = ""

fun String.Companion.defaultValue(): String = ""

fun String.Companion.defaultString(): String = ""

fun String.Companion.getDefaultString(): String = ""

fun String.Companion.defaultName(): String = ""

fun String.Companion.getDefaultName(): String = ""

fun String.Companion.getGeneralName(): String = ""

fun String.Companion.defaultCategoryName(): String = ""

fun String.Companion.getGeneralUnitName(): String = ""

/**
 * Now in UTC, ISO-8601, for example "2024-03-01T10:00:00Z".
 */
fun String.Companion.currentUtcDateTime(): String =
    ZonedDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX"))

/** The Dropbox folder automatic backups go to: the app folder's root. */
fun String.Companion.uploadPath(): String = ""
