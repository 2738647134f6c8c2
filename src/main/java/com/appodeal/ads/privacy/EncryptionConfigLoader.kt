package com.appodeal.ads.privacy

import com.appodeal.ads.storage.CampaignStorage
import com.appodeal.ads.storage.ConsentStorage

/**
 * Reads the encryption config from [ConsentStorage], falling back to strict mode on failure.
 */
internal class EncryptionConfigLoader(
    private val storage: ConsentStorage,
) {

    /**
     * Uses the shared CampaignStorage instance as the backing storage.
     */
    internal constructor() : this(CampaignStorage.instance)

    /**
     * Any exception from storage yields STRICT with no key; a stored mode other than 1 also means
     * STRICT.
     */
    fun loadConfig(): EncryptionConfig = runCatching {
        EncryptionConfig(
            mode = if (storage.mode() == 1) EncryptionMode.ENCRYPT else EncryptionMode.STRICT,
            blobKey = storage.blobKey(),
        )
    }.getOrDefault(EncryptionConfig(EncryptionMode.STRICT, null))
}
