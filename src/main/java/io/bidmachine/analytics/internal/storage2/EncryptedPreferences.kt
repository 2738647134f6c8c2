/*
 * Stores string pairs in SharedPreferences, passing both key and value through
 * StringDecoder.encode, and decodes values when reading them back. Keys are encoded on every call,
 * so a get finds what put wrote. A stored value that fails to decode is read as the default.
 */
package io.bidmachine.analytics.internal.storage2

import android.content.Context
import android.content.SharedPreferences
import io.bidmachine.analytics.internal.reflect.StringDecoder
import io.bidmachine.util.readString
import io.bidmachine.util.writeString

// Keys and values are stored in encoded form.
internal class EncryptedPreferences private constructor(private val prefs: SharedPreferences) : PreferenceStorage {

    constructor(
        context: Context,
        name: String = "BidMachinePrefExt",
        mode: Int = Context.MODE_PRIVATE
    ) : this(context.getSharedPreferences(name, mode))

    override fun put(
        key: String,
        value: String?
    ) = prefs.writeString(encrypt(key), value?.let(::encrypt))

    override fun get(
        key: String,
        defaultValue: String?
    ): String? {
        // A missing entry and a failed decode both give defaultValue, and the default is returned
        // as given, without decoding.
        return prefs.readString(encrypt(key), null)?.let(::decrypt) ?: defaultValue
    }

    private fun decrypt(input: String): String? {
        return runCatching { StringDecoder.decode(input) }.getOrNull()
    }

    private fun encrypt(input: String): String {
        return StringDecoder.encode(input)
    }
}
