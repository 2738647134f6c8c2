package com.TelvoNia.Einkaufen5.view.backup

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkGenerationalId
import app.binding.OverviewShoppingListBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.overview.adapter.AdapterOverviewShoppingList
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItemSortVariant2
import com.TelvoNia.Einkaufen5.model.datastructures.EnumSortVariant
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.BackupFileStorage
import com.TelvoNia.Einkaufen5.util.DefaultDataSeeder
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.util.service.ServiceAutomaticBackup
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.dropbox.DropboxActivity
import com.TelvoNia.Einkaufen5.view.dropbox.DropboxClientHolder
import com.TelvoNia.Einkaufen5.view.dropbox.FrgSetupAutomaticDropboxBackup
import com.TelvoNia.Einkaufen5.view.importShoppingList.ActImportData
import com.TelvoNia.Einkaufen5.view.overview.shoppingList.ShoppingListScreen
import com.TelvoNia.Einkaufen5.view.settings.ActSetupAutomaticBackups
import com.TelvoNia.Einkaufen5.view.settings.SettingsTab
import com.dropbox.core.android.AuthActivity
import com.fasterxml.jackson.databind.node.ObjectNode
import com.google.firebase.FirebaseApp
import com.jakewharton.processphoenix.ProcessPhoenix
import dropbox.server.DropboxServer
import extensions.getGeneralName
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import shop.ShopController
import java.io.File
import java.time.Duration
import java.time.LocalDateTime

/** The backup, restore, share and Dropbox jobs, from the settings tab and the overview where the user starts them. */
@RunWith(RobolectricTestRunner::class)
class BackupJobsTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val context: Context = RuntimeEnvironment.getApplication()
    private val channel get() = SingletonApp.getInstance().userName
    private var server: DropboxServer? = null
    private var mainScreen: ActivityController<ActMain>? = null

    @Before
    fun start() {
        // The manifest's FirebaseInitProvider does this when the app starts; Robolectric runs no provider.
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        // AppSettings keeps the first application's preferences for the process; each test has a new one.
        com.TelvoNia.Einkaufen5.view.settings.SettingsTab.forgetSettings()
        // Each test runs as a new app process on its own files: the database the last one opened is closed as the
        // restart closes it, and opens again on first use.
        restartedProcess()
    }

    @After
    fun stop() {
        mainScreen?.close()
        restartedProcess()
        server?.stop()
        DropboxClientHolder.clear()
        AuthActivity.result = null
    }

    private fun createList(name: String, vararg items: String) {
        // The GENERAL group, category, unit and shop, as onboarding seeds them.
        DefaultDataSeeder.seedDefaults(context)
        val shops = ShopController(channel, context)
        shops.resetShops()
        val shop = shops.findShop("GENERAL")!!
        val overview = ShoppingListOverviewController(channel, context)
        overview.initialize()
        overview.createOverviewEntries(channel, String.getGeneralName(), name, shop, EnumSortVariant.fromString("category")!!, 0)
        val id = overview.getSortedShoppingLists(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER).first { it.name == name }.id
        val itemController = ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, channel, context)
        itemController.initialize()
        for (item in items) itemController.addItem(item, id, shop.id)
    }

    /** The lists by name, each with the names of its items. */
    private fun lists(): Map<String, Set<String>> {
        val overview = ShoppingListOverviewController(channel, context)
        overview.initialize()
        val itemController = ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, channel, context)
        itemController.initialize()
        return overview.getSortedShoppingLists(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER).associate { list ->
            list.name to itemController.getItems(list.id, EnumShoppingListItem.WITHOUT_IS_CHECKED_OFF_HEADER_VIEW, list.sortVariant2)
                .map { it.name!! }.toSet()
        }
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            // The screens' delays run on the main looper's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Answers the screen's file picker with [file]. */
    private fun pick(activity: ComponentActivity, file: File) {
        click(activity, R.id.btn_select_file)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The main screen on the settings tab, opened as the app's "navigate to settings" request opens it. */
    private fun settingsTab(): ActMain = SettingsTab.open().also { mainScreen = it }.get()

    /** Taps the settings tab's [nth] row titled [title] (the older backup rows repeat the titles of the first ones). */
    private fun tapRow(main: ActMain, title: Int, nth: Int = 0) {
        val rv = SettingsTab.screen(main).requireView().findViewById<RecyclerView>(R.id.rv)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 20000)
        val found = ArrayList<View>()
        rv.findViewsWithText(found, main.getString(title), View.FIND_VIEWS_WITH_TEXT)
        found.map { rv.findContainingItemView(it)!! }.distinct()[nth].performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Starts the screen that [main] asked for, which must be [screen]; the main screen ends as the restart ends it. */
    private fun <T : Activity> started(main: ActMain, screen: Class<T>): T {
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(screen.name, intent.component!!.className)
        mainScreen?.close()
        mainScreen = null
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /** Waits for the restart button, confirms the restart and finds the app relaunched. */
    private fun restart(activity: Activity, button: Int = R.id.btn_show_restart_dialog) {
        waitFor("the restart button") { activity.findViewById<View>(button).visibility == View.VISIBLE }
        click(activity, button)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(ProcessPhoenix::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        freshProcess()
    }

    /** The restart's own steps, then a new process. */
    private fun restartedProcess() {
        CouchbaseManager.getInstance(context).stop(context)
        CouchbaseManager.getInstance(context).database.close()
        freshProcess()
    }

    /** What a new app process starts with: FileProvider knows no folders yet (it keeps the first test's). */
    private fun freshProcess() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    private val expected = mapOf("Market" to setOf("Milk", "Bread"), "Hardware" to setOf("Nails", "Glue"))

    @Test
    fun backupIsRestoredAfterTheDataIsGone() {
        createList("Market", "Milk", "Bread")
        createList("Hardware", "Nails", "Glue")
        // The system's chooser, which every device has.
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CHOOSER), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "android"; name = "com.android.internal.app.ChooserActivity" }
        })
        // Created and shared from the settings tab's older backup row; the file is the one the chooser is handed.
        val main = settingsTab()
        tapRow(main, R.string.settings_create_backup, 1)
        val send = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val file = File(File(context.cacheDir, "backup"), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment!!)
        createList("Garden", "Seeds")

        tapRow(main, R.string.settings_restore_backup, 1)
        val activity = started(main, ActBackupRestore::class.java)
        pick(activity, file)
        click(activity, R.id.btn_start_restoring_backup)
        restart(activity)

        assertEquals(expected, lists().filterKeys { it != String.getGeneralName() })
    }

    /** The device's media store for the Downloads collection: each row is a file, named as inserted, under the cache dir. */
    class MediaStoreDownloads : ContentProvider() {
        val rows = ArrayList<File>()
        private fun row(uri: Uri) = rows[ContentUris.parseId(uri).toInt() - 1]
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            val dir = File(context!!.cacheDir, values!!.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)).apply { mkdirs() }
            rows.add(File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).apply { createNewFile() })
            return ContentUris.withAppendedId(uri, rows.size.toLong())
        }
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) =
            if (values!!.keySet() == setOf(MediaStore.MediaColumns.IS_PENDING)) 1 else 0
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
            MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA)).apply { addRow(arrayOf(row(uri).path)) }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(row(uri), ParcelFileDescriptor.parseMode(mode))
        override fun getType(uri: Uri) = "text/plain"
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun largeBackupFileIsRestored() {
        createList("Market", "Milk", "Bread")
        createList("Hardware", "Nails", "Glue")
        val downloads = Robolectric.setupContentProvider(MediaStoreDownloads::class.java, MediaStore.AUTHORITY)
        // Created from the settings tab's first backup row: the estimate, then the export, whose permission the user grants.
        val create = started(settingsTab().also { tapRow(it, R.string.settings_create_backup) }, ActBackupBigFileCreate::class.java)
        click(create, R.id.btn_estimate_time)
        val estimated = { (create.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment?)?.dialog as AlertDialog? }
        waitFor("the estimate") { estimated()?.isShowing == true }
        assertTrue(create.findViewById<View>(R.id.btn_start_backing_up).isEnabled)
        val estimate = estimated()!!
        estimate.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        click(create, R.id.btn_start_backing_up)
        val request = shadowOf(create).lastRequestedPermission
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        create.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        waitFor("the export's end") { ShadowDialog.getLatestDialog() != estimate }
        val done = ShadowDialog.getLatestDialog() as AlertDialog
        val file = downloads.rows.single()
        // The finished dialog names the file that the Downloads row holds.
        assertEquals(String.format(context.getString(R.string.export_backup_finished), file.name),
            done.findViewById<TextView>(android.R.id.message)!!.text.toString())
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(create.isFinishing)
        createList("Garden", "Seeds")

        val main = settingsTab()
        tapRow(main, R.string.settings_restore_backup)
        val activity = started(main, ActBackupBigFileRestore::class.java)
        pick(activity, file)
        click(activity, R.id.btn_estimate_time)
        waitFor("the estimate") { activity.findViewById<View>(R.id.btn_start_restoring_backup).isEnabled }
        click(activity, R.id.btn_start_restoring_backup)
        restart(activity)

        assertEquals(expected, lists().filterKeys { it != String.getGeneralName() })
    }

    @Test
    fun backupScreenTurnedWhileCountingGivesTheEstimateAgain() {
        createList("Market", "Milk", "Bread")
        val screen = Robolectric.buildActivity(ActBackupBigFileCreate::class.java).setup()
        // Turned while the count runs: the turned screen counts again, and the first count's answer is not shown on the
        // screen that is gone.
        screen.get().findViewById<View>(R.id.btn_estimate_time).performClick()
        screen.recreate()

        val create = screen.get()
        click(create, R.id.btn_estimate_time)
        waitFor("the estimate") { create.findViewById<View>(R.id.btn_start_backing_up).isEnabled }
    }

    /** The row of the list [name] on the overview of a main screen started as the app starts. */
    private fun overviewRow(name: String): AdapterOverviewShoppingList.ShoppingListViewHolder {
        mainScreen = Robolectric.buildActivity(ActMain::class.java).setup()
        val main = mainScreen!!.get()
        var row: AdapterOverviewShoppingList.ShoppingListViewHolder? = null
        waitFor("the list's row") {
            val tab = main.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment
                ?.childFragmentManager?.findFragmentByTag("f1") as ShoppingListScreen?
            val rv = tab?.view?.let { OverviewShoppingListBinding.bind(it).shoppingListsRecycler }
            rv?.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            rv?.layout(0, 0, 480, 20000)
            row = (0 until (rv?.adapter?.itemCount ?: 0)).map { rv!!.findViewHolderForAdapterPosition(it) }
                .filterIsInstance<AdapterOverviewShoppingList.ShoppingListViewHolder>().firstOrNull { it.binding.tvName.text.toString() == name }
            row != null
        }
        return row!!
    }

    /** Shares the list [name] as a file from its row's menu on the overview, where the app starts, and deletes the list. */
    private fun shareAndDelete(name: String): File {
        val row = overviewRow(name)
        val main = mainScreen!!.get()
        row.binding.frameLayoutIvMenu.performClick()
        (row.javaClass.getDeclaredField("popupWindow").apply { isAccessible = true }.get(row) as ListPopupWindow).performItemClick(4)
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val send = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        mainScreen!!.close()
        mainScreen = null
        val overview = ShoppingListOverviewController(channel, context)
        overview.initialize()
        val list = overview.getSortedShoppingLists(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER).first { it.name == name }
        val file = BackupFileStorage.getFile(context, "send_list", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment!!)
        overview.deleteShoppingList(list.id, channel)
        assertFalse(lists().containsKey(name))
        return file
    }

    @Test
    fun sharedListFileBringsTheListBack() {
        createList("Market", "Milk", "Bread")
        val file = shareAndDelete("Market")

        val main = settingsTab()
        tapRow(main, R.string.settings_restore_shopping_list)
        val activity = started(main, ActShoppingListRestore::class.java)
        pick(activity, file)
        click(activity, R.id.btn_start_restoring_backup)
        restart(activity)

        assertEquals(setOf("Milk", "Bread"), lists()["Market"])
        // The overview shows it again.
        overviewRow("Market")
    }

    @Test
    fun sharedListFileWithOnlyTheSortFlagsIsRestored() {
        createList("Market", "Milk", "Bread")
        val file = shareAndDelete("Market")
        // As a list is shared that keeps its sort only in the flags, without the older sort name.
        val json = JsonMapper.getMapper().readTree(file) as ObjectNode
        (json["shoppingList"] as ObjectNode).remove("sortVariant")
        (json["shoppingList"] as ObjectNode).put("sortVariant2",
            EnumShoppingListItemSortVariant2.AZ.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag)
        file.writeText(json.toString())

        val activity = Robolectric.buildActivity(ActShoppingListRestore::class.java).setup().get()
        pick(activity, file)
        click(activity, R.id.btn_start_restoring_backup)
        restart(activity)

        assertEquals(setOf("Milk", "Bread"), lists()["Market"])
    }

    @Test
    fun sharedListFileOpenedWithTheAppIsImported() {
        createList("Market", "Milk", "Bread")
        val file = shareAndDelete("Market")
        // Granted when the app asked before.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)

        val view = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain")
        assertEquals(ActImportData::class.java.name, context.packageManager.resolveActivity(view, 0)!!.activityInfo.name)
        val activity = Robolectric.buildActivity(ActImportData::class.java, view).setup().get()
        restart(activity, R.id.button_restart)

        assertEquals(setOf("Milk", "Bread"), lists()["Market"])
        overviewRow("Market")
    }

    private fun startServer(): DropboxServer {
        val started = DropboxServer(folder.newFolder("dropbox")).start()
        server = started
        // The setting that points the SDK's hosts at the replacement on this machine.
        DropboxClientHolder.host = started.host
        DropboxClientHolder.requestConfig = started.requestConfig
        return started
    }

    @Test
    fun weeklyUploadReachesTheReplacement() {
        val server = startServer()
        context.getSharedPreferences(DropboxActivity.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(DropboxActivity.KEY_ACCESS_TOKEN, server.newAccessToken()).commit()
        createList("Market", "Milk", "Bread")

        // Linked: the screen schedules the weekly upload, whose first run is due at once.
        Robolectric.buildActivity(ActSetupAutomaticBackups::class.java).setup()
        val workManager = WorkManager.getInstance(context)
        waitFor("the schedule") { workManager.getWorkInfosByTag("WEEKLY_BACKUP_UPLOADER").get().isNotEmpty() }
        val work = workManager.getWorkInfosByTag("WEEKLY_BACKUP_UPLOADER").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        val settings = AppSettings.getInstance(context)
        val scheduled = settings.getString("weekly_backup_upload_next_scheduled_time", null)!!

        // The system runs the due job, as JobScheduler's SystemJobService hands it to WorkManager.
        WorkManagerImpl.getInstance(context).startWork(StartStopToken(WorkGenerationalId(work.id.toString(), 0)))
        val root = File(folder.root, "dropbox")
        waitFor("the next upload's date") { settings.getString("weekly_backup_upload_next_scheduled_time", null) != scheduled }
        workManager.cancelAllWorkByTag("WEEKLY_BACKUP_UPLOADER")

        val uploaded = root.listFiles()!!.single { it.name.endsWith(".txt") }
        assertTrue(uploaded.readText().contains("Milk"))
        assertEquals(LocalDateTime.parse(scheduled).plusDays(7),
            LocalDateTime.parse(settings.getString("weekly_backup_upload_next_scheduled_time", null)))
    }

    @Test
    fun dueBackupIsUploadedWhenTheAppStarts() {
        val server = startServer()
        context.getSharedPreferences(DropboxActivity.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(DropboxActivity.KEY_ACCESS_TOKEN, server.newAccessToken()).commit()
        val settings = AppSettings.getInstance(context)
        settings.setString("weekly_backup_upload_next_scheduled_time", LocalDateTime.now().minusDays(1).toString())
        createList("Market", "Milk", "Bread")

        // The first start of the day finds the backup due and starts the service that uploads it.
        mainScreen = Robolectric.buildActivity(ActMain::class.java).setup()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(ServiceAutomaticBackup::class.java.name, started.component!!.className)
        Robolectric.buildService(ServiceAutomaticBackup::class.java, started).create().startCommand(0, 1)

        val root = File(folder.root, "dropbox")
        waitFor("the upload") { root.listFiles()?.any { it.name.endsWith(".txt") } == true }
        assertTrue(root.listFiles()!!.single { it.name.endsWith(".txt") }.readText().contains("Milk"))
        waitFor("the next upload's date") {
            LocalDateTime.parse(settings.getString("weekly_backup_upload_next_scheduled_time", null)).isAfter(LocalDateTime.now().plusDays(6))
        }
    }

    @Test
    fun dropboxIsLinkedBacksUpNowAndIsDeactivated() {
        val server = startServer()
        createList("Market", "Milk", "Bread")
        val main = settingsTab()
        tapRow(main, R.string.settings_backup_setup_automatic)
        waitFor("the Dropbox screen") { SettingsTab.screen(main) is FrgSetupAutomaticDropboxBackup }
        val view = SettingsTab.screen(main).requireView()

        // Linking: the Dropbox sign-in starts, and its activity hands back the token when the screen resumes.
        view.findViewById<View>(R.id.btn_login).performClick()
        assertEquals(AuthActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        val token = server.newAccessToken()
        AuthActivity.result = Intent().putExtra("ACCESS_TOKEN", token)
            .putExtra("ACCESS_SECRET", token).putExtra("UID", "local-user").putExtra("CONSUMER_KEY", "DROPBOX_APP_KEY")
        mainScreen!!.pause().resume()

        // The first backup goes up at once, and the next one is scheduled.
        waitFor("the upload") { File(folder.root, "dropbox").listFiles()?.any { it.name.endsWith(".txt") } == true }
        assertNotNull(AppSettings.getInstance(context).getString("weekly_backup_upload_next_scheduled_time", null))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.btn_deactivate_automatic_backups).visibility)

        waitFor("the upload's end") { view.findViewById<View>(R.id.btn_deactivate_automatic_backups).isEnabled }
        view.findViewById<View>(R.id.btn_deactivate_automatic_backups).performClick()
        assertNull(context.getSharedPreferences(DropboxActivity.PREFS_NAME, Context.MODE_PRIVATE).getString(DropboxActivity.KEY_ACCESS_TOKEN, null))
        assertNull(AppSettings.getInstance(context).getString("weekly_backup_upload_next_scheduled_time", null))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.btn_login).visibility)
    }

    @Test
    fun fileThatIsNoBackupIsRefused() {
        createList("Market", "Milk")
        val file = folder.newFile("notes.txt").apply { writeText("milk, bread") }

        val activity = Robolectric.buildActivity(ActBackupRestore::class.java).setup().get()
        pick(activity, file)
        click(activity, R.id.btn_start_restoring_backup)
        waitFor("the refusal") { ShadowDialog.getLatestDialog()?.isShowing == true }

        assertTrue(activity.findViewById<View>(R.id.btn_cancel).isEnabled)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.btn_show_restart_dialog).visibility)
        assertEquals(setOf("Milk"), lists()["Market"])
    }

    @Test
    fun fileThatIsNoListOpenedWithTheAppIsRefused() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val file = folder.newFile("notes.txt").apply { writeText("milk, bread") }

        val view = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain")
        val activity = Robolectric.buildActivity(ActImportData::class.java, view).setup().get()
        waitFor("the refusal") { ShadowDialog.getLatestDialog()?.isShowing == true }

        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress_indicator).visibility)
        // With nothing left running, back leaves the screen.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
