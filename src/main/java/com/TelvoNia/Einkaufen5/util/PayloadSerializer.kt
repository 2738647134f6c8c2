/*
 * Serializes any object to JSON bytes with the shared Jackson mapper and encodes them as URL-safe
 * Base64 without line breaks; a serialization failure is reported to Crashlytics and yields null
 * instead.
 */
package com.TelvoNia.Einkaufen5.util

import android.util.Base64

import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.fasterxml.jackson.core.JsonProcessingException
import com.google.firebase.crashlytics.FirebaseCrashlytics

object PayloadSerializer {
    fun toBase64Json(payload: Any): String? = try {
        String(
            Base64.encode(JsonMapper.mapper.writeValueAsBytes(payload), Base64.NO_WRAP or Base64.URL_SAFE),
            Charsets.UTF_8,
        )
    } catch (e: JsonProcessingException) {
        FirebaseCrashlytics.getInstance().recordException(e)
        e.printStackTrace()
        null
    }
}
