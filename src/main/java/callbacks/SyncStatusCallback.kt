/*
 * One callback that reports a file system modification with an integer status.
 */
package callbacks

interface SyncStatusCallback {
    fun onFileSystemModified(status: Int)
}
