/*
 * Runs one automatic Dropbox backup as a foreground service. onStartCommand shows an ongoing
 * notification, then launches backup() on an IO coroutine. backup() writes an export through
 * BackupWriter, waits for BackupExportCallback to complete a CompletableDeferred with the file
 * name, and uploads that file. The status it returns decides two things: whether the next run is
 * stored a week ahead or cleared, and whether an error is reported by notification or, with
 * notifications disabled, by Toast.
 */
package com.TelvoNia.Einkaufen5.util.service

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.widget.Toast
import callbacks.FileCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.backup.BackupWriter
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.AutomaticBackupNotifications
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.view.dropbox.internal.AutoBackupSettings
import com.TelvoNia.Einkaufen5.view.dropbox.internal.DropboxClient
import com.TelvoNia.Einkaufen5.view.dropbox.internal.DropboxComponent
import com.TelvoNia.Einkaufen5.view.dropbox.internal.UploadResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import extensions.uploadPath
import java.time.LocalDateTime
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ServiceAutomaticBackup : Service() {

	private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

	/**
	 * Bridges BackupWriter's callback to a coroutine. Only onFileSelected matters: it completes
	 * the deferred that backup() awaits with the written file name, and text updates are ignored.
	 */
	class BackupExportCallback(private val exportDeferred: CompletableDeferred<String>) : FileCallback {
		override fun onTextChanged(text: String) {
		}

		override fun onFileSelected(fileName: String) {
			exportDeferred.complete(fileName)
		}
	}

	override fun onBind(intent: Intent): IBinder? {
		return null
	}

	override fun onCreate() {
	}

	override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
		val notManager = getSystemService(NotificationManager::class.java)
		if (!notManager.areNotificationsEnabled()) {
			if (Looper.myLooper() == null) Looper.prepare()
			Toast.makeText(
				this,
				R.string.notif_automatic_backup_description,
				Toast.LENGTH_SHORT
			).show()
		}

		// API 34 and later receive the data-sync service type here; older versions use the
		// two-argument overload with the same notification.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			startForeground(
				1007,
				AutomaticBackupNotifications().buildOngoing(this),
				ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
			)
		} else {
			startForeground(
				1007,
				AutomaticBackupNotifications().buildOngoing(this),
			)
		}

		scope.launch(Dispatchers.IO) {
			val status = backup()

			// The ongoing notification (id 1007) is removed in both outcomes. The error
			// notification below uses id 1003, so removing the foreground notification does not
			// remove it.
			stopForeground(Service.STOP_FOREGROUND_REMOVE)

			if (status == 1) {//	Success
				// A success pushes the next run a week out, stored as an ISO LocalDateTime string.
				// A run finishing at 09:30 stores 09:30 seven days later.
				val nextSchedule = LocalDateTime.now().plusDays(7)
				AppSettings.getInstance(this@ServiceAutomaticBackup).setString(
					"weekly_backup_upload_next_scheduled_time",
					nextSchedule.toString()
				)
			} else {//	Error
				AppSettings.getInstance(this@ServiceAutomaticBackup).removePreference(
					"weekly_backup_upload_next_scheduled_time"
				)

				// With notifications off, the error is shown as a Toast, on the main thread like the
				// start message.
				if (!notManager.areNotificationsEnabled()) {
					Handler(Looper.getMainLooper()).post {
						Toast.makeText(
							this@ServiceAutomaticBackup,
							R.string.notification_automatic_backup_error_description,
							Toast.LENGTH_SHORT,
						).show()
					}
				} else {
					val notif = AutomaticBackupNotifications().buildError(this@ServiceAutomaticBackup)
					notManager.notify(1003, notif)
				}
			}
		}

		return START_NOT_STICKY
	}

	private fun getDropboxComponent() : DropboxComponent = (applicationContext as SingletonApp).dropboxSync
	private fun getDropboxClient() : DropboxClient = getDropboxComponent().dropboxClient()
	private fun getAutoBackupSettings() : AutoBackupSettings = getDropboxComponent().autoBackupSettings()

	/**
	 * Returns 1 only when automatic backup is enabled, the export is written and the upload yields
	 * UploadResult.Success. Every other path returns 0, so a disabled setting also clears the
	 * schedule and reports an error.
	 */
	private suspend fun backup(): Int {//0 = error, 1 = success
		return try {
			// Skip when automatic backup is not enabled
			if (!getAutoBackupSettings().isAutomaticBackupEnabled()) {
				return 0
			}

			val appContext = applicationContext

			BackupWriter.deleteOldExports(appContext)

			val resultDeferred = CompletableDeferred<String>()
			val callback = BackupExportCallback(resultDeferred)

			val userName = SingletonApp.getInstance().userName

			val exportClass = BackupWriter(
				callback,
				contentResolver,
				userName,
				appContext,
				true,
			)
			// writeBackup does not hand back the file. Its name arrives through the callback, so
			// the await below suspends until onFileSelected runs.
			exportClass.writeBackup()

			// Wait until 'callback' returns with result
			val backupFileName = resultDeferred.await()
			val backupFile = BackupWriter.getBackupFile(appContext, backupFileName)

			val ret = withContext(Dispatchers.IO) {
				getDropboxClient().upload(backupFile, String.uploadPath())
			}

			// The local export is deleted only after a successful upload; after a failed upload it
			// stays on disk.
			if (ret is UploadResult.Success) {
				backupFile.delete()
				1//	Success
			} else {
				0//	Error
			}
		} catch (e: Exception) {
			// Exceptions are logged to Crashlytics and turned into status 0. The caller still
			// clears the schedule and reports the error.
			FirebaseCrashlytics.getInstance().recordException(e)
			e.printStackTrace()

			0
		}
	}

}
