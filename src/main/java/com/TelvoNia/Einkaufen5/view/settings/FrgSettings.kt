/*
 * Shows the app's settings screen as one scrolling list and sends each tap to another screen,
 * activity, web page or action. onViewCreated first settles the user id, then buildSettingsItems
 * makes the ordered rows and setupAdapter hands them to SettingsAdapter with a listener. The
 * listener is a single `when` on the row's view type number and picks what happens. Some actions
 * touch shared app state: the theme toggle rewrites stored theme keys, and then either recreates
 * the activity or closes the local database and restarts the whole process through
 * restartRunnable. Sub-screens reached through navigation can ask this screen to recreate its
 * activity by setting a flag on its back stack entry, which observeRecreateSignal picks up.
 */
package com.TelvoNia.Einkaufen5.view.settings

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.backup.BackupExporter
import com.TelvoNia.Einkaufen5.controller.settings.adapter.SettingsAdapter
import com.TelvoNia.Einkaufen5.model.datastructures.DsSettingsChristmas
import com.TelvoNia.Einkaufen5.model.datastructures.DsSettingsEmptySpace
import com.TelvoNia.Einkaufen5.model.datastructures.DsSettingsFooter
import com.TelvoNia.Einkaufen5.model.datastructures.DsSettingsHeader
import com.TelvoNia.Einkaufen5.model.datastructures.DsSettingsHideAds
import com.TelvoNia.Einkaufen5.model.datastructures.DsSettingsItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsSettingsItemExternalLink
import com.TelvoNia.Einkaufen5.model.datastructures.DsSettingsItemGreyedOut
import com.TelvoNia.Einkaufen5.model.datastructures.DsSettingsItemSupportAddContact
import com.TelvoNia.Einkaufen5.model.datastructures.DsSettingsItemSupportEmail
import com.TelvoNia.Einkaufen5.model.datastructures.DsSettingsItemSupportWhatsApp
import com.TelvoNia.Einkaufen5.model.datastructures.DsSettingsItemUserAccount
import com.TelvoNia.Einkaufen5.model.datastructures.DsSettingsItemUserAccountNotSignedIn
import com.TelvoNia.Einkaufen5.model.datastructures.DsSettingsItemWithDescription
import com.TelvoNia.Einkaufen5.model.datastructures.DsSettingsParent
import com.TelvoNia.Einkaufen5.util.ActivityOrientationResolver
import com.TelvoNia.Einkaufen5.util.AlarmTimeCalculator
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.ErrorReporter
import com.TelvoNia.Einkaufen5.util.LanguageChecker
import com.TelvoNia.Einkaufen5.util.PictureHandler
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.util.view.BannerAdsHelper
import com.TelvoNia.Einkaufen5.util.view.NavigationBarAnimator
import com.TelvoNia.Einkaufen5.view.ActEntry
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.activitiesLandscape.ActLandscapePreferenceDynamic
import com.TelvoNia.Einkaufen5.view.activitiesLandscape.ActLandscapePrivacySettings
import com.TelvoNia.Einkaufen5.view.activitiesReversePortrait.ActReversePortraitPreferenceDynamic
import com.TelvoNia.Einkaufen5.view.activitiesReversePortrait.ActReversePortraitPrivacySettings
import com.TelvoNia.Einkaufen5.view.backup.ActBackupBigFileCreate
import com.TelvoNia.Einkaufen5.view.backup.ActBackupBigFileRestore
import com.TelvoNia.Einkaufen5.view.backup.ActBackupRestore
import com.TelvoNia.Einkaufen5.view.backup.ActShoppingListRestore
import com.couchbase.lite.CouchbaseLiteException
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.processphoenix.ProcessPhoenix
import app.binding.SettingsFragmentBinding
import app.dialog3.DialogHelper
import callbacks.DoneCallback
import callbacks.ViewTypeListener
import kotlinx.coroutines.launch

class FrgSettings : Fragment() {


    /**
     * Holds the view binding only between onCreateView and onDestroyView; it is null at every
     * other point of the fragment's life.
     */
    private var _binding: SettingsFragmentBinding? = null
    /**
     * Built anew in each setupAdapter call, so it always matches the current view.
     */
    private lateinit var adapter: SettingsAdapter
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * The list handed to the adapter. onViewCreated clears it and fills it again, so a recreated
     * view does not show duplicate rows.
     */
    private val settingsItems: MutableList<DsSettingsParent> = mutableListOf()

    /**
     * Registered as a field initializer because result launchers have to be registered before the
     * fragment is created. Only the advanced-settings row starts its activity through this
     * launcher, so only that screen's result can trigger the restart below.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result == null) return@registerForActivityResult
        // On RESULT_OK the host activity is finished and ActEntry is started, which restarts the
        // UI from the entry screen. Any other result code, such as the user backing out, leaves
        // the settings screen as it is.
        if (result.resultCode == Activity.RESULT_OK) {
            if (activity != null) {
                requireActivity().finish()
                val intent = Intent(context, ActEntry::class.java)
                startActivity(intent)
            }
        }
    }
    /**
     * Read once, when the fragment is constructed. loadUserId may replace it before the adapter
     * and the backup exporter receive it.
     */
    private var userId: String = SingletonApp.getInstance().getUserName()
    /**
     * Bound to the main looper so that the restart runnable runs on the UI thread, even when it is
     * posted from a dialog callback or again after a delay.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Shared by the theme toggle and by clearDatabaseAndRestart itself. That method re-posts this
     * runnable when closing the database fails, so the close is tried again until it works.
     */
    private val restartRunnable = Runnable {
        clearDatabaseAndRestart()
    }

    /**
     * Each row's view type number must be unique, because the click listener tells rows apart only
     * by this number. The constants without `private` can also be read from outside this class.
     */
    companion object {

        // View types of the settings items, handed to the item click listener
        private const val ACTION_BACKUP_BIG_FILE_CREATE = 34
        private const val ACTION_BACKUP_BIG_FILE_RESTORE = 35

        const val ACTION_SEND_EMAIL = 40
        const val ACTION_ADD_CONTACT = 41

        const val ACTION_SEND_WHATSAPP = 42

        private const val ACTION_GUIDE_HOME = 50

        private const val ACTION_GUIDE_ALL_GUIDES = 51

        private const val ACTION_GUIDE_SORT_ORDER = 52

        private const val ACTION_GUIDE_CATEGORIES = 53

        private const val ACTION_GUIDE_STORES = 54

        private const val ACTION_GUIDE_GROUPS = 55

        private const val ACTION_GUIDE_ACCOUNT = 56

        private const val ACTION_GUIDE_COLLAPSIBLES = 57

        private const val ACTION_GUIDE_ADVANCED_SETTINGS = 58

        private const val ACTION_GUIDE_BACKUPS = 59

        private const val ACTION_GUIDE_SAVE_TIME = 60

        private const val ACTION_TROUBLESHOOTING = 70

        private const val ACTION_TRANSLATIONS = 80

        private const val ACTION_TIPS = 81

        private const val ACTION_OPEN_SOURCE_LICENSES = 82

        private const val ACTION_PRIVACY_SETTINGS = 83

        private const val ACTION_TOS = 84
        private const val ACTION_SUGGESTIONS = 85
        private const val ACTION_IMPRINT = 86
        /**
         * Guide index pages for the German and the English language. They are shared by the home
         * case and the all-guides case.
         */
        private const val GUIDE_URL_DE = "https://app.example/de/guide/"
        private const val GUIDE_URL_EN = "https://app.example/en/guide/"
        /**
         * Bundle keys under which the preference activity receives the screen title and the XML
         * resource of its preferences.
         */
        private const val KEY_TITLE = "title"
        private const val KEY_PREFERENCE = "preference"

        const val ACTION_CHRISTMAS_THEME = 100

        const val ACTION_USER_ACCOUNT = 1

        const val ACTION_USER_ACCOUNT_NOT_SIGNED_IN = 2

        const val ACTION_HIDE_ADS = 10

        private const val ACTION_GENERAL = 20
        private const val ACTION_DESIGN = 21
        private const val ACTION_SORT_ORDER = 22
        private const val ACTION_VISUAL_MENU_ITEMS = 23
        private const val ACTION_WEEKLY_REMINDER = 24
        private const val ACTION_SYSTEM = 25
        private const val ACTION_ADVANCED = 26
        private const val ACTION_AMAZON_ALEXA = 27
        private const val ACTION_SAMSUNG_WATCH = 28
        private const val ACTION_CREATE_BACKUP = 30
        private const val ACTION_RESTORE_BACKUP = 31
        private const val ACTION_AUTOMATIC_BACKUP_SETUP = 32
        private const val ACTION_RESTORE_SHOPPING_LIST = 33

        /**
         * Attaches an empty arguments bundle. The fragment reads no arguments, so this instance
         * behaves the same as one built with the plain constructor.
         */
        fun newInstance(): FrgSettings {
            val args = Bundle()
            val fragment = FrgSettings()
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Changes the id only when the stored user name contains the checked substring and sync is
     * switched on. In that case the sync uuid takes its place. Otherwise the name from the
     * singleton stays.
     */
    private fun loadUserId() {
        if (userId.contains("lcluser")) {
            if (AppSettings.getInstance(requireContext()).isUsingSync) {
                // Requires a non-null uuid whenever sync is on; the `!!` throws if there is none.
                userId = AppSettings.getInstance(requireContext()).uuid!!
            }
        }
    }

    /**
     * Throws when it is read before onCreateView or after onDestroyView. Because of this, every
     * caller has to run while the view exists.
     */
    private val binding: SettingsFragmentBinding
        get() = _binding!!


    /**
     * Called before most moves to a sub-screen. onResume shows the navigation bar again when the
     * user comes back here.
     */
    private fun hideBars() {
        NavigationBarAnimator.hideNavigation(requireActivity())
    }


    /**
     * Returns without doing anything when the fragment is not attached. This keeps requireContext
     * from throwing after a tap that arrives late.
     */
    private fun openUrl(link: String) {
        if (activity == null) return
        // Open the link in the browser
        val intent = Intent(Intent.ACTION_VIEW, link.toUri())
        // Needed because the intent can be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        requireContext().startActivity(intent)
    }


    /**
     * Stops the Couchbase manager and closes its database, and then restarts the whole app process
     * with ProcessPhoenix. The database is closed before the restart so that the new process finds
     * it released.
     */
    private fun clearDatabaseAndRestart() {
        try {
            val couchbase = CouchbaseManager.getInstance(requireContext())

            couchbase.stop(requireContext())
            CouchbaseManager.getInstance(requireContext()).database.close()
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            // When the close fails, the error is recorded and the same runnable is posted again
            // after 500 ms. The early return skips the restart, so the process restarts only after
            // a close that succeeded.
            mainHandler.postDelayed(restartRunnable, 500)
            return
        }

        ProcessPhoenix.triggerRebirth(requireContext())
    }


    /**
     * Sets up the RecyclerView and creates the adapter with the given items and the click listener
     * built here. The adapter gets the current userId, so loadUserId has to run before this
     * method.
     */
    @Suppress("LongMethod")
    private fun setupAdapter(settingsItems: List<DsSettingsParent>) {
        layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.rv.layoutManager = layoutManager
        // Set to false because rows differ in height and kind, such as headers, spacers and rows
        // with descriptions, so the list's size is not fixed.
        binding.rv.setHasFixedSize(false)

        // Receives the view type of the tapped row and runs the matching action. A fresh Bundle is
        // made for each tap, so extras from one tap never carry over to the next.
        val viewTypeChangedListener = ViewTypeListener { viewType ->
            val args = Bundle()
            when (viewType) {

                // Signed-in and signed-out users reach different account screens. The signed-out
                // screen is also told that it was opened from settings.
                ACTION_USER_ACCOUNT -> {
                    hideBars()
                    findNavController()
                        .navigate(R.id.action_settings_to_frg_user_account, args)
                }

                ACTION_USER_ACCOUNT_NOT_SIGNED_IN -> {
                    hideBars()
                    args.putBoolean("navigating_from_settings", true)
                    findNavController().navigate(
                        R.id.action_frgSettings_to_frgUserAccountNotSignedIn,
                        args
                    )
                }

                // Subscribers see the subscriber screen when any one of the four hidden-ads checks
                // is true, for example an active promo alone. Users for whom all four checks are
                // false get the purchase screen. Any exception is recorded and the tap does
                // nothing.
                ACTION_HIDE_ADS -> {
                    try {
                        hideBars()
                        if (BannerAdsHelper.isBannerAdsHiddenByPromo(requireContext()) ||
                            BannerAdsHelper.isBannerAdsHiddenBySubscription(requireContext()) ||
                            BannerAdsHelper.isBannerAdsOnlyHidden(requireContext()) ||
                            BannerAdsHelper.isBannerAdsAndCatalogsHidden(requireContext())
                        ) {
                            findNavController().navigate(
                                R.id.action_settings_to_frg_hide_ads_for_subscribers
                            )
                        } else {
                            findNavController().navigate(R.id.action_settings_to_frg_hide_ads_2025)
                        }
                    } catch (ioe: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(ioe)
                        ioe.printStackTrace()
                    }
                }

                ACTION_TROUBLESHOOTING -> {
                    // Opens the German troubleshooting page for German and the English page for
                    // every other language.
                    if (LanguageChecker.isGerman()) openUrl(("https://app.example/de/faq/troubleshoot2/"))
                    else openUrl("https://app.example/en/faq/troubleshoot2/")
                }

                // Switches the Christmas theme on or off.
                ACTION_CHRISTMAS_THEME -> {
                    // When the theme is already CHRISTMAS, the theme saved earlier is put back,
                    // falling back to "DEFAULT" when none was saved. If nothing was ever saved,
                    // switching off gives DEFAULT.
                    if (AppSettings.getInstance(requireContext()).theme
                            .equals("CHRISTMAS")
                    ) {
                        AppSettings.getInstance(requireContext()).setString(
                            "theme",
                            AppSettings.getInstance(requireContext()).getString(
                                "active_theme_before_christmas_2025",
                                "DEFAULT"
                            )
                        )
                        AnalyticsTracker.getInstance()
                            ?.sendEvent("Christmas theme", "deactivated", "FrgSettings")
                    } else {
                        // The current theme is saved first, so that switching off later can
                        // restore it. After that the activated flag is set and the theme becomes
                        // CHRISTMAS.
                        AppSettings.getInstance(requireContext())
                            .setString(
                                "active_theme_before_christmas_2025",
                                AppSettings.getInstance(requireContext()).theme
                            )
                        AppSettings.getInstance(requireContext())
                            .setBoolean("christmas_theme_2025_activated", true)
                        AppSettings.getInstance(requireContext())
                            .setString("theme", "CHRISTMAS")
                        AnalyticsTracker.getInstance()
                            ?.sendEvent("Christmas theme", "activated", "FrgSettings")
                    }

                    // With sync on, the user must confirm a restart dialog, and the process is
                    // then restarted through restartRunnable, which closes the database first.
                    // Without sync, recreating the activity is enough to apply the new theme.
                    if (AppSettings.getInstance(requireContext()).isUsingSync) {
                        DialogHelper.showThemedOkDialog(
                            R.string.restart,
                            requireContext(),
                            AppSettings.getInstance(requireContext()).theme!!,
                            object : DoneCallback {
                                override fun onDone() {
                                    DialogHelper.showThemedMessageDialog(
                                        R.string.restart,
                                        R.string.lister_will_be_restarted,
                                        AppSettings.getInstance(requireContext()).theme!!,
                                        requireContext()
                                    )
                                    // Posted instead of being called directly, so the restart
                                    // message dialog gets the chance to show before the database
                                    // closes and the process restarts.
                                    mainHandler.post(restartRunnable)
                                }
                            }).setCancelable(false)
                    } else {
                        requireActivity().recreate()
                    }
                }

                // The general, sort order, system and advanced rows all open the same preference
                // activity and differ only in XML resource and title. The resolver picks the
                // portrait, landscape or reverse-portrait variant of that activity.
                ACTION_GENERAL -> {
                    hideBars()
                    args.putInt(KEY_PREFERENCE, R.xml.pref_general)
                    args.putString(KEY_TITLE, getString(R.string.settings_title_general))

                    val activityOrientationClass = ActivityOrientationResolver.resolveOrientationActivity(
                            requireContext(),
                            ActPreferenceDynamic::class.java,
                            ActLandscapePreferenceDynamic::class.java,
                            ActReversePortraitPreferenceDynamic::class.java
                        )
                    val intent = Intent(activity, activityOrientationClass)
                    intent.putExtras(args)

                    // Checked here because the intent above was built with a possibly null
                    // activity. Starting it needs an attached activity.
                    if (activity != null) {
                        requireActivity().startActivity(intent)
                    }
                }

                ACTION_DESIGN -> {
                    hideBars()
                    findNavController()
                        .navigate(R.id.action_settings_to_frg_settings_design, args)
                }

                ACTION_SORT_ORDER -> {
                    hideBars()
                    args.putInt(KEY_PREFERENCE, R.xml.pref_sort_order)
                    args.putString(KEY_TITLE, getString(R.string.settings_sort_order_title))

                    val activityOrientationClass =
                        ActivityOrientationResolver.resolveOrientationActivity(
                            requireContext(),
                            ActPreferenceDynamic::class.java,
                            ActLandscapePreferenceDynamic::class.java,
                            ActReversePortraitPreferenceDynamic::class.java
                        )
                    val intent = Intent(activity, activityOrientationClass)
                    intent.putExtras(args)

                    if (activity != null) {
                        requireActivity().startActivity(intent)
                    }
                }

                ACTION_VISUAL_MENU_ITEMS -> {
                    hideBars()
                    findNavController()
                        .navigate(R.id.action_settings_to_frg_sort_menu_items, args)
                }

                ACTION_WEEKLY_REMINDER -> {
                    hideBars()
                    findNavController()
                        .navigate(R.id.action_settings_to_frg_weekly_reminder, args)
                }

                ACTION_SYSTEM -> {
                    hideBars()
                    args.putInt(KEY_PREFERENCE, R.xml.pref_system_settings)
                    args.putString(KEY_TITLE, getString(R.string.settings_system_title))

                    val activityOrientationClass =
                        ActivityOrientationResolver.resolveOrientationActivity(
                            requireContext(),
                            ActPreferenceDynamic::class.java,
                            ActLandscapePreferenceDynamic::class.java,
                            ActReversePortraitPreferenceDynamic::class.java
                        )
                    val intent = Intent(activity, activityOrientationClass)
                    intent.putExtras(args)

                    if (activity != null) {
                        requireActivity().startActivity(intent)
                    }
                }

                ACTION_ADVANCED -> {
                    hideBars()
                    args.putInt(KEY_PREFERENCE, R.xml.pref_advanced_settings)
                    args.putString(KEY_TITLE, getString(R.string.settings_title_advanced))

                    val activityOrientationClass =
                        ActivityOrientationResolver.resolveOrientationActivity(
                            requireContext(),
                            ActPreferenceDynamic::class.java,
                            ActLandscapePreferenceDynamic::class.java,
                            ActReversePortraitPreferenceDynamic::class.java
                        )
                    val intent = Intent(activity, activityOrientationClass)
                    intent.putExtras(args)

                    if (activity != null) {
                        // Unlike the other preference screens, this one goes through
                        // activityLauncher, so a RESULT_OK from the advanced settings restarts the
                        // app at ActEntry.
                        activityLauncher.launch(intent)
                    }
                }

                ACTION_AMAZON_ALEXA -> {
                    hideBars()
                    findNavController()
                        .navigate(R.id.action_settings_to_frg_amazon_alexa)
                }

                // Unlike most navigation cases, this one does not hide the bars first.
                ACTION_SAMSUNG_WATCH -> {
                    findNavController()
                        .navigate(R.id.action_settings_to_act_samsung_tizen_watch)
                }

                ACTION_CREATE_BACKUP -> {
                        // A failed export shares nothing; the user is told so.
                        val manager = BackupExporter(userId, requireContext())
                        val backupFile = manager.createBackupFile()
                        if (backupFile == null) {
                            Toast.makeText(requireContext(), R.string.try_again_later_error, Toast.LENGTH_LONG).show()
                        } else {
                            manager.shareBackupFile(backupFile.name, requireActivity())
                        }
                }

                // Restoring is blocked while sync is on, and a dialog asks the user to sign out of
                // sync first. The big-file restore row below follows the same rule.
                ACTION_RESTORE_BACKUP -> {
                    if (AppSettings.getInstance(requireContext()).isUsingSync) {
                        if (context != null) {
                            DialogHelper.showSafeMessageDialog(
                                R.string.sign_out_of_sync_for_import,
                                requireContext()
                            )
                        }
                    } else {
                        val intent = Intent(activity, ActBackupRestore::class.java)
                        startActivity(intent)
                    }
                }

                // Hides the host's ad layout and opens the automatic backup setup screen.
                ACTION_AUTOMATIC_BACKUP_SETUP -> {
                    hideBars()

                    // The cast requires the host activity to be ActMain. The ad layout is hidden
                    // only when banner ads could be shown at all.
                    lifecycleScope.launch {
                        if (activity != null) {
                            if (BannerAdsHelper.canShowBannerAds(requireActivity())) {
                                (activity as ActMain).requireBinding
                                    .adLayout
                                    .visibility = View.GONE
                            }
                        }
                    }

                    findNavController()
                        .navigate(
                            R.id.action_settings_to_frg_setup_automatic_dropbox_backup
                        )
                }

                ACTION_RESTORE_SHOPPING_LIST -> {
                    val intent = Intent(activity, ActShoppingListRestore::class.java)
                    startActivity(intent)
                }

                ACTION_BACKUP_BIG_FILE_CREATE -> {
                    val act = Intent(activity, ActBackupBigFileCreate::class.java)
                    startActivity(act)
                }

                ACTION_BACKUP_BIG_FILE_RESTORE -> {
                    if (AppSettings.getInstance(requireContext()).isUsingSync) {
                        if (context != null) {
                            DialogHelper.showSafeMessageDialog(
                                R.string.sign_out_of_sync_for_import,
                                requireContext()
                            )
                        }
                    } else {
                        val intent = Intent(activity, ActBackupBigFileRestore::class.java)
                        startActivity(intent)
                    }
                }

                ACTION_SEND_EMAIL -> {
                    // The feedback email is sent only after the user confirms the explanation
                    // dialog.
                    DialogHelper.showMessageDialogWithOk(
                        R.string.send_email_description,
                        requireContext(),
                        object : DoneCallback {
                            override fun onDone() {
                                ErrorReporter(activity!!).sendFeedbackEmail()
                            }
                        }
                    )
                }

                // After the user confirms, this opens the system's insert-contact screen, already
                // filled with the support contact's name, phone number and company. It also adds a
                // photo row made from an icon resource.
                ACTION_ADD_CONTACT -> {
                    DialogHelper.showMessageDialogWithOk(
                        R.string.add_contact_description,
                        activity!!,
                        object : DoneCallback {
                            override fun onDone() {
                                val bitmap = BitmapFactory.decodeResource(
                                    resources,
                                    R.drawable.lister_icon_for_contact_list
                                )
                                // The photo goes in as an extra data row, because the insert
                                // intent has no separate photo extra. The row needs the photo MIME
                                // type, and the bitmap is passed as JPEG bytes.
                                val photoRow = ContentValues()

                                photoRow.put(
                                    ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
                                )

                                photoRow.put(
                                    ContactsContract.CommonDataKinds.Photo.PHOTO,
                                    PictureHandler.toJpegBytes(bitmap!!)
                                )

                                val data =
                                    ArrayList<ContentValues>()

                                data.add(photoRow)

                                val intent = Intent(
                                    Intent.ACTION_INSERT,
                                    ContactsContract.Contacts.CONTENT_URI
                                ).apply {
                                    putParcelableArrayListExtra(
                                        ContactsContract.Intents.Insert.DATA,
                                        data
                                    )
                                    putExtra(
                                        ContactsContract.Intents.Insert.NAME,
                                        "App-Support"
                                    )
                                    putExtra(
                                        ContactsContract.Intents.Insert.PHONE,
                                        "+10000000000"
                                    )
                                    putExtra(
                                        ContactsContract.Intents.Insert.COMPANY,
                                        "Example Company"
                                    )
                                }
                                startActivity(intent)
                            }
                        }
                    )
                }

                ACTION_SEND_WHATSAPP -> {
                    // Fills the app name into the placeholder of the localized description before
                    // it is shown in the confirmation dialog.
                    val description = String.format(
                        activity!!.getString(R.string.send_message_description),
                        "WhatsApp"
                    )
                    DialogHelper.showNullableMessageDialog(
                        description,
                        activity as FragmentActivity,
                        object : DoneCallback {
                            override fun onDone() {
                                try {
                                    // Sends the device info as plain text. setPackage limits the
                                    // share to a single app, so the system does not show a
                                    // chooser.
                                    val intent = Intent()
                                    intent.setAction(Intent.ACTION_SEND)
                                    intent.putExtra(
                                        Intent.EXTRA_TEXT,
                                        ErrorReporter(activity!!).buildDeviceInfo()
                                    )
                                    intent.setType("text/plain")
                                    intent.setPackage("com.whatsapp")
                                    startActivity(intent)
                                } catch (e: ActivityNotFoundException) {
                                    FirebaseCrashlytics.getInstance().recordException(e)
                                    e.printStackTrace()
                                    DialogHelper.showSafeMessageDialog(
                                        R.string.app_not_installed,
                                        activity as FragmentActivity
                                    )
                                }
                            }
                        }
                    )
                }

                // Guide links open the German page only when LanguageChecker.isGerman(); every other
                // language gets the English page. Home and All guides open the same index page.
                ACTION_GUIDE_HOME -> {
                    if (LanguageChecker.isGerman()) {
                        openUrl(GUIDE_URL_DE)
                    } else {
                        openUrl(GUIDE_URL_EN)
                    }
                }

                ACTION_GUIDE_ALL_GUIDES -> {
                    if (LanguageChecker.isGerman()) {
                        openUrl(GUIDE_URL_DE)
                    } else {
                        openUrl(GUIDE_URL_EN)
                    }
                }

                ACTION_GUIDE_SORT_ORDER -> {
                    if (LanguageChecker.isGerman()) {
                        openUrl("https://app.example/de/guide/sort-order/")
                    } else {
                        openUrl("https://app.example/en/guide/sort-order/")
                    }
                }

                ACTION_GUIDE_CATEGORIES -> {
                    if (LanguageChecker.isGerman()) {
                        openUrl("https://app.example/de/guide/category/")
                    } else {
                        openUrl("https://app.example/en/guide/category/")
                    }
                }

                ACTION_GUIDE_STORES -> {
                    if (LanguageChecker.isGerman()) {
                        openUrl("https://app.example/de/guide/store/")
                    } else {
                        openUrl("https://app.example/en/guide/store/")
                    }
                }

                ACTION_GUIDE_GROUPS -> {
                    if (LanguageChecker.isGerman()) {
                        openUrl("https://app.example/de/guide/group/")
                    } else {
                        openUrl("https://app.example/en/guide/group/")
                    }
                }

                ACTION_GUIDE_ACCOUNT -> {
                    if (LanguageChecker.isGerman()) {
                        openUrl("https://app.example/de/guide/account/")
                    } else {
                        openUrl("https://app.example/en/guide/account/")
                    }
                }

                ACTION_GUIDE_COLLAPSIBLES -> {
                    if (LanguageChecker.isGerman()) {
                        openUrl("https://app.example/de/guide/collapsibles/")
                    } else {
                        openUrl("https://app.example/en/guide/collapsibles/")
                    }
                }

                ACTION_GUIDE_ADVANCED_SETTINGS -> {
                    if (LanguageChecker.isGerman()) {
                        openUrl("https://app.example/de/guide/advanced-settings/")
                    } else {
                        openUrl("https://app.example/en/guide/advanced-settings/")
                    }
                }

                ACTION_GUIDE_BACKUPS -> {
                    if (LanguageChecker.isGerman()) {
                        openUrl("https://app.example/de/guide/backup/")
                    } else {
                        openUrl("https://app.example/en/guide/backup/")
                    }
                }

                ACTION_GUIDE_SAVE_TIME -> {
                    if (LanguageChecker.isGerman()) {
                        openUrl("https://app.example/de/guide/save-time/")
                    } else {
                        openUrl("https://app.example/en/guide/save-time/")
                    }
                }

                ACTION_TRANSLATIONS -> {
                    hideBars()
                    findNavController()
                        .navigate(R.id.action_settings_to_frg_translators)
                }

                ACTION_TIPS -> {
                    hideBars()
                    findNavController()
                        .navigate(R.id.action_settings_to_frg_tips)
                }

                // Opens the licenses screen of the Play Services OSS licenses library.
                ACTION_OPEN_SOURCE_LICENSES -> {
                    startActivity(Intent(activity, OssLicensesMenuActivity::class.java))
                }

                // Chooses the privacy settings activity for the current orientation. Unlike the
                // preference rows, it passes no extras.
                ACTION_PRIVACY_SETTINGS -> {
                    hideBars()
                    val activityOrientationClass =
                        ActivityOrientationResolver.resolveOrientationActivity(
                            requireContext(),
                            ActPrivacySettings::class.java,
                            ActLandscapePrivacySettings::class.java,
                            ActReversePortraitPrivacySettings::class.java
                        )
                    val intent = Intent(activity, activityOrientationClass)
                    requireActivity().startActivity(intent)
                }

                ACTION_TOS -> {
                    openUrl("https://app.example/privacy-policy/")
                }

                ACTION_SUGGESTIONS -> {
                    openUrl("http://feedback.example/forums/000000-general/filters/top")
                }

                // Opens the same German page for every language.
                ACTION_IMPRINT -> {
                    openUrl("https://app.example/de/impressum/")
                }

                else -> {

                }
            }
        }

        // Receives the same list object that onViewCreated fills. The listener above is the
        // adapter's only way to report taps.
        adapter = SettingsAdapter(
            settingsItems,
            userId,
            requireContext(),
            viewTypeChangedListener
        )

        binding.rv.adapter = adapter
    }


    /**
     * Lets a destination reached from here ask for the host activity to be recreated, by setting
     * "recreate" on this back stack entry's saved state.
     */
    private fun observeRecreateSignal() {
        val navController = findNavController()

        // Returns when there is no current entry, because there is then no saved state to observe.
        if (navController.currentBackStackEntry == null) return

        // Observed with the view's lifecycle, so the observer goes away in onDestroyView and a new
        // one is added with each new view.
        navController.currentBackStackEntry!!
            .savedStateHandle
            .getLiveData<Boolean>("recreate")
            .observe(viewLifecycleOwner) { recreate ->

                navController.currentBackStackEntry!!
                    .savedStateHandle
                    .remove<Boolean>("recreate")

                // The key is removed first, so the flag is used once and not delivered again when
                // the view is rebuilt. Recreating happens only for true and only while the
                // fragment is attached.
                if (recreate && activity != null) {
                    requireActivity().recreate()
                }
            }
    }


    /**
     * Builds the rows in the order they appear on screen. Headers start each section, empty-space
     * rows separate the sections, and a footer closes the list. Each tappable row carries the view
     * type that the click listener dispatches on.
     */
    private fun buildSettingsItems(): List<DsSettingsParent> {
        val items = mutableListOf<DsSettingsParent>()

        // Christmas
        if (AlarmTimeCalculator().isTodayInRange(
                2025, 11, 30,
                2026, 1, 31
            )
        ) {
            items.add(DsSettingsChristmas())
        } else {
            items.add(DsSettingsEmptySpace())
        }

        // User Account
        if (AppSettings.getInstance(requireContext()).isUsingSync) {
            items.add(DsSettingsItemUserAccount())
        } else {
            items.add(DsSettingsItemUserAccountNotSignedIn())
        }

        items.add(DsSettingsEmptySpace())

        // Ads header
        items.add(DsSettingsHeader(getString(R.string.ads)))
        items.add(DsSettingsHideAds())

        items.add(DsSettingsEmptySpace())

        // Settings header
        items.add(DsSettingsHeader(getString(R.string.settings_title)))
        items.add(
            DsSettingsItem(
                getString(R.string.settings_general_title),
                ACTION_GENERAL
            )
        )
        items.add(
            DsSettingsItem(
                getString(R.string.settings_design_title),
                ACTION_DESIGN
            )
        )
        items.add(
            DsSettingsItem(
                getString(R.string.settings_sort_order_title),
                ACTION_SORT_ORDER
            )
        )
        items.add(
            DsSettingsItem(
                getString(R.string.settings_visual_menu_items_title),
                ACTION_VISUAL_MENU_ITEMS
            )
        )
        items.add(
            DsSettingsItem(
                getString(R.string.notification_weekly_reminder_title),
                ACTION_WEEKLY_REMINDER
            )
        )
        items.add(
            DsSettingsItem(
                getString(R.string.settings_system_title),
                ACTION_SYSTEM
            )
        )
        items.add(
            DsSettingsItem(
                getString(R.string.settings_title_advanced),
                ACTION_ADVANCED
            )
        )
        // This row is added only when the language is English or German. In any other language the
        // row is missing and its action cannot be reached.
        if (LanguageChecker.isEnglish() || LanguageChecker.isGerman()) {
            items.add(
                DsSettingsItem(
                    getString(R.string.amazon_alexa),
                    ACTION_AMAZON_ALEXA
                )
            )
        }
        items.add(
            DsSettingsItem(
                getString(R.string.samsung_tizen_watch),
                ACTION_SAMSUNG_WATCH
            )
        )

        items.add(DsSettingsEmptySpace())

        // Backup
        items.add(DsSettingsHeader(getString(R.string.settings_tab_backup)))
        // The create and restore rows use the big-file actions. The plain create and restore
        // actions are listed below only as greyed-out rows with the same titles.
        items.add(
            DsSettingsItemWithDescription(
                getString(R.string.settings_create_backup),
                getString(R.string.settings_backup_big_file_description),
                ACTION_BACKUP_BIG_FILE_CREATE
            )
        )
        items.add(
            DsSettingsItemWithDescription(
                getString(R.string.settings_restore_backup),
                getString(R.string.settings_restore_backup_big_file_description),
                ACTION_BACKUP_BIG_FILE_RESTORE
            )
        )
        items.add(
            DsSettingsItem(
                getString(R.string.settings_backup_setup_automatic),
                ACTION_AUTOMATIC_BACKUP_SETUP
            )
        )
        items.add(
            DsSettingsItem(
                getString(R.string.settings_restore_shopping_list),
                ACTION_RESTORE_SHOPPING_LIST
            )
        )
        items.add(
            DsSettingsItemGreyedOut(
                getString(R.string.settings_create_backup),
                ACTION_CREATE_BACKUP
            )
        )
        items.add(
            DsSettingsItemGreyedOut(
                getString(R.string.settings_restore_backup),
                ACTION_RESTORE_BACKUP
            )
        )

        items.add(DsSettingsEmptySpace())

        // Feedback and Support
        items.add(DsSettingsHeader(getString(R.string.feedback_and_support)))
        // These three rows are built without a view type number, so their numbers come from their
        // own data classes and not from this method.
        items.add(DsSettingsItemSupportEmail())
        items.add(DsSettingsItemSupportAddContact())
        items.add(DsSettingsItemSupportWhatsApp())

        items.add(DsSettingsEmptySpace())

        // Guide
        items.add(DsSettingsHeader(getString(R.string.guide)))
        items.add(DsSettingsItemExternalLink(getString(R.string.guide_all_guides), ACTION_GUIDE_ALL_GUIDES))
        items.add(DsSettingsItemExternalLink(getString(R.string.guide_sort_order), ACTION_GUIDE_SORT_ORDER))
        items.add(DsSettingsItemExternalLink(getString(R.string.guide_categories), ACTION_GUIDE_CATEGORIES))
        items.add(DsSettingsItemExternalLink(getString(R.string.guide_stores), ACTION_GUIDE_STORES))
        items.add(DsSettingsItemExternalLink(getString(R.string.guide_groups), ACTION_GUIDE_GROUPS))
        items.add(DsSettingsItemExternalLink(getString(R.string.guide_sync), ACTION_GUIDE_ACCOUNT))
        items.add(DsSettingsItemExternalLink(getString(R.string.guide_expand_collapse), ACTION_GUIDE_COLLAPSIBLES))
        items.add(DsSettingsItemExternalLink(getString(R.string.guide_advanced_settings), ACTION_GUIDE_ADVANCED_SETTINGS))
        items.add(DsSettingsItemExternalLink(getString(R.string.guide_backups), ACTION_GUIDE_BACKUPS))
        items.add(DsSettingsItemExternalLink(getString(R.string.guide_save_time), ACTION_GUIDE_SAVE_TIME))

        items.add(DsSettingsEmptySpace())

        // Troubleshooting
        items.add(DsSettingsHeader(getString(R.string.troubleshooting)))
        items.add(DsSettingsItemExternalLink(getString(R.string.troubleshooting2), ACTION_TROUBLESHOOTING))

        items.add(DsSettingsEmptySpace())

        // Help and Other
        items.add(DsSettingsHeader(getString(R.string.help_other)))
        items.add(DsSettingsItem(getString(R.string.translations), ACTION_TRANSLATIONS))
        items.add(DsSettingsItem(getString(R.string.tips), ACTION_TIPS))
        items.add(DsSettingsItem(getString(R.string.open_source_licenses), ACTION_OPEN_SOURCE_LICENSES))
        items.add(DsSettingsItem(getString(R.string.privacy_settings), ACTION_PRIVACY_SETTINGS))
        items.add(DsSettingsItemExternalLink(getString(R.string.tos), ACTION_TOS))
        items.add(DsSettingsItemExternalLink(getString(R.string.help_suggestions), ACTION_SUGGESTIONS))
        items.add(DsSettingsItemExternalLink(getString(R.string.imprint), ACTION_IMPRINT))

        // Closes the list. It has no action number, so a tap on it reaches the `else` branch of
        // the listener.
        items.add(DsSettingsFooter())

        return items
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching it to the container, because the fragment framework adds the
        // view itself.
        _binding = SettingsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that the fragment does not keep the old view hierarchy once its view is gone.
        _binding = null
    }


    override fun onResume() {
        super.onResume()
        // Brings the navigation bar back after hideBars hid it for a sub-screen.
        NavigationBarAnimator.showNavigationDelayed(requireActivity())
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Has to run before setupAdapter, because the adapter and the backup exporter both read
        // userId.
        loadUserId()

        settingsItems.clear()
        // The list is rebuilt on every view creation, so it reflects the current sync state,
        // language and date.
        settingsItems.addAll(buildSettingsItems())

        setupAdapter(settingsItems)
        // Registered after the adapter, once the view lifecycle owner exists. The observer needs
        // that owner.
        observeRecreateSignal()

        // Nothing is tracked when there is no analytics tracker instance.
        AnalyticsTracker.getInstance()
            ?.trackScreen("Settings")
    }

}
