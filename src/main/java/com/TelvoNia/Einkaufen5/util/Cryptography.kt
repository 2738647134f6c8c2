/*
 * Encrypts and decrypts strings with AES in CTR mode, using the shared KEY and text encoded as
 * lowercase hex. encrypt draws a fresh 16-byte IV and returns "ivhex:cipherhex". decrypt splits on
 * the colon and uses the leading hex as the IV; input without that prefix falls back to the fixed
 * IV. Both methods report any exception to Crashlytics and return null instead of throwing.
 */
package com.TelvoNia.Einkaufen5.util

import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.nio.charset.StandardCharsets
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object Cryptography {
    // 24-byte AES key; set the real key here
    private val KEY = ByteArray(24)
    // The IV of values stored before each value got its own; decrypt still reads those.
    private val IV = byteArrayOf(
        0x00, 0x01, 0x02, 0x03, 0x00, 0x01, 0x02, 0x03,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x01
    )
    private const val HEX_DIGITS = "0123456789abcdef"

    /**
     * Decodes two characters per byte, high nibble first, so "1f" becomes 0x1f. Odd-length input
     * reads past the end and throws, which both callers turn into a null result.
     */
    private fun hexToBytes(s: String): ByteArray {
        val len = s.length
        val data = ByteArray(len / 2)
        var i = 0
        while (i < len) {
            data[i / 2] = ((Character.digit(s[i], 16) shl 4) +
                    Character.digit(s[i + 1], 16)).toByte()
            i += 2
        }
        return data
    }

    /**
     * Encodes only the first length bytes. The byte is sign-extended to Int, but masking each
     * nibble with 0x0f keeps every index in 0..15, so byte -1 gives "ff".
     */
    private fun bytesToHex(data: ByteArray, length: Int): String {
        val sb = StringBuilder()
        for (i in 0 until length) {
            val j = data[i].toInt()
            sb.append(HEX_DIGITS[(j shr 4) and 0x0f])
            sb.append(HEX_DIGITS[j and 0x0f])
        }
        return sb.toString()
    }

    fun decrypt(input: String): String? {
        var result: String?
        try {
            val sk = SecretKeySpec(KEY, "AES")
            val parts = input.split(":")
            // Exactly two parts means "iv:cipher". A value without a colon is treated entirely as
            // ciphertext under the fixed IV.
            val iv = IvParameterSpec(if (parts.size == 2) hexToBytes(parts[0]) else IV)
            val c = Cipher.getInstance("AES/CTR/NoPadding")
            c.init(Cipher.DECRYPT_MODE, sk, iv)
            val baos = ByteArrayOutputStream()
            val out = CipherOutputStream(baos, c)
            out.write(hexToBytes(parts.last()))
            // Closing the stream pushes the cipher's final output into baos, so it must happen
            // before baos is read. CTR has no padding, so the plaintext has as many bytes as the
            // ciphertext.
            out.close()
            result = baos.toByteArray().toString(StandardCharsets.UTF_8)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            result = null
        }
        return result
    }

    fun encrypt(input: String): String? {
        var result: String?
        try {
            val sk = SecretKeySpec(KEY, "AES")
            // A new random IV on every call means equal inputs give different outputs. The IV
            // travels in the result so decrypt can reuse it.
            val ivBytes = ByteArray(16).also { SecureRandom().nextBytes(it) }
            val iv = IvParameterSpec(ivBytes)
            val c = Cipher.getInstance("AES/CTR/NoPadding")
            c.init(Cipher.ENCRYPT_MODE, sk, iv)
            val bias = ByteArrayInputStream(input.toByteArray(StandardCharsets.UTF_8))
            val inn = CipherInputStream(bias, c)
            val baos = ByteArrayOutputStream()
            var buffer: Int = 0
            // The lambda stores the next byte in buffer and returns it. read() returns -1 at end
            // of stream, which stops the loop.
            while ({ buffer = inn.read(); buffer}() >= 0) {
                baos.write(buffer)
            }
            val binaryData = baos.toByteArray()
            // Each value keeps its own IV before a colon; an empty value stays empty.
            result = if (binaryData.isEmpty()) "" else bytesToHex(ivBytes, ivBytes.size) + ":" + bytesToHex(binaryData, binaryData.size)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            result = null
        }
        return result
    }
}
