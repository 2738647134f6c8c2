/*
 * Runs a recipe import from a link as a foreground service. onStartCommand reads the "url" extra,
 * counts the import, posts an ongoing progress notification and then checks the link against the
 * supported patterns. Supported links go to UtilDownloadRecipeChefkoch on the IO dispatcher, with
 * this service as its RecipeCallback; unsupported ones end at once. Every ending path goes through
 * finishWithNotification, which posts a result notification and decrements the shared counter. It
 * stops the service when no import is left. Notification channels are created on each start,
 * before any notification is posted.
 */
package com.TelvoNia.Einkaufen5.util.service

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import callbacks.RecipeCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.UtilDownloadRecipeChefkoch
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.recipe.ActImportRecipe
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ServiceImportRecipe : LifecycleService(), RecipeCallback {

    /**
     * Set from the intent on each start and read later by the pattern check, the download and the
     * unsupported-site message; it must be assigned before importRecipe runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var url: String

    // Imports started but not yet finished; the service stops only when this reaches zero. The
    // downloads finish on background threads, hence the atomic counter.
    private val activeImports = AtomicInteger()

    /**
     * Registers a low-importance channel for the ongoing progress notification and a
     * default-importance channel for results, both with one visible name; creating an existing
     * channel ID again is allowed, so this can run on every start.
     */
    private fun createNotificationChannels() {
        // Notification Channel
        val channelName =
            getString(R.string.notification_channel_name_import_recipe)
        val notificationChannel = NotificationChannel(
            "notification-channel-import-recipe",
            channelName,
            NotificationManager.IMPORTANCE_LOW,
        )
        notificationChannel.enableLights(false)
        notificationChannel.description = ""

        val nManager =
            getSystemService(NotificationManager::class.java)
        nManager.createNotificationChannel(notificationChannel)

        nManager.createNotificationChannel(
            NotificationChannel(
                "notification-channel-import-recipe-result",
                channelName,
                NotificationManager.IMPORTANCE_DEFAULT,
            )
        )
    }

    /**
     * Returns true if any of the three patterns is found in url; find() accepts a match anywhere
     * in the string, so a link with extra text around it still passes.
     */
    private fun isSupportedUrl(): Boolean {
        val patternUrlSchemeA = Pattern.compile(
            "https?://www.chefkoch.de/rezepte/[0-9]*/[A-z0-9-]*\\.html"
        )
        val patternUrlSchemeB = Pattern.compile(
            "https?://www.chefkoch.de/rezept-anzeige.php\\?ID=[0-9]*"
        )
        val patternUrlSchemeC = Pattern.compile(
            "https?://www.chefkoch.de/rezepte/[0-9]*/[A-z0-9-]*\\.html\\?ID=[0-9]*"
        )

        val matcherUrlSchemeA = patternUrlSchemeA.matcher(url)
        val matcherUrlSchemeB = patternUrlSchemeB.matcher(url)
        val matcherUrlSchemeC = patternUrlSchemeC.matcher(url)

        return matcherUrlSchemeA.find() ||
                matcherUrlSchemeB.find() ||
                matcherUrlSchemeC.find()
    }

    /**
     * The download runs in the service's lifecycle scope on the IO dispatcher, and this service is
     * passed as the callback whose onLoad and onRecipeSelected end the import.
     */
    private fun parseChefkochRecipe() {
        lifecycleScope.launch(Dispatchers.IO) {
            UtilDownloadRecipeChefkoch(url, this@ServiceImportRecipe).start()
        }
    }

    /**
     * Unsupported links end straight away with an error result, which also releases this import's
     * count.
     */
    private fun importRecipe() {
        // Skip further processing of not supported website
        if (!isSupportedUrl()) {
            finishWithMessage(
                getString(R.string.recipe_import_unsupported_website)
            )
            return
        }

        parseChefkochRecipe()
    }

    private fun finishWithMessage(message: String) {
        finishWithNotification(
            message,
            url,
        )
    }

    /**
     * Common end of every import: it posts the result, then releases one count. Example: two
     * starts raise the counter to 2; the first finish drops it to 1 and the service keeps running,
     * and the second drops it to 0 and stopSelf is called. The <= 0 check also stops the service
     * if the counter goes below zero.
     */
    private fun finishWithNotification(
        message: String,
        notificationText: String
    ) {
        showResultNotification(
            message,
            notificationText
        )

        // Stop service once all imports have finished
        if (activeImports.decrementAndGet() <= 0) {
            stopSelf()
        }
    }

    private fun showResultNotification(
        notificationTitle: String,
        notificationSubTitle: String
    ) {
        // Tapping a result opens the main screen, reusing an existing instance on top instead of
        // stacking a new one.
        val notificationIntent = Intent(this, ActMain::class.java)
            .addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
            )

        val pendingIntent = PendingIntent.getActivity(
            this,
            1,
            notificationIntent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val notification = NotificationCompat
            .Builder(
                this,
                "notification-channel-import-recipe-result"
            )
            .setContentTitle(notificationTitle)
            .setContentText(notificationSubTitle)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(ContextCompat.getColor(this, R.color.primary_color))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setGroup("notification-group-import-recipe-result")
            .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
            .build()

        val notificationManager = getSystemService(
            NotificationManager::class.java
        )

        // A random tag with the fixed ID 1009 makes each result a separate notification, so
        // several finished imports stay visible side by side.
        notificationManager.notify(
            UUID.randomUUID().toString(),
            1009,
            notification
        )

        // Summary for the shared group; posting it under the fixed ID 1008 replaces the previous
        // summary instead of adding one, and GROUP_ALERT_CHILDREN leaves alerting to the
        // individual results.
        val notificationGroup = NotificationCompat
            .Builder(
                this,
                "notification-channel-import-recipe-result"
            )
            .setContentTitle(getString(R.string.recipes))
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(ContextCompat.getColor(this, R.color.primary_color))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setGroup("notification-group-import-recipe-result")
            .setGroupSummary(true)
            .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
            .build()

        notificationManager.notify(
            1008,
            notificationGroup
        )
    }

    /**
     * Callback path that ends the import with a try-again-later message, showing the link as the
     * text.
     */
    override fun onLoad() {
        finishWithMessage(
            getString(R.string.try_again_later_error)
        )
    }

    /**
     * Callback path for a finished import: the result shows the recipe name instead of the link.
     */
    override fun onRecipeSelected(recipeName: String) {
        finishWithNotification(
            getString(R.string.done),
            recipeName,
        )
    }

    /**
     * Binding is not offered; the service is used only through onStartCommand.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return null
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        // The LifecycleService super call dispatches the start event, which keeps lifecycleScope's
        // lifecycle in step.
        super.onStartCommand(intent, flags, startId)

        val url = intent?.getStringExtra(
            "url"
        )

        // No link was passed, so there is nothing to import.
        if (url == null) {
            Toast
                .makeText(
                    applicationContext,
                    getString(R.string.recipe_import_no_link),
                    Toast.LENGTH_LONG,
                )
                .show()
            // Returning before the counter is raised keeps a missing link out of the stop count,
            // and START_NOT_STICKY means the system does not restart the service after it is
            // killed.
            return START_NOT_STICKY
        }

        this.url = url
        // Counted before any finish path can run, so the matching decrement never comes before
        // this increment.
        activeImports.incrementAndGet()

        // Must come before startForeground and importRecipe, since both post to these channels,
        // including the immediate unsupported-site result.
        createNotificationChannels()

        val notificationIntent = Intent(this, ActImportRecipe::class.java)
        // From Android 12 a PendingIntent must declare mutability, so the immutable flag is used
        // there; older versions replace any earlier intent with this request code.
        val flags2 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_CANCEL_CURRENT
        }

        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            notificationIntent,
            flags2
        )

        val notification = NotificationCompat
            .Builder(this, "notification-channel-import-recipe")
            .setContentTitle(getString(R.string.recipe_is_being_imported))
            .setContentText(url)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(ContextCompat.getColor(this, R.color.primary_color))
            .setContentIntent(pendingIntent)
            .build()


        // Show notification containing information about the recipe being imported
        // in the notification bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(
                1002,
                notification
            )
        } else {
            // From Android 14 a foreground service must name its type; data sync is declared here.
            startForeground(
                1002,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC,
            )
        }

        // Started last, after the foreground notification is up; an unsupported link finishes
        // inside this call.
        importRecipe()

        return START_NOT_STICKY
    }
}
