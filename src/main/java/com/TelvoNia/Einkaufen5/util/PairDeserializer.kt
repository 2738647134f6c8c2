/*
 * Turns a JSON array back into an androidx Pair. Every element is read as a DsShoppingListItem,
 * which matches the two-element arrays that PairSerializer writes.
 */
package com.TelvoNia.Einkaufen5.util

import androidx.core.util.Pair

import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer

class PairDeserializer : JsonDeserializer<Pair<*, *>>() {

    override fun deserialize(jsonParser: JsonParser, deserializationContext: DeserializationContext): Pair<*, *> {
        val arr = jsonParser.readValueAs(Array<DsShoppingListItem>::class.java)
        // Elements past index 1 are dropped, and an array with fewer than two elements makes this
        // indexing throw.
        return Pair(arr[0], arr[1])
    }
}
