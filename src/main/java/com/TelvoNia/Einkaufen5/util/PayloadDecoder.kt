package com.TelvoNia.Einkaufen5.util

import android.util.Base64
import com.TelvoNia.Einkaufen5.model.datastructures.DsEncryptedPayload
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper

/**
 * Reads what PayloadSerializer.toBase64Json writes: the URL-safe Base64 of a payload's JSON.
 */
object PayloadDecoder {
    fun parse(base64Json: String): DsEncryptedPayload? {
        val json = Base64.decode(base64Json.trim(), Base64.NO_WRAP or Base64.URL_SAFE)
        return JsonMapper.mapper.readValue(json, DsEncryptedPayload::class.java)
    }
}
