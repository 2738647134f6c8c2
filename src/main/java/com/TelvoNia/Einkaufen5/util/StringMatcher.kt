package com.TelvoNia.Einkaufen5.util

/**
 * Search-field matching for the item and recipe lists: a name matches when it contains the query,
 * ignoring case and the query's surrounding blanks.
 */
object StringMatcher {
    fun matches(text: String?, query: String): Boolean {
        return text != null && text.contains(query.trim(), ignoreCase = true)
    }
}
