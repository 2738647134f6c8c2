package com.TelvoNia.Einkaufen5.view.backup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import org.robolectric.RuntimeEnvironment
import app.share.ShoppingListSender
import com.TelvoNia.Einkaufen5.controller.backup.BackupExporter
import com.TelvoNia.Einkaufen5.controller.backup.BackupWriter
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumSortVariant
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.view.dropbox.DropboxActivity
import com.TelvoNia.Einkaufen5.view.dropbox.DropboxClientHolder
import com.TelvoNia.Einkaufen5.view.settings.ActSetupAutomaticBackups
import callbacks.FileCallback
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.DefaultDataSeeder
import com.google.firebase.FirebaseApp
import dropbox.server.DropboxServer
import extensions.getGeneralName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import shop.ShopController
import java.io.File

/** The backup, restore, share and Dropbox jobs, through the screens and classes the settings tab starts. */
@RunWith(RobolectricTestRunner::class)
class BackupJobsTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val context: Context = RuntimeEnvironment.getApplication()
    private val channel get() = SingletonApp.getInstance().userName

    @Before
    fun start() {
        // The manifest's FirebaseInitProvider does this when the app starts; Robolectric runs no provider.
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        // AppSettings keeps the first application's preferences for the process; each test has a new one.
        AppSettings::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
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
        val end = System.currentTimeMillis() + 60_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** Answers the screen's file picker with [file]. */
    private fun pick(activity: ComponentActivity, file: File) {
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs ActBackupRestore on [file] as the user does: select, start, wait for the restart button. */
    private fun restoreWithActBackupRestore(file: File): ActBackupRestore {
        val activity = Robolectric.buildActivity(ActBackupRestore::class.java).setup().get()
        activity.findViewById<View>(com.TelvoNia.Einkaufen5.R.id.btn_select_file).performClick()
        pick(activity, file)
        activity.findViewById<View>(com.TelvoNia.Einkaufen5.R.id.btn_start_restoring_backup).performClick()
        return activity
    }

    private var exported: String? = null

    private val expected = mapOf("Market" to setOf("Milk", "Bread"), "Hardware" to setOf("Nails", "Glue"))

    @Test
    fun backupIsRestoredAfterTheDataIsGone() {
        createList("Market", "Milk", "Bread")
        createList("Hardware", "Nails", "Glue")
        val file = BackupExporter(channel, context).createBackupFile()!!

        createList("Garden", "Seeds")
        val activity = restoreWithActBackupRestore(file)
        waitFor("the restore") { activity.findViewById<View>(com.TelvoNia.Einkaufen5.R.id.btn_show_restart_dialog).visibility == View.VISIBLE }

        assertEquals(expected, lists().filterKeys { it != String.getGeneralName() })
    }

    @Test
    fun largeBackupFileIsRestored() {
        createList("Market", "Milk", "Bread")
        createList("Hardware", "Nails", "Glue")
        var fileName: String? = null
        BackupWriter(object : FileCallback {
            override fun onTextChanged(text: String) {}
            override fun onFileSelected(fileName: String) {
                exported = fileName
            }
        }, context.contentResolver, channel, context, useCacheDirAsExportTarget = true).writeBackup()
        fileName = exported
        val file = BackupWriter.getBackupFile(context, fileName!!)

        createList("Garden", "Seeds")
        val activity = Robolectric.buildActivity(ActBackupBigFileRestore::class.java).setup().get()
        activity.findViewById<View>(com.TelvoNia.Einkaufen5.R.id.btn_select_file).performClick()
        pick(activity, file)
        activity.findViewById<View>(com.TelvoNia.Einkaufen5.R.id.btn_start_restoring_backup).performClick()
        waitFor("the restore") { activity.findViewById<View>(com.TelvoNia.Einkaufen5.R.id.btn_show_restart_dialog).visibility == View.VISIBLE }

        assertEquals(expected, lists().filterKeys { it != String.getGeneralName() })
    }

    @Test
    fun sharedListFileBringsTheListBack() {
        createList("Market", "Milk", "Bread")
        val overview = ShoppingListOverviewController(channel, context)
        overview.initialize()
        val list = overview.getSortedShoppingLists(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER).first { it.name == "Market" }
        val host = Robolectric.buildActivity(ActBackupRestore::class.java).setup().get()
        ShoppingListSender(list, host).shareFile()
        val file = File(context.cacheDir, "send_list").listFiles()!!.single()
        overview.deleteShoppingList(list.id, channel)
        assertFalse(lists().containsKey("Market"))

        val activity = Robolectric.buildActivity(ActShoppingListRestore::class.java).setup().get()
        activity.findViewById<View>(com.TelvoNia.Einkaufen5.R.id.btn_select_file).performClick()
        pick(activity, file)
        activity.findViewById<View>(com.TelvoNia.Einkaufen5.R.id.btn_start_restoring_backup).performClick()
        waitFor("the import") { activity.findViewById<View>(com.TelvoNia.Einkaufen5.R.id.btn_show_restart_dialog).visibility == View.VISIBLE }

        assertEquals(setOf("Milk", "Bread"), lists()["Market"])
    }

    @Test
    fun weeklyUploadReachesTheReplacement() {
        val server = DropboxServer(folder.newFolder("dropbox")).start()
        try {
            DropboxClientHolder.host = server.host
            DropboxClientHolder.requestConfig = server.requestConfig
            context.getSharedPreferences(DropboxActivity.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(DropboxActivity.KEY_ACCESS_TOKEN, server.newAccessToken()).commit()
            createList("Market", "Milk", "Bread")

            // Linked: the screen schedules the weekly upload, whose first run is due at once.
            Robolectric.buildActivity(ActSetupAutomaticBackups::class.java).setup()
            val root = File(folder.root, "dropbox")
            waitFor("the upload") { root.listFiles()?.any { it.name.endsWith(".txt") } == true }

            val uploaded = root.listFiles()!!.single { it.name.endsWith(".txt") }
            assertTrue(uploaded.readText().contains("Milk"))
        } finally {
            server.stop()
        }
    }

    @Test
    fun fileThatIsNoBackupIsRefused() {
        createList("Market", "Milk")
        val file = folder.newFile("notes.txt").apply { writeText("milk, bread") }

        val activity = restoreWithActBackupRestore(file)
        waitFor("the refusal") { ShadowDialog.getLatestDialog()?.isShowing == true }

        assertNotNull(ShadowDialog.getLatestDialog())
        assertEquals(View.VISIBLE, activity.findViewById<View>(com.TelvoNia.Einkaufen5.R.id.btn_cancel).visibility)
        assertEquals(setOf("Milk"), lists()["Market"])
    }
}
