package callbacks

/**
 * The two answers of a yes/no dialog: the first (yes, OK) and the second (later, skip).
 */
interface SyncListener {
    fun onSyncStarted()

    fun onSyncFinished()
}
