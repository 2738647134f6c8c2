/*
 * Encryption counts as enabled only in ENCRYPT mode with a non-empty blobKey.
 */
package com.appodeal.ads.privacy

internal data class EncryptionConfig(
    val mode: EncryptionMode,
    val blobKey: String?,
) {
    val isEncryptionEnabled: Boolean get() = mode == EncryptionMode.ENCRYPT && !blobKey.isNullOrEmpty()
}
