/*
 * Maps a type name to its CmpType, or None when nothing matches.
 */
package com.appodeal.consent

internal object CmpTypeLookup {

    fun fromTypeName(typeName: String?): CmpType {
        return CmpType.entries.firstOrNull { it.typeName == typeName } ?: CmpType.None
    }
}
