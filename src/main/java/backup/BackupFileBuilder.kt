package backup

import android.content.Context
import com.TelvoNia.Einkaufen5.controller.backup.BackupExporter
import java.io.File
import java.io.IOException

/**
 * Builds the backup file of the given document channel for an upload.
 */
class BackupFileBuilder(private val source: String, private val context: Context) {

    /** Writes the backup file; throws IOException when it can't be written. */
    fun build(): File = BackupExporter(source, context).createBackupFile()
        ?: throw IOException("Backup file could not be written")

    fun createBackupFile(): File = build()
}
