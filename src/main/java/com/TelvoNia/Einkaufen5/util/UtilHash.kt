/*
 * Produces lowercase hex MD5 hashes of UTF-8 text and 12-character lowercase alphanumeric
 * identifiers. toShortId hashes its input and keeps the first 12 hex characters, while
 * generateRandomId picks 12 random characters. Both pass their result through validateUserId,
 * which returns null for anything that is not exactly 12 characters of a-z and 0-9.
 */
package com.TelvoNia.Einkaufen5.util

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object UtilHash {

    private const val hexHashLength: Int = 32

    const val idLength: Int = 12

    private const val digestAlgorithm: String = "MD5"

    private fun validateUserId(id: String): String? {
        return if (id.length == idLength && id.matches(Regex("[a-z0-9]+"))) {
            id
        } else {
            null
        }
    }

    private fun encodeFallback(userInputBytes: ByteArray): String {
        return Md5Digest.computeDigest(userInputBytes).toHexString() }

    private fun md5Hex(userInputBytes: ByteArray): String? {
        return try {
            val m: MessageDigest = MessageDigest.getInstance(digestAlgorithm)
            val digest = m.digest(userInputBytes)
            val sb = StringBuilder()
            for (aDigest in digest) {
                // Or-ing with 0x100 forces three hex digits so the substring keeps two with a
                // leading zero: byte 0x0A becomes 0x10A, "10a", then "0a".
                val h = Integer.toHexString((0xFF and aDigest.toInt()) or 0x100)
                sb.append(h.substring(1, 3))
            }
            sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            null
        }
    }

    /**
     * Method for hashing a userId.
     * @param userId: Raw userId
     * @return hex-encoded hash of the userId.
     */
    fun hashUserId(userId: String): String {
        return hashUserInput(userId)
    }

    /**
     * General Hashing method.
     */
    fun hashUserInput(userInput: String): String {
        val userInputBytes: ByteArray = userInput.toByteArray(StandardCharsets.UTF_8)
        // If the platform lacks MD5, md5Hex yields null and the same bytes go to encodeFallback
        // instead.
        return md5Hex(userInputBytes) ?: encodeFallback(userInputBytes)
    }

    fun toShortId(userInput: String?): String? {
        if (userInput.isNullOrEmpty()) return null
        val hex = hashUserInput(userInput)
        // An MD5 digest is 16 bytes, so its hex string is 32 characters; any other length is
        // rejected.
        if (hex.length != hexHashLength) return null
        return validateUserId(hex.substring(0, idLength).lowercase())
    }

    fun generateRandomId(): String? {
        val chars = ('a'..'z') + ('0'..'9')
        val value = (1..idLength)
            .map { chars[kotlin.random.Random.nextInt(0, chars.size)] }
            .joinToString("")
        return validateUserId(value)
    }
}
