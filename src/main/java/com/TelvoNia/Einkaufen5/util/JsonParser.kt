/*
 * Turns Base64-encoded JSON payloads into objects with the shared Jackson mapper, targeting either
 * a generic TypeReference or a runtime Class, and returns null when mapping fails.
 */
package com.TelvoNia.Einkaufen5.util

import android.util.Base64
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.fasterxml.jackson.core.type.TypeReference
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.IOException

object JsonParser {


    fun <T> decode2(base64EncodedPayload: String?, type: TypeReference<T>): T? {
        // Decoding runs outside the try, so a Base64 error propagates to the caller; only mapping
        // errors produce null.
        val decodedBytes = Base64.decode(base64EncodedPayload, Base64.DEFAULT)
        val decodedJson = String(decodedBytes, Charsets.UTF_8)

        try {
            return JsonMapper.getMapper().readValue(decodedJson, type )
        }catch (e: Exception){
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        return null
    }

    fun decodeToClass(base64EncodedPayload: String?, clazz: Class<*>): Any? {

        val decodedBytes: ByteArray
        val decodedJson: String
        try {
            decodedBytes = Base64.decode(base64EncodedPayload, Base64.DEFAULT)
            decodedJson = String(decodedBytes, Charsets.UTF_8)

            return JsonMapper.getMapper().readValue(decodedJson, clazz)
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()

        }
        return null
    }


}
