/*
 * Turns a field map into JSON, XORs its bytes with the session UUID's bytes, and encodes the
 * result with the injected codec.
 */
package com.appodeal.ads.privacy

import org.json.JSONObject
import java.util.LinkedHashMap

internal class FieldsEncoder(
    private val base64: Codec,
) {

    fun encodeFields(fields: LinkedHashMap<String, Any?>, sessionUuid: String): String? {
        // An empty UUID must return early, because xor takes the index modulo the key length.
        if (fields.isEmpty() || sessionUuid.isEmpty()) return null
        val json = JSONObject(fields).toString()
        return base64.encode(xor(json.toByteArray(), sessionUuid.toByteArray()))
    }

    private fun xor(data: ByteArray, key: ByteArray): ByteArray {
        val keyLen = key.size
        return ByteArray(data.size) { i -> (data[i].toInt() xor key[i % keyLen].toInt()).toByte() }
    }
}
