package callbacks

/**
 * Answers of the prompts that ask before sync-related steps: go on, or skip.
 */
interface SyncListener {
    fun onSyncStarted()

    fun onSyncFinished()
}
