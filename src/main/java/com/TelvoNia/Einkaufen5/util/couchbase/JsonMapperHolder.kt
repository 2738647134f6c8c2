/*
 * Holds one shared Jackson mapper with Kotlin support, set to fail on unknown JSON properties.
 * Both the field and getMapper return that same instance.
 */
package com.TelvoNia.Einkaufen5.util.couchbase

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper

object JsonMapperHolder {

    @JvmField
    val mapper: ObjectMapper = jacksonObjectMapper().apply {
        // With this on, reading JSON that has a field the target class lacks throws instead of
        // skipping the field.
        this@apply.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, true)
    }

    fun getMapper(): ObjectMapper = mapper
}
