package com.TelvoNia.Einkaufen5.util

/**
 * The search filter of the recipe and item lists: a name matches when it contains the query,
 * ignoring case and the query's outer spaces. An empty or missing query matches every name.
 */
object StringMatcher {
    fun matches(name: String?, query: String?): Boolean {
        val trimmedQuery = query?.trim() ?: return true
        if (trimmedQuery.isEmpty()) return true
        return name?.contains(trimmedQuery, ignoreCase = true) == true
    }
}
