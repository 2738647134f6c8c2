/*
 * Immutable key and value pair that is attached to records as a tag.
 */
package com.moloco.sdk.acm

data class EventTag(val key: String, val value: String)
