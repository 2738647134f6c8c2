/*
 * Encrypts and decrypts text in a hybrid scheme. encryptMessage encrypts the UTF-8 text with a
 * fresh 128-bit AES key in CBC mode and wraps that key with an RSA public key using OAEP (SHA-1,
 * MGF1). It puts both Base64 parts into a DsEncryptedPayload and returns it serialized by
 * ObjectEncoder.toBase64Json. decryptMessage reverses this, but it takes the payload object rather
 * than that encoded string, plus a Base64 PKCS#8 private key. Both sides must agree on the two
 * transformations and on the IV, which each builds as a new 16-byte array. No state is shared
 * between calls, and each caught crypto exception is recorded and yields null.
 */
package com.TelvoNia.Einkaufen5.util

import android.util.Base64
import com.TelvoNia.Einkaufen5.model.datastructures.DsEncryptedPayload
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.nio.charset.StandardCharsets
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object PayloadCrypto {

    /**
     * Returns the decoded UTF-8 text, or null on any of the caught crypto exceptions. Other
     * exceptions, such as malformed Base64 (IllegalArgumentException), are not caught and reach
     * the caller.
     */
    fun decryptMessage(dsEncryptedPayload: DsEncryptedPayload, thePrivateKey: String?): String? {
        try {
            // Obtain a PrivateKey object from the private key byte string, which should be in PKCS#8 format.
            val keySpec = PKCS8EncodedKeySpec(Base64.decode(thePrivateKey, Base64.NO_WRAP))
            val keyFactory = KeyFactory.getInstance("RSA")
            val privateKey = keyFactory.generatePrivate(keySpec)

            // Decrypt with RSA an AES symmetrical key used to encrypt the message
            val encryptRsaEcbPkcsPadding =
                Cipher.getInstance("RSA/ECB/OAEPWithSHA1AndMGF1Padding")
            // The RSA private key unwraps the AES key from the payload's key field. A wrong
            // private key or altered data fails here with BadPaddingException, and the method
            // returns null.
            encryptRsaEcbPkcsPadding.init(Cipher.DECRYPT_MODE, privateKey)
            val decryptedAesKeyByteString = encryptRsaEcbPkcsPadding.doFinal(
                Base64.decode(dsEncryptedPayload.key, Base64.NO_WRAP)
            )
            // The unwrapped bytes are used as the AES key as-is. The 16 bytes produced by
            // encryptMessage give AES-128.
            val skeySpec =
                SecretKeySpec(decryptedAesKeyByteString, 0, decryptedAesKeyByteString.size, "AES")

            // Decrypt the message
            val decryptedAesKey = skeySpec.encoded
            val keys = SecretKeySpec(decryptedAesKey, "AES")
            val decryptAesCbcPkcsPadding =
                Cipher.getInstance("AES/CBC/PKCS5Padding")

            // This IV must equal the one encryptMessage used, and its 16 bytes match the AES block
            // size.
            val iv = ByteArray(16)
            decryptAesCbcPkcsPadding.init(Cipher.DECRYPT_MODE, keys, IvParameterSpec(iv))

            // CBC with PKCS5 removes the padding here. A wrong AES key typically surfaces as
            // BadPaddingException.
            val decryptedMsgByteString = decryptAesCbcPkcsPadding.doFinal(
                Base64.decode(dsEncryptedPayload.message, Base64.NO_WRAP)
            )

            return String(decryptedMsgByteString, StandardCharsets.UTF_8)
        } catch (e: NoSuchAlgorithmException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        } catch (e: InvalidKeySpecException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        } catch (e: InvalidKeyException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        } catch (e: NoSuchPaddingException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        } catch (e: IllegalBlockSizeException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        } catch (e: BadPaddingException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        } catch (e: InvalidAlgorithmParameterException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
        return null
    }

    /**
     * Returns the Base64 JSON payload, or null on a caught crypto error. A new AES key is
     * generated on every call, so encrypting the same text twice gives different output.
     */
    fun encryptMessage(message: String, thePublicKey: String?): String? {

        try {
            val keygen = KeyGenerator.getInstance("AES")
            // A 16-byte key fits within a single RSA-OAEP block for any RSA key of 512 bits or
            // more.
            keygen.init(128)
            val key = keygen.generateKey()
            val keys = key.getEncoded()

            val skeySpec = SecretKeySpec(keys, "AES")
            val cipherAes = Cipher.getInstance("AES/CBC/PKCS5Padding")

            val iv = ByteArray(16)
            cipherAes.init(Cipher.ENCRYPT_MODE, skeySpec, IvParameterSpec(iv))
            // Example of PKCS5 padding: 5 UTF-8 bytes pad to one 16-byte block, and exactly 16
            // bytes pad to 32, because a full padding block is always added.
            val msgBytesArray = message.toByteArray(StandardCharsets.UTF_8)
            val encryptedMessage = Base64.encodeToString(
                cipherAes.doFinal(msgBytesArray),
                Base64.NO_WRAP
            )

            // The public key must be Base64 of an X.509 SubjectPublicKeyInfo encoding.
            val publicKeyByteStringRaw = Base64.decode(thePublicKey, Base64.NO_WRAP)

            val publicKeySpec = X509EncodedKeySpec(publicKeyByteStringRaw)
            val keyFactory = KeyFactory.getInstance("RSA")
            val publicKey = keyFactory.generatePublic(publicKeySpec)

            val encryptRsaEcbPkcsPadding =
                Cipher.getInstance("RSA/ECB/OAEPWithSHA1AndMGF1Padding")
            encryptRsaEcbPkcsPadding.init(Cipher.ENCRYPT_MODE, publicKey)
            // Only the AES key goes through RSA, so the message length is not limited by the RSA
            // key size.
            val encryptedAesKey = Base64.encodeToString(
                encryptRsaEcbPkcsPadding.doFinal(key.getEncoded()),
                Base64.NO_WRAP
            )

            // The wrapped key comes first and the encrypted message second. These are the key and
            // message fields that decryptMessage reads.
            val dsEncryptedPayload = DsEncryptedPayload(encryptedAesKey, encryptedMessage)
            return ObjectEncoder.toBase64Json(dsEncryptedPayload)
        } catch (e: NoSuchAlgorithmException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        } catch (e: InvalidKeyException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        } catch (e: NoSuchPaddingException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        } catch (e: IllegalBlockSizeException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        } catch (e: BadPaddingException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        } catch (e: InvalidKeySpecException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        } catch (e: InvalidAlgorithmParameterException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
        return null
    }
}
