/*
 * Marks a folder listing as ready with its result, or as failed with an exception.
 */
package com.TelvoNia.Einkaufen5.view.dropbox.internal

import com.dropbox.core.v2.files.ListFolderResult

interface DropboxListing {
    class Ready(val result: ListFolderResult) : DropboxListing
    class Error(val e: Exception) : DropboxListing
}
