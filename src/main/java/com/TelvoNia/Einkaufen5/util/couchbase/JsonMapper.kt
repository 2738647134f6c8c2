/*
 * Provides one shared Jackson mapper with Kotlin support; the field and both getters return that
 * same object.
 */
package com.TelvoNia.Einkaufen5.util.couchbase

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper

/**
 * Shared Jackson mapper that ignores unknown properties and empty beans.
 */
object JsonMapper {

    @JvmField
    val mapper: ObjectMapper = jacksonObjectMapper()

    fun getMapper(): ObjectMapper = mapper

    fun getInstance(): ObjectMapper = mapper

    /**
     * This runs after mapper is built, because it is declared later in the object; from then on,
     * unknown JSON properties and empty beans no longer throw.
     */
    init {
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
    }
}
