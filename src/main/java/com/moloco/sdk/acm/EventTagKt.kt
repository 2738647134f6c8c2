/*
 * Formats a tag as its key and value joined by a colon.
 */
package com.moloco.sdk.acm

fun EventTag.toKeyValueString(): String {
    return "$key:$value"
}
