/*
 * Writes an androidx Pair as a two-element JSON array, first value then second. Jackson serializes
 * each value by its runtime type.
 */
package com.TelvoNia.Einkaufen5.util

import androidx.core.util.Pair

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.databind.SerializerProvider

class PairSerializer : JsonSerializer<Pair<*, *>>() {

    override fun serialize(pair: Pair<*, *>, jsonGenerator: JsonGenerator, serializerProvider: SerializerProvider) {
        // The size hint of 2 tells the generator the array length before any element is written.
        jsonGenerator.writeStartArray(pair, 2)
        jsonGenerator.writeObject(pair.first)
        jsonGenerator.writeObject(pair.second)
        jsonGenerator.writeEndArray()
    }
}
