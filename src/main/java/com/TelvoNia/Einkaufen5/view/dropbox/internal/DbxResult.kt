/*
 * Holds the outcome of a folder listing: either the Dropbox listing result or the Dropbox
 * exception raised instead.
 */
package com.TelvoNia.Einkaufen5.view.dropbox.internal

import com.dropbox.core.DbxException
import com.dropbox.core.v2.files.ListFolderResult

internal sealed class DbxResult {
    data class Success(val result: ListFolderResult) : DbxResult()
    data class Failure(val exception: DbxException) : DbxResult()
}
