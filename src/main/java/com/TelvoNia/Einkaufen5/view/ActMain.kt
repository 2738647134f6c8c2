/*
 * Hosts the main screen: it inflates the layout, links the bottom navigation to the navigation
 * host, and runs startup checks, sync replication and in-app updates across create, resume and
 * pause. onCreate handles the launching intent's deep link and notification extras, then runs
 * upgrades and UI tweaks. onResume runs a once-per-day block (housekeeping, backup, session,
 * tracking) and starts replication, which onPause stops and may follow with a database compaction.
 * Both update checks share one lazily created AppUpdateManager and report back through a single
 * result launcher, which follows download progress and asks the user to install once the download
 * is done. Date stamps stored in settings, tested with isStoredDateOutdated, gate the daily block
 * and the compaction.
 */
package com.TelvoNia.Einkaufen5.view

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import androidx.navigation.ui.NavigationUI
import callbacks.RetryCallback
import callbacks.SyncListener
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AlarmTimeCalculator
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.LanguageChecker
import com.TelvoNia.Einkaufen5.util.LoginHelper
import com.TelvoNia.Einkaufen5.util.SessionCreator
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.housekeeping.OneShotUpgrader
import com.TelvoNia.Einkaufen5.util.housekeeping.StartupHousekeeping
import com.TelvoNia.Einkaufen5.util.service.ServiceAutomaticBackup
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.util.view.BannerAdsHelper
import com.TelvoNia.Einkaufen5.util.view.NavigationBarAnimator
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.MaintenanceType
import com.google.android.gms.common.ConnectionResult.SUCCESS
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.binding.ActMainBinding
import app.dialog3.DialogHelper
import app.dialog3.SyncIssueNotifier
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import shopping.list.messages.ShoppingListMessageController

open class ActMain : BaseActivity() {

    /**
     * Null until onCreate inflates the layout; every use in this class dereferences it with !!, so
     * touching views before that point throws.
     */
    var binding: ActMainBinding? = null

    /**
     * Non-null view of binding for other callers; reading it before onCreate has set binding
     * throws a NullPointerException.
     */
    val requireBinding: ActMainBinding
        get() = binding!!

    // Created lazily by the update checks.
    private var appUpdateManager: AppUpdateManager? = null

    // Intent of the last started automatic backup service.
    private var backupIntent: Intent? = null

    // Install state listener of the last accepted update flow.
    private var installListener: InstallStateUpdatedListener? = null

    // Result of the in-app update flow.
    private val updateResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        when (result.resultCode) {
            // RESULT_OK means the user accepted the flow; progress is then followed through
            // install state updates on the shared manager.
            RESULT_OK -> {
                Analytics.getInstance()
                    ?.sendEvent("in-app update", "downloading_flexible_update", "10.32.0")

                // Setup listener for download progress
                var isDownloading = true
                // Time of the last progress toast in milliseconds; with isDownloading it throttles
                // toasts, and both live in this callback's closure, so each accepted flow starts
                // fresh.
                var lastProgressShowAt = 0L
                // Declared lateinit before it is assigned so the object below can refer to itself
                // and unregister when the download completes.
                lateinit var listener: InstallStateUpdatedListener
                listener = object : InstallStateUpdatedListener {

                    override fun onStateUpdate(state: InstallState) {

                        if (state.installStatus() == InstallStatus.DOWNLOADING) {

                            // Percent of bytes received: 5,000,000 of 20,000,000 bytes gives 0.25
                            // * 100 = 25. Before any byte arrives it reports 0 instead of
                            // dividing.
                            val progress = if (state.bytesDownloaded() > 0) {
                                ((state.bytesDownloaded().toFloat() / state.totalBytesToDownload()) * 100).toInt()
                            } else {
                                0
                            }

                            // The first DOWNLOADING state shows a toast at once and starts the
                            // throttle clock.
                            if (isDownloading) {
                                isDownloading = false
                                lastProgressShowAt = System.currentTimeMillis()
                                Toast.makeText(this@ActMain, "$progress%", Toast.LENGTH_SHORT).show()
                            }

                            // Later states show a toast only after more than 2000 ms since the
                            // last one: with a toast at 0 ms, a state at 1500 ms stays silent and
                            // one at 2100 ms shows and resets the clock.
                            if (System.currentTimeMillis() > lastProgressShowAt + (2000)) { // >= 2 seconds
                                lastProgressShowAt = System.currentTimeMillis()
                                Toast.makeText(this@ActMain, "$progress%", Toast.LENGTH_SHORT).show()
                            }
                        }

                        if (state.installStatus() == InstallStatus.FAILED || state.installStatus() == InstallStatus.CANCELED) {
                            appUpdateManager?.unregisterListener(listener)
                        }

                        // Download finished: the listener removes itself so no further states
                        // reach it, shows 100% and offers the install dialog.
                        if (state.installStatus() == InstallStatus.DOWNLOADED) {
                            // Unregister listener when download finishes
                            appUpdateManager?.unregisterListener(listener)
                            Toast.makeText(this@ActMain, "100%", Toast.LENGTH_SHORT).show()
                            promptInstallUpdate()
                        }
                    }
                }
                // Registers on the manager held in the field; if that is still null no progress is
                // followed, and the install prompt can then only come from
                // checkForDownloadedUpdate on a later resume.
                installListener?.let { appUpdateManager?.unregisterListener(it) }
                installListener = listener
                appUpdateManager?.registerListener(listener)
            }

            else -> {
                // Any other result code, such as the user cancelling, only sends an event and
                // registers no listener.
                Analytics.getInstance()
                    ?.sendEvent("in-app update", "not_downloading_flexible_update", "10.32.0")
            }
        }
    }


    /**
     * Order matters: the theme is applied before inflation, and setContentView must run before
     * anything reads navController, because that getter finds the navigation host by container id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ThemeHelper.applyTheme(this)

        binding = ActMainBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        // Also repeated on every resume.
        checkPlayServices()

        showAdBanner()

        LoginHelper.startAutoLogin(this)

        // Ties menu items to destinations with matching ids, so a tap navigates and the checked
        // item follows the current destination.
        NavigationUI.setupWithNavController(binding!!.bottomNavigationView, navController)

        // Once a reselection listener is set, tapping the current tab calls it instead of the
        // selection handler, so the screen is not navigated to again.
        binding!!.bottomNavigationView.setOnItemReselectedListener {
            // Ignore reselection of the current tab
        }

        // Both this and the next call read the launching intent; the extras step may navigate
        // further or switch the selected tab.
        handleIncomingUri()

        handleNotificationExtras()
        showLatestNews()
        applyShowWhenLocked()
        runHousekeeping()
        // Only starts an asynchronous query; its answer arrives through task listeners, possibly
        // after the calls below have run.
        checkForFlexibleUpdate()
        hideDealsIfUnavailable()
        showMilestoneCelebration()

    }


    /**
     * Called from onCreate on every launch; this method has no guard of its own, so whether an
     * upgrade repeats is decided inside OneShotUpgrader.
     */
    fun runHousekeeping() {
        // Housekeeping for previous version upgrades.
        OneShotUpgrader.oneShotUpgradeTaskLists(this)
        OneShotUpgrader.addSortVariant2ToShoppingLists(this)
        OneShotUpgrader.oneShotUpgradeWeeklyReminder(this)
        OneShotUpgrader.cancelWeeklyBackupUploader(this)
    }


    /**
     * New intents for a running activity arrive here instead of onCreate; only the navigation
     * controller's deep link handling is applied, and handleIncomingUri and
     * handleNotificationExtras do not run for them.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        navController.handleDeepLink(intent)
    }


    override fun onResume() {
        super.onResume()

        // The sync issue notice is shown only when sync is on and either the stored uuid contains
        // the marker text or the user name equals it.
        val ctrl = AppSettings.getInstance(this)
        if (
            ctrl.isUsingSync()
            &&
            (ctrl.getUuid().contains("lcluser")
                    ||
                    SingletonApp.getInstance().getUserName() == "lcluser")
        ) {
            SyncIssueNotifier.notifySyncIssue(this)
        }

        // Runs before replication starts; the daily block only does work on a resume whose stored
        // date stamp is outdated.
        doOncePerDay() // session && backup upload check

        checkPlayServices()
        // Runs on every resume so that a download finished while the app was in the background is
        // offered for install.
        checkForDownloadedUpdate()

        // Paired with stopReplicationIfNeeded in onPause, so replication runs only while the
        // activity is in the foreground.
        startReplication()
    }


    override fun onPause() {
        super.onPause()
        stopReplicationIfNeeded()
    }


    override fun onDestroy() {
        installListener?.let { appUpdateManager?.unregisterListener(it) }
        installListener = null
        super.onDestroy()
    }


    /**
     * Starts the app again from its entry screen, as after a sign-in.
     */
    fun reloadApplication() {
        finish()
        startActivity(Intent(this, ActEntry::class.java))
    }


    /**
     * Public entry for other components to restart replication; the sync-enabled check still
     * applies.
     */
    fun syncDatabase() {
        startReplication()
    }


    /**
     * Opens the join group screen for an incoming deep link.
     */
    private fun handleIncomingUri() {

        // Reads the intent that created the activity; intents arriving later go through
        // onNewIntent.
        val appLinkData = intent.data

        if (appLinkData != null && appLinkData.isHierarchical) {

            val uriString = intent.dataString ?: return

            // URIs with this prefix are not sent to the join group screen, but they still reach
            // the clearing step below.
            if (!uriString.startsWith("app://vendor.example/hide-ads/")) {
                val bundle = Bundle()
                bundle.putString("uri", uriString)
                // The whole URI string goes to the join group destination as its "uri" argument.
                navController.navigate(R.id.action_overview_to_frg_join_group, bundle)
            }

            // Prevent re-processing if the activity is recreated
            intent.data = null
        }
    }


    /**
     * When Play services are missing, outdated or disabled, makeGooglePlayServicesAvailable shows
     * the library's own resolution UI.
     */
    private fun checkPlayServices() {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val googleAvailability =
            googleApiAvailability.isGooglePlayServicesAvailable(this)

        if (googleAvailability != SUCCESS) {
            googleApiAvailability.makeGooglePlayServicesAvailable(this)
        }
    }


    /**
     * Simply gets called on activity onCreate().
     */
    private fun checkForFlexibleUpdate() {

        // The manager is shared with checkForDownloadedUpdate and the result launcher; whichever
        // runs first creates it.
        if (appUpdateManager == null) {
            appUpdateManager = AppUpdateManagerFactory.create(this)
        }

        // appUpdateInfo is a Play task; the listeners below fire once the store answers, after
        // this method has returned.
        appUpdateManager?.appUpdateInfo?.apply {

            addOnSuccessListener { appUpdateInfo ->
                handleUpdateInfo(appUpdateInfo)
            }

            addOnFailureListener { exception ->
                onUpdateFailure(exception)
            }
        }
    }


    /**
     * Chooses by staleness: 30 or more days shows the forced screen and starts an immediate
     * update, 7 to 29 days starts a flexible one, and fewer days or no update does nothing. For
     * example, 12 stale days starts the flexible flow.
     */
    private fun handleUpdateInfo(appUpdateInfo: AppUpdateInfo) {

        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            Analytics.getInstance()
                ?.sendEvent("in-app update", "available", "appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE")

            // Staleness is null when the store gives no day count; then only an event is sent and
            // no flow starts.
            val clientVersionStalenessDays = appUpdateInfo.clientVersionStalenessDays() ?: run {
                Analytics.getInstance()
                    ?.sendEvent("in-app update", "available", "appUpdateInfo.clientVersionStalenessDays() == null")
                return
            }

            when {
                clientVersionStalenessDays >= 30 -> {
                    Analytics.getInstance()
                        ?.sendEvent("in-app update", "available", "appUpdateInfo.clientVersionStalenessDays() >= 30")
                    // The bottom navigation is hidden before the forced update screen is shown.
                    NavigationBarAnimator.hideNavigation(this)
                    val bundle: Bundle? = null
                    val currentDestination = navController.currentDestination

                    // Show the forced update screen only if it is not already shown
                    if (!(currentDestination?.id == R.id.frg_force_update)) {
                        navController.navigate(
                            R.id.frg_force_update,
                            bundle,
                            navOptions {
                                // Slides the screen up into view and out upward; the pop
                                // animations slide downward.
                                anim {
                                    enter = R.anim.anim_nav_slide_in_up
                                    exit = R.anim.anim_nav_slide_out_up
                                    popEnter = R.anim.anim_nav_slide_in_down
                                    popExit = R.anim.anim_nav_slide_out_down
                                }
                                launchSingleTop = true
                            })
                    }
                    // The immediate flow starts in both cases, including when the forced screen
                    // was already the current destination.
                    startImmediateUpdate(appUpdateInfo) // hard update
                }

                clientVersionStalenessDays >= 7 -> {
                    Analytics.getInstance()
                        ?.sendEvent("in-app update", "available", "appUpdateInfo.clientVersionStalenessDays() >= 7")
                    startFlexibleUpdate(appUpdateInfo)
                }
            }
        }
    }


    /**
     * Handles failures of the availability query started on create; the exception is recorded in
     * Crashlytics and printed.
     */
    private fun onUpdateFailure(exception: Exception) {
        FirebaseCrashlytics.getInstance().recordException(exception)
        exception.printStackTrace()
    }


    /**
     * Called on resume: prompts to install an already downloaded update or resumes an update
     * that is in progress.
     */
    private fun checkForDownloadedUpdate() {
        // The try covers creating the manager and attaching the listener; the result is handled
        // later in handleDownloadedUpdate.
        try {
            if (appUpdateManager == null) {
                appUpdateManager = AppUpdateManagerFactory.create(this)
            }

            appUpdateManager?.appUpdateInfo?.addOnSuccessListener { appUpdateInfo ->
                handleDownloadedUpdate(appUpdateInfo)
            }

        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }


    private fun handleDownloadedUpdate(appUpdateInfo: AppUpdateInfo) {
        // A completed flexible download, including one that finished while the app was closed, is
        // offered for install.
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            promptInstallUpdate()
        } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            appUpdateManager?.startUpdateFlowForResult(
                appUpdateInfo,
                updateResultLauncher,
                AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
            )
        }
    }


    private fun showAdBanner() {
        // post runs the block on the main thread after the view is attached, so the container
        // exists when initAppodeal receives it.
        binding!!.adLayout.post {
            val container = binding!!.adLayout
            BannerAdsHelper.initAppodeal(this@ActMain, container)

            // The banner update runs in a coroutine in lifecycleScope, so it is cancelled
            // when the activity is destroyed.
            lifecycleScope.launch {
                BannerAdsHelper.updateBannerVisibility(
                    binding!!.adLayout,
                    binding!!.bannerView,
                    this@ActMain
                )
            }
        }
    }


    /**
     * Uses the application context rather than the activity for both the manager lookup and start.
     */
    private fun startReplication() {

        // early exit
        if (!AppSettings.getInstance(this).isUsingSync()
        ) {
            return
        }

        val cbManager = CouchbaseManager.getInstance(applicationContext)
        cbManager.start(applicationContext)
    }


    private fun stopReplicationIfNeeded() {

        val aSettings = AppSettings.getInstance(this)

        // Without sync nothing is stopped and no compaction runs.
        if (aSettings.isUsingSync()) {

            // Stop replication
            val cbManager = CouchbaseManager.getInstance(applicationContext)
            cbManager.stop(applicationContext)

            // Compaction follows only on a pause whose stored compaction stamp is outdated, after
            // replication has been stopped above.
            if (AlarmTimeCalculator.getInstance().isStoredDateOutdated("date_stamp_compact_db", this)) {

                // Mark today's compaction as done.
                aSettings.setString("date_stamp_compact_db", LocalDate.now().toString())

                // Because the stamp is written before this coroutine starts, a failed compaction
                // is not retried until the stamp counts as outdated again.
                lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        val before = System.currentTimeMillis()
                        // Runs on the IO dispatcher, keeping the blocking maintenance call off the
                        // main thread; the elapsed time around it is sent as a bucket.
                        CouchbaseManager.getInstance(applicationContext).database.performMaintenance(MaintenanceType.COMPACT)
                        logCompactionDuration(before)
                    } catch (e: CouchbaseLiteException) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        e.printStackTrace()
                    }

                }
            }
        }
    }


    /**
     * One catch covers the whole block, so a failure in any step is recorded and the steps after
     * it are skipped until the next outdated stamp.
     */
    private fun doOncePerDay() {
        try {
            val alarmTimeCalculator = AlarmTimeCalculator.getInstance()

            val isDateOutdated = alarmTimeCalculator.isStoredDateOutdated("date_stamp", this)

            if (isDateOutdated) {
                // Overwrite current localDate
                val aSettings = AppSettings.getInstance(this)
                // Written before the steps below, so once the block starts they do not run again
                // on later resumes until the stamp is outdated again, even if one throws.
                aSettings.setString("date_stamp", LocalDate.now().toString())

                lifecycleScope.launch(Dispatchers.IO) {
                    // Startup tasks run on the IO dispatcher, concurrently with the main-thread
                    // steps below.
                    StartupHousekeeping().runStartupTasks(this@ActMain)
                }

                // A malformed stored schedule makes LocalDateTime.parse throw; the catch below
                // records it, and the session and tracking steps are skipped for that run.
                scheduleBackupIfDue()
                checkSessionToken() // Generates a new session if needed
                markAnalyticsTracking()
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }


    /**
     * before is the System.currentTimeMillis value taken just before the maintenance call.
     */
    private fun logCompactionDuration(before: Long) {
        val dif = System.currentTimeMillis() - before
        // Picks the first upper bound the duration falls below: 3 ms sends "5ms", 137 ms sends
        // "150ms", 999 ms sends "1000ms", and 10000 ms or more sends ">10000ms".
        val action = when {
            dif < 5 -> "5ms"
            dif < 10 -> "10ms"
            dif < 20 -> "20ms"
            dif < 30 -> "30ms"
            dif < 40 -> "40ms"
            dif < 50 -> "50ms"
            dif < 100 -> "100ms"
            dif < 150 -> "150ms"
            dif < 200 -> "200ms"
            dif < 250 -> "250ms"
            dif < 300 -> "300ms"
            dif < 350 -> "350ms"
            dif < 400 -> "400ms"
            dif < 450 -> "450ms"
            dif < 500 -> "500ms"
            dif < 1000 -> "1000ms"
            dif < 2000 -> "2000ms"
            dif < 3000 -> "3000ms"
            dif < 4000 -> "4000ms"
            dif < 5000 -> "5000ms"
            dif < 10000 -> "10000ms"
            else -> ">10000ms"
        }
        Analytics.getInstance()?.sendEvent("CB_Stats", "Compaction_duration", action)
    }


    /**
     * Handles extras set by the weekly reminder notification and navigation requests.
     */
    private fun handleNotificationExtras() {
        // All three checks read the same extras; a missing key counts as false or as an empty
        // string, so each request is independent and several can apply together.
        if (intent.extras != null) {

            if (intent.extras!!.getBoolean("notif-weekly-reminder-click")) {
                Analytics.getInstance()
                    ?.sendEvent("weekly_reminder_message", "clicked_on_notif")
            }

            if (intent.extras!!.getBoolean("notif-weekly-reminder-click-settings")) {
                val mNotificationManager: NotificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                mNotificationManager.cancel(1001) // Remove notification from panel.

                // The navigation bar is hidden before moving to the weekly reminder settings.
                NavigationBarAnimator.hideNavigation(this)

                // Open settings weekly reminder part to edit the reminder reference time.
                navController.navigate(R.id.action_overview_to_frg_weekly_reminder)

                Analytics.getInstance()
                    ?.sendEvent("weekly_reminder_message", "clicked_on_settings")
            }

            // Show settings page if requested by the caller
            if (intent.extras!!.getString("navigate to", "") == "settings") {
                // Setting the selected item id goes through the same selection handling as a tap,
                // so NavigationUI navigates to the settings destination.
                binding!!.bottomNavigationView.selectedItemId = R.id.settings
            }
        }
    }


    /**
     * Starts a new session when sync is used and the stored session has expired.
     */
    private fun checkSessionToken() {
        val aSettings = AppSettings.getInstance(this) // get instance

        if (aSettings.isUsingSync()) {  // Only necessary if user uses Sync feature
            val ac = AlarmTimeCalculator.getInstance()
            // The stored session expiry is compared with now; only an expired session leads to a
            // new one.
            val isDateOutdated = ac.isPastDateTime(aSettings.getSessionExpDate())
            if (isDateOutdated) {
                // Session creation is attempted only when online; the callback here only sends an
                // analytics event.
                SessionCreator.startSessionIfOnline(this, object : RetryCallback {
                    override fun onRetry() {
                        Analytics.getInstance()
                            ?.sendEvent("session", "ActMain#checkSessionToken#onSessionCreated", "success")
                    }
                })
            }
        }
    }


    /**
     * Called once from onCreate, so a changed setting takes effect when the activity is next
     * created.
     */
    private fun applyShowWhenLocked() {
        val aSettings = AppSettings.getInstance(this) // get instance
        if (aSettings.isSystemScreenLock()) {
            // API 27 and later use setShowWhenLocked; older versions get the same effect from the
            // window flag.
            if (Build.VERSION.SDK_INT >= 27) {
                setShowWhenLocked(true)
            } else {
                window.addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                )
            }
        }
    }


    private fun showLatestNews() {

        // Continues only when isLocalOnlyOverview returns true for the "latestNews" entry.
        val showSp = CouchbaseManager.getInstance(this).isLocalOnlyOverview("latestNews")
        if (!showSp) return

        // The controller is set up with initCouchHelper before the entry is deleted.
        val helper = ShoppingListMessageController(this)
        helper.initCouchHelper()

        // Remove the latest news entry
        helper.delete("latestNews")
    }


    /**
     * Shows the milestone celebration once, after the app was used at least five times.
     */
    private fun showMilestoneCelebration() {
        val aSettings = AppSettings.getInstance(this)

        // Both conditions must hold: with 4 uses nothing is shown, and with 5 or more uses and the
        // flag unset the dialog appears.
        if (aSettings.getTimesAppUsed() >= 5
            &&
            !aSettings.getBoolean("is_version_400_mile_stone_celebration_shown", false)
        ) {
            // store
            aSettings.setBoolean("is_version_400_mile_stone_celebration_shown", true)

            // The flag is written before the dialog is added, so it is shown at most once even if
            // the user leaves before dismissing it.
            MilestoneCelebrationDialog()
                .also {
                    // Added over the whole content view with a back stack entry, so Back removes
                    // it; only the pop exit has a custom animation.
                    supportFragmentManager.beginTransaction()
                        .setCustomAnimations(0, 0, 0, R.anim.anim_milestone_celebration_exit)
                        .add(android.R.id.content, it)
                        .addToBackStack(null)
                        .commit()
                }
        }
    }


    private fun markAnalyticsTracking() {
        val aSettings = AppSettings.getInstance(this)
        // While the flag stays set this method never touches the tracking setting again, so
        // tracking is switched on a single time.
        if (!aSettings.getBoolean("analytics_tracking_set_once_2026_january", false)) {
            aSettings.setBoolean("analytics_tracking_set_once_2026_january", true)
            aSettings.setTrackingEnabled(true) //  Switch everything on
        }
    }


    /**
     * Hides the deals tab unless the language check passes.
     */
    private fun hideDealsIfUnavailable() {
        // The deals item stays visible only when LanguageChecker.isGerman returns true.
        if (!LanguageChecker.isGerman()) {
            binding!!.bottomNavigationView.menu.findItem(R.id.deals).isVisible = false
        }
    }


    /**
     * Starts the automatic backup service once its scheduled time has passed.
     */
    private fun scheduleBackupIfDue() {
        val ctrl = AppSettings.getInstance(this)
        // With no stored time no backup is due, and nothing starts.
        val scheduledSp =
            ctrl.getString("weekly_backup_upload_next_scheduled_time", null) ?: return

        // The stored value must be ISO local date-time text, the form LocalDateTime.parse expects.
        val next = LocalDateTime.parse(scheduledSp)

        // The check is strict: a scheduled time equal to now does not start the service.
        if (LocalDateTime.now().isAfter(next)) {
            // The intent is kept in backupIntent and the service is started as a foreground
            // service.
            backupIntent = Intent(this, ServiceAutomaticBackup::class.java)
            startForegroundService(backupIntent)
        }
    }


    /**
     * Asks before calling completeUpdate, which installs the downloaded update and restarts the
     * app.
     */
    private fun promptInstallUpdate() {
        DialogHelper.showYesNoDialogWithNegative(
            R.string.update_downloaded,
            R.string.install_update_now,
            android.R.string.ok,
            R.string.later,
            this, object : SyncListener {

                // Reads the manager into a local, so a null field simply skips completeUpdate
                // after the event is sent.
                override fun onSyncStarted() {
                    Analytics.getInstance()
                        ?.sendEvent("in-app update", "flexible_update_installed", "10.32.0")
                    val manager = appUpdateManager
                    manager?.completeUpdate()
                }


                // Nothing happens here; because the download stays in DOWNLOADED state,
                // checkForDownloadedUpdate offers the install again on the next resume.
                override fun onSyncFinished() {
                    // Nothing
                }

            })
    }


    /**
     * The flow's result goes to updateResultLauncher; a SendIntentException while starting it is
     * recorded and printed, and no flow runs.
     */
    private fun startFlexibleUpdate(appUpdateInfo: AppUpdateInfo) {
        try {
            appUpdateManager?.startUpdateFlowForResult(
                appUpdateInfo,
                updateResultLauncher,
                AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build()
            )
        } catch (e: IntentSender.SendIntentException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }


    /**
     * Same as startFlexibleUpdate but with the immediate type, used only for versions 30 or more
     * days stale.
     */
    private fun startImmediateUpdate(appUpdateInfo: AppUpdateInfo) {
        try {
            appUpdateManager?.startUpdateFlowForResult(
                appUpdateInfo,
                updateResultLauncher,
                AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
            )
        } catch (e: IntentSender.SendIntentException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }


    /**
     * Looks up the navigation host on every access; it throws if the container has no fragment or
     * the fragment is not a NavHostFragment, so it can only be read after setContentView.
     */
    val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.act_main_container)!!
                as? NavHostFragment ?: error("Activity $this does not have a NavHostFragment")).navController

}
