/*
 * Lets the user link a Dropbox account, schedule a weekly backup upload, upload a backup at once,
 * or switch automatic backups off. onResume picks the linked or unlinked layout depending on
 * whether an access token exists. When a token becomes available, the account is fetched, and a
 * periodic WorkManager job tagged WEEKLY_BACKUP_UPLOADER is enqueued unless a next-upload time is
 * already stored. That stored "weekly_backup_upload_next_scheduled_time" value is the shared
 * marker for "already scheduled". The failing upload paths and the disable button clear it, along
 * with the "dropbox-automatic-backups" preferences, and cancel the tagged work. A one-time icon
 * animation plays after the first layout pass.
 */
package com.TelvoNia.Einkaufen5.view.settings

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.navigation.ActivityNavigator
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTheme
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.util.view.SdkVersionChecker
import com.TelvoNia.Einkaufen5.view.dropbox.DropboxAccountTask
import com.TelvoNia.Einkaufen5.view.dropbox.DropboxActivity
import com.TelvoNia.Einkaufen5.view.dropbox.DropboxClientHolder
import com.TelvoNia.Einkaufen5.view.dropbox.WorkerWeeklyBackupUploader
import com.dropbox.core.DbxException
import com.dropbox.core.android.AuthActivity
import com.dropbox.core.v2.files.WriteMode
import com.dropbox.core.v2.users.FullAccount
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import org.threeten.bp.LocalDateTime

import backup.BackupFileBuilder
import app.binding.ActSetupAutomaticBackupsBinding

/**
 * Activity for allowing automatic backups to dropbox.
 */
open class ActSetupAutomaticBackups : DropboxActivity() {
    /**
     * Set in onCreate and null until then.
     */
    private var _binding: ActSetupAutomaticBackupsBinding? = null

    /**
     * Reading this before onCreate has inflated the binding throws a NullPointerException.
     */
    val binding: ActSetupAutomaticBackupsBinding
        get() = _binding!!

    //region setup
    override fun onAccessTokenAvailable() {
        // Needs DropboxClientHolder.client to be set when the token callback arrives. The account
        // lookup runs as a task, and its success callback decides whether to schedule the weekly
        // job.
        DropboxAccountTask(DropboxClientHolder.client!!, object : DropboxAccountTask.AccountCallback {
            override fun onAccountReceived(account: FullAccount?) {

                // Check if already scheduled.
                val prefs = AppSettings.getInstance(this@ActSetupAutomaticBackups)
                // The stored next-upload time marks the weekly job as already enqueued. Returning
                // here stops every later token callback from adding a second periodic request.
                if (prefs.getString("weekly_backup_upload_next_scheduled_time", null) != null) {
                    return
                }

                // Stored in LocalDateTime.toString form, exactly seven days after now, which
                // showNextUploadDate parses back with LocalDateTime.parse.
                AppSettings.getInstance(this@ActSetupAutomaticBackups).setString(
                        "weekly_backup_upload_next_scheduled_time",
                        LocalDateTime.now().plusDays(7).toString())
                // Refreshes the label at once, because the linked layout may already have been
                // shown before this value existed.
                showNextUploadDate()

                // The job runs only with a network connection. It repeats every 7 days, and a
                // failed run retries with exponential backoff starting at 30000 ms (about 30 s,
                // then 60 s, then 120 s). The WEEKLY_BACKUP_UPLOADER tag is what the other paths
                // in this class use to cancel it.
                val constraints = Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()

                // Create weekly request.
                val worker= PeriodicWorkRequest.Builder(
                        WorkerWeeklyBackupUploader::class.java,
                        7, TimeUnit.DAYS)
                        .setConstraints(constraints)
                        .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30000L, TimeUnit.MILLISECONDS)
                        .addTag("WEEKLY_BACKUP_UPLOADER")
                        .build()

                // Schedule.
                WorkManager.getInstance(this@ActSetupAutomaticBackups)
                        .enqueue(worker)
            }

            @SuppressLint("ApplySharedPref")
            override fun onError(e: java.lang.Exception?) {
                // If the account cannot be read, the screen drops back to the unlinked layout and
                // the stored "access-token" entry is removed synchronously with commit().
                setUnlinkedViews()

                val sp = getSharedPreferences("dropbox-automatic-backups", MODE_PRIVATE)
                sp.edit()
                        .remove("access-token")
                        .commit()

                e!!.printStackTrace()
            }
        }).execute()
    }
    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before the layout is inflated so the inflated views use it.
        ThemeHelper.applyTheme(this)

        _binding = ActSetupAutomaticBackupsBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // Listener setup, theme colour and animation all read the binding, so they must run after
        // setContentView.
        setupClickListeners()
        applyDarkThemeColor()
        setupLayoutAnimation()

    }

    private fun applyDarkThemeColor() {
        val theme = AppSettings.getInstance(this).theme
        // The check matches any stored theme name that contains DARK_THEME_1's name,
        // case-sensitively; only then does the backup-now button get white text.
        if (theme.contains(EnumTheme.DARK_THEME_1.name, false)) {
            binding.backupNowButton.setTextColor(
                ContextCompat.getColor(this, android.R.color.white))
        }
    }

    override fun onResume() {
        super.onResume()

        // Determine which layout we should show, linked or not linked.
        if (super.hasAccessToken()) {
            setLinkedViews()
        } else {
            setUnlinkedViews()
        }
    }

    /**
     * Shows only the login button and the description; setLinkedViews sets the exact opposite
     * visibility for the same six views.
     */
    private fun setUnlinkedViews() {
        binding.loginButton.visibility = View.VISIBLE
        binding.descriptionText.visibility = View.VISIBLE
        binding.nextBackupTimeText.visibility = View.GONE
        binding.isEnabledText.visibility = View.GONE
        binding.backupNowButton.visibility = View.GONE
        binding.deactivateButton.visibility = View.GONE
    }

    private fun setLinkedViews() {
        binding.loginButton.visibility = View.GONE
        binding.descriptionText.visibility = View.GONE
        binding.nextBackupTimeText.visibility = View.VISIBLE
        binding.isEnabledText.visibility = View.VISIBLE
        binding.backupNowButton.visibility = View.VISIBLE
        binding.deactivateButton.visibility = View.VISIBLE

        // Fills the next-upload label, which is blank if no upload has been scheduled yet.
        showNextUploadDate()
    }

    //region methods
    private fun showNextUploadDate() {
        val prefs = AppSettings.getInstance(this)
        // The value written by onAccessTokenAvailable is read back here; when it is missing, the
        // label is set to an empty string.
        if (prefs.getString("weekly_backup_upload_next_scheduled_time", null) != null) {
            val next = prefs.getString("weekly_backup_upload_next_scheduled_time", null)!!

            val nextDate = LocalDateTime.parse(next)

            // Only the date part is shown, in the long localized style; the time of day is
            // dropped.
            binding.nextBackupTimeText.text = String.format(getString(R.string.automatic_backup_next_upload_date),
                    nextDate.toLocalDate().format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG)))
        } else {
            binding.nextBackupTimeText.text = ""
        }
    }
    //endregion

    //region finish
    override fun finish() {
        super.finish()

        // Must run after super.finish() so the Navigation component's pop animations replace the
        // default exit transition.
        ActivityNavigator.applyPopAnimationsToPendingTransition(this)
    }
    //endregion

    private fun setupLayoutAnimation() {
        // Start animation when everything is set up.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself after the first layout pass, so the animation runs once.
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Runs after layout so that getLocationOnScreen, width and height return measured
                // values rather than zeros.
                runIconAnimation(this@ActSetupAutomaticBackups)
            }
        })
    }
    //region button click listeners

    @SuppressLint("ApplySharedPref")
    private fun setupClickListeners() {
        binding.loginButton.setOnClickListener { linkDropboxAccount(it) }
        binding.backupNowButton.setOnClickListener { onBackupNowClicked(it) }
        binding.deactivateButton.setOnClickListener { onDisableBackupClicked(it) }
    }

    private fun linkDropboxAccount(v: View) {
        // Starts the Dropbox sign-in flow; the resulting token is handled later through
        // onAccessTokenAvailable.
        DropboxActivity.startAuthentication(this, "DROPBOX_APP_KEY")
    }

    private fun onBackupNowClicked(v: View) {
        Toast.makeText(this, getString(R.string.creating_and_uploading_backup), Toast.LENGTH_SHORT).show()

        // Building the file and uploading it run on a worker thread, because both do disk and
        // network I/O. Every UI step is posted back with runOnUiThread.
        Thread {
            // Create backup file
            val file = BackupFileBuilder(SingletonApp.getInstance().documentChannel, this).createBackupFile()

            // Upload it to dropbox
            try {
                // use() closes the stream after the upload and also when it throws. The file goes
                // to the Dropbox root under its own name, and OVERWRITE replaces any file already
                // there with that name.
                FileInputStream(file).use { inputStream ->

                    DropboxClientHolder.client?.files()?.uploadBuilder("/${file.name}")
                            ?.withMode(WriteMode.OVERWRITE)
                            ?.uploadAndFinish(inputStream)

                    // Notify user about success.
                    runOnUiThread {
                        Toast.makeText(this, getString(R.string.backup_stored_successfully_in_dropbox), Toast.LENGTH_SHORT).show()
                    }
                }

            } catch (e: DbxException) {
                // Any Dropbox error switches automatic backups off completely. It cancels the
                // weekly work, wipes the backup preferences (deleteSharedPreferences needs API 24;
                // older versions clear the file instead) and removes the next-upload marker. It
                // then posts error notification 1003 and records the exception.
                runOnUiThread {
                    WorkManager.getInstance(this).cancelAllWorkByTag("WEEKLY_BACKUP_UPLOADER")
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        deleteSharedPreferences("dropbox-automatic-backups")
                    } else {
                        val sp = getSharedPreferences("dropbox-automatic-backups", MODE_PRIVATE)
                        sp.edit()
                                .clear()
                                .commit()
                    }
                    AppSettings.getInstance(this).removePreference("weekly_backup_upload_next_scheduled_time")


                    // Show error notification.
                    val notification = createErrorNotification(this)
                    // Notification id 1003 is fixed, so a later failure replaces the earlier error
                    // notification instead of adding a second one.
                    val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager?
                    manager?.notify(1003, notification)


                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }
            } catch (e: IOException) {
                // An I/O failure, for example while reading the backup file, performs the same
                // teardown as the Dropbox error branch above.
                runOnUiThread {
                    WorkManager.getInstance(this).cancelAllWorkByTag("WEEKLY_BACKUP_UPLOADER")
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        deleteSharedPreferences("dropbox-automatic-backups")
                    } else {
                        val sp = getSharedPreferences("dropbox-automatic-backups", MODE_PRIVATE)
                        sp.edit()
                                .clear()
                                .commit()
                    }
                    AppSettings.getInstance(this).removePreference("weekly_backup_upload_next_scheduled_time")


                    // Show error notification.
                    val notification = createErrorNotification(this)
                    val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager?
                    manager?.notify(1003, notification)



                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }
            }

        }.start()
    }

    /**
     * The work is cancelled at once on the main thread. The preference cleanup moves to a worker
     * thread because commit() writes synchronously.
     */
    private fun onDisableBackupClicked(v: View) {
        // Cancel dropbox uploader

        WorkManager.getInstance(this)
                .cancelAllWorkByTag("WEEKLY_BACKUP_UPLOADER")

        // Clear sp and next scheduled upload date.
        Thread {
            val sp = getSharedPreferences("dropbox-automatic-backups", MODE_PRIVATE)
            // The rest runs only while a token is stored; without one, nothing else happens and
            // the screen is not recreated.
            if (sp.getString("access-token", null) != null) {

                AppSettings.getInstance(this).removePreference("weekly_backup_upload_next_scheduled_time")

                sp.edit()
                        .clear()
                        .commit()

                // Drops the cached Dropbox client together with the cleared preferences and the
                // SDK's stored auth result.
                DropboxClientHolder.clear()

                // Clear auth result.
                AuthActivity.result = null

                // recreate() runs onCreate and onResume again, and these then show the layout that
                // matches the cleared state.
                runOnUiThread { recreate() }
            }

        }.start()
    }

    /**
     * Creates the error notification and returns it.
     */
    private fun createErrorNotification(context: Context): Notification {
        // The channel is registered first because, from Android O on, a notification can only be
        // shown on an existing channel.
        createNotificationChannel(context)
        // The channel id must match the one registered in createNotificationChannel. The colour -1
        // is opaque white (0xFFFFFFFF). Auto-cancel removes the notification when tapped.
        // BigTextStyle lets the whole description expand beyond one line.
        val builder = NotificationCompat.Builder(context, "notification-channel-automatic-backup")
                .setSmallIcon(R.drawable.ic_baseline_warning_24)
                .setColor(-1)
                .setAutoCancel(true)
                .setSound(null)
                .setContentTitle(context.getString(R.string.notification_automatic_backup_error_title))
                .setContentText(context.getString(R.string.notification_automatic_backup_error_description))
                .setStyle(NotificationCompat.BigTextStyle()
                        .bigText(context.getString(R.string.notification_automatic_backup_error_description))
                )

        return builder.build()
    }

    /**
     * Creates the notification channel for automatic backup notifications.
     */
    private fun createNotificationChannel(context: Context) {

        // Only add for Android Oreo and higher
        if (SdkVersionChecker.isAtLeast(Build.VERSION_CODES.O)) {
            // NotificationChannel exists only from API 26, so older versions skip this block and
            // rely on the builder's own settings.
            val name = context.getString(R.string.notification_automatic_backup_channel_name)
            val description = context.getString(R.string.notification_automatic_backup_channel_description)

            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel("notification-channel-automatic-backup", name, importance)
            channel.enableLights(false)
            // The channel is silent and has no lights, matching the null sound set on the builder
            // for older versions.
            channel.setSound(null, null)
            channel.description = description

            // Register the channel with the system
            val notificationManager = context.getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(channel)
        }
    }
    //endregion

    companion object {
        /**
         * Runs a complex set of animations moving the file icons into the box.
         */
        private fun runIconAnimation(context: ActSetupAutomaticBackups) {
            // Start file icon animation
            val location = IntArray(2)
            // Both icons are measured into the same array in screen coordinates, and only the x
            // value is kept.
            context.binding.dropboxIcon.getLocationOnScreen(location)
            val boxX = location[0]

            context.binding.file1Icon.getLocationOnScreen(location)
            val startingLocation = location[0]

            // Move first icon to box, gives the impression of it getting inside
            // it. Scale the icon for effect.
            val distance = (boxX - startingLocation) + context.binding.file1Icon.width / 2
            // Distance is the box x minus the icon's x, plus half the icon's width. For a box at
            // 600, an icon at 100 and a width of 80, that gives 540 px. All three icons get this
            // same shift.
            val objectAnimatorIcon1 = ObjectAnimator.ofFloat(context.binding.file1Icon, "translationX",
                    distance.toFloat()).apply {
                duration = 3000
                interpolator = LinearInterpolator()
            }
            // Scaling to 2x over 1500 ms and reversing once takes 3000 ms in total, the same as
            // the translation, so the icon grows and then shrinks back to normal size as it
            // reaches the box.
            val objectAnimatorIcon1ScaleX = ObjectAnimator.ofFloat(context.binding.file1Icon, "scaleX", 2f).apply {
                duration = 1500
                repeatMode = ObjectAnimator.REVERSE
                repeatCount = 1
            }
            val objectAnimatorIcon1ScaleY = ObjectAnimator.ofFloat(context.binding.file1Icon, "scaleY", 2f).apply {
                duration = 1500
                repeatMode = ObjectAnimator.REVERSE
                repeatCount = 1
            }

            // This icon appears as the previous one gets moved up.
            // Animate it to be below the previous one.
            val objectAnimatorIcon2 = ObjectAnimator.ofFloat(context.binding.file2Icon, "translationX",
                    distance.toFloat()).apply {
                // The offset and scale animators run 1249 ms each, reversed once, which adds up to
                // 2498 ms, matching this 2499 ms translation. With the 899 ms start delay, icon 2
                // ends near 3398 ms, after icon 1 at 3000 ms.
                duration = 2499
                interpolator = LinearInterpolator()
            }
            // Moves down by one icon height and then back, so icon 2 passes below icon 1 on its
            // way to the box.
            val objectAnimatorIcon2Offset = ObjectAnimator.ofFloat(context.binding.file2Icon,
                    "translationY", context.binding.file1Icon.height * 1.0f).apply {
                duration = 1249
                repeatMode = ObjectAnimator.REVERSE
                repeatCount = 1
            }
            val objectAnimatorIcon2ScaleX = ObjectAnimator.ofFloat(context.binding.file2Icon, "scaleX", 2f).apply {
                duration = 1249
                repeatMode = ObjectAnimator.REVERSE
                repeatCount = 1
            }
            val objectAnimatorIcon2ScaleY = ObjectAnimator.ofFloat(context.binding.file2Icon, "scaleY", 2f).apply {
                duration = 1249
                repeatMode = ObjectAnimator.REVERSE
                repeatCount = 1
            }

            // Icon 3 translates right, then animates up before
            // disappearing inside the box.
            val objectAnimatorIcon3 = ObjectAnimator.ofFloat(context.binding.file3Icon, "translationX",
                    distance.toFloat()).apply {
                // The offset and scale animators run 999 ms each, reversed once (1998 ms),
                // matching this translation. With the 1699 ms delay, icon 3 ends near 3698 ms,
                // last of the three.
                duration = 1999
                interpolator = LinearInterpolator()
            }
            // Moves up by one icon height and then back, the mirror of icon 2's offset.
            val objectAnimatorIcon3Offset = ObjectAnimator.ofFloat(context.binding.file3Icon,
                    "translationY", context.binding.file1Icon.height * -1.0f).apply {
                duration = 999
                repeatMode = ObjectAnimator.REVERSE
                repeatCount = 1
            }
            val objectAnimatorIcon3ScaleX = ObjectAnimator.ofFloat(context.binding.file3Icon, "scaleX", 2f).apply {
                duration = 999
                repeatMode = ObjectAnimator.REVERSE
                repeatCount = 1
            }
            val objectAnimatorIcon3ScaleY = ObjectAnimator.ofFloat(context.binding.file3Icon, "scaleY", 2f).apply {
                duration = 999
                repeatMode = ObjectAnimator.REVERSE
                repeatCount = 1
            }

            // Animationsets

            // Icon 1
            val animatorSet1 = AnimatorSet().apply {
                interpolator = AccelerateInterpolator()
                // All three animators play together, so the icon's move and scale finish at the
                // same moment.
                playTogether(objectAnimatorIcon1, objectAnimatorIcon1ScaleX, objectAnimatorIcon1ScaleY)
                start()
                // The listener is added right after start(), and the end callback still fires
                // because the set finishes on a later frame. The 100 ms fade to alpha 0 leaves
                // icon 1 hidden, and nothing restores its alpha.
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)

                        // Hide icon
                        ObjectAnimator.ofFloat(context.binding.file1Icon, "alpha", 0f)
                                .apply {
                                    duration = 100
                                    start()
                                }
                    }
                })
            }

            // Icon 2
            val animatorSet2 = AnimatorSet().apply {
                interpolator = AccelerateInterpolator()
                // An 899 ms delay lets icon 1 get well under way before icon 2 starts.
                startDelay = 899
                playTogether(objectAnimatorIcon2, objectAnimatorIcon2Offset, objectAnimatorIcon2ScaleX, objectAnimatorIcon2ScaleY)
                start()
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)

                        // Hide icon
                        ObjectAnimator.ofFloat(context.binding.file2Icon, "alpha", 0f)
                                .apply {
                                    duration = 100
                                    start()
                                }
                    }
                })
            }

            // Icon 3
            val animatorSet3 = AnimatorSet().apply {
                interpolator = AccelerateInterpolator()
                // The 1699 ms delay makes icon 3 the last icon to move, so it ends last.
                startDelay = 1699
                playTogether(objectAnimatorIcon3, objectAnimatorIcon3Offset, objectAnimatorIcon3ScaleX, objectAnimatorIcon3ScaleY)
                start()
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)

                        // Hide icon
                        ObjectAnimator.ofFloat(context.binding.file3Icon, "alpha", 0f)
                                .apply {
                                    duration = 100
                                    start()
                                }
                    }
                })
            }
        }
    }
}
