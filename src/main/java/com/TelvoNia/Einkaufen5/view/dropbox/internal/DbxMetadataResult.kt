/*
 * Holds the outcome of a metadata request: either a list of Dropbox metadata entries or the
 * Dropbox exception that was raised.
 */
package com.TelvoNia.Einkaufen5.view.dropbox.internal

import com.dropbox.core.DbxException
import com.dropbox.core.v2.files.Metadata

internal sealed class DbxMetadataResult {
    data class Success(val result: List<Metadata>) : DbxMetadataResult()
    data class Failure(val exception: DbxException) : DbxMetadataResult()
}
