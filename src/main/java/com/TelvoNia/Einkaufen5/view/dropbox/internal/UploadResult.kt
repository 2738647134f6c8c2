package com.TelvoNia.Einkaufen5.view.dropbox.internal

import com.dropbox.core.v2.files.FileMetadata

/**
 * Outcome of an upload to Dropbox: the stored file's metadata or the exception that stopped it.
 */
sealed class UploadResult {
    data class Success(val metadata: FileMetadata) : UploadResult()
    data class Failure(val exception: Exception) : UploadResult()
}
