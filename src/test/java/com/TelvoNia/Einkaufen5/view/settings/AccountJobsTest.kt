package com.TelvoNia.Einkaufen5.view.settings

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import android.widget.EditText
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import accounts.AccountRegistrar
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumSortVariant
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.service.ServiceFirebaseMessaging
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.management.ManagementJobsTest
import com.TelvoNia.Einkaufen5.view.overview.FrgCreateGroup
import com.TelvoNia.Einkaufen5.view.overview.FrgJoinGroup
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.RemoteMessage
import group.GroupRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.userprofile.CouchbaseProfiles
import com.TelvoNia.Einkaufen5.view.overview.FrgShareLinkToJoinGroup
import com.TelvoNia.Einkaufen5.view.settings.AccountHost.rows
import com.TelvoNia.Einkaufen5.view.settings.AccountHost.settle
import com.TelvoNia.Einkaufen5.view.settings.AccountHost.signedIn
import com.TelvoNia.Einkaufen5.view.settings.SettingsTab.screen
import com.TelvoNia.Einkaufen5.view.settings.dialogs.CredentialsDialog
import com.TelvoNia.Einkaufen5.view.settings.dialogs.DeleteAccountDialog
import com.TelvoNia.Einkaufen5.view.settings.dialogs.ResetPasswordDialog
import com.TelvoNia.Einkaufen5.view.settings.dialogs.UserAccountExistsDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSystemClock
import android.os.Looper
import java.time.Duration
import server.AppServer
import shop.ShopController
import com.jakewharton.processphoenix.ProcessPhoenix

/**
 * The account jobs from the main screen, on the sign-in and push stand-ins and the app's server
 * replacement: sign up from the settings tab, a refused password, create a group from the
 * overview, join it from its invite link, and a chat push's notification.
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    companion object {
        @ClassRule
        @JvmField
        val appServer = AppServerRule()
    }

    @Before
    fun freshDatabase() = AccountHost.freshDatabase()

    /** The app's groups as the database holds them now. */
    private fun groups() = GroupRepository(context).apply { init() }

    private val screens = mutableListOf<org.robolectric.android.controller.ActivityController<ActMain>>()

    private fun startMain(intent: Intent = Intent(context, ActMain::class.java)): ActMain {
        val main = Robolectric.buildActivity(ActMain::class.java, intent).setup().also { screens += it }.get()
        settle()
        return main
    }

    /** The main screens end, as Android ends them, so they stop listening to the database before the next test; the next test class starts signed out. */
    @After
    fun closeScreens() {
        screens.forEach { it.pause().stop().destroy() }
        AppSettings.getInstance(context).clearSession()
        FirebaseAuth.getInstance().signOut()
    }

    /** Taps the account row of the settings tab: the sign-up screen, or the account screen when signed in. */
    private fun openAccountFromSettings(): Pair<ActMain, Fragment> {
        val main = startMain(Intent(context, ActMain::class.java).putExtra("navigate to", "settings"))
        val settings = screen(main) as FrgSettings
        val rv = settings.requireView().findViewById<RecyclerView>(R.id.rv)
        val rows = rows(rv)
        // the sign-up button, or the signed-in account row
        (rv.findViewById<View>(R.id.btn)
            ?: rows.single { it is com.TelvoNia.Einkaufen5.controller.settings.adapter.SettingsAdapter.UserAccountViewHolder }.itemView)
            .performClick()
        settle()
        return main to screen(main)
    }

    private fun openSignUpFromSettings(): Pair<ActMain, FrgUserAccountNotSignedIn> =
        openAccountFromSettings().let { (main, screen) -> main to screen as FrgUserAccountNotSignedIn }

    /** A list on the device before any account, as the overview's wizard makes it. */
    private fun localList(name: String) {
        val shop = ShopController("lcluser", context).apply { resetShops(); createGeneralShop() }.findShop("GENERAL")!!
        ShoppingListOverviewController("lcluser", context).apply { initialize() }
            .createOverviewEntries("lcluser", "", name, shop, EnumSortVariant.CATEGORY, 0)
    }

    private fun listsOf(channel: String) = ShoppingListOverviewController(channel, context).apply { initialize() }
        .getOrderedShoppingLists(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER)

    /** Presses a dialog fragment's OK button. */
    private fun confirm(dialog: androidx.fragment.app.DialogFragment) {
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    private fun signUp(screen: FrgUserAccountNotSignedIn, email: String, password: String) {
        screen.requireView().findViewById<EditText>(R.id.edt_email).setText(email)
        screen.requireView().findViewById<EditText>(R.id.edt_password).setText(password)
        screen.requireView().findViewById<View>(R.id.btn_sign_up).performClick()
    }

    @Test
    fun signUpMovesTheLocalListsToTheUsersChannel() {
        localList("Groceries")

        val (_, screen) = openSignUpFromSettings()
        signUp(screen, "new" + System.nanoTime() + "@example.com", "password1")
        settle({ !AppSettings.getInstance(context).sessionId.isNullOrEmpty() })

        val uid = AppSettings.getInstance(context).uuid!!
        assertEquals(FirebaseAuth.getInstance().currentUser!!.uid, uid)
        assertEquals(listOf("Groceries" to uid), listsOf(uid).map { it.name to it.channels })
    }

    @Test
    fun signingInToAnExistingAccountTakesTheAccountsDataInsteadOfTheLocalLists() {
        localList("Groceries")
        val email = "back" + System.nanoTime() + "@example.com"
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "password1")
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        FirebaseAuth.getInstance().signOut()

        val (_, screen) = openSignUpFromSettings()
        signUp(screen, email, "password1")
        settle({ screen.childFragmentManager.findFragmentByTag("dialog") is UserAccountExistsDialog })
        // "use the account's data": the local data gives way, after a confirmation
        (screen.childFragmentManager.findFragmentByTag("dialog") as UserAccountExistsDialog).dialog!!
            .findViewById<View>(R.id.btn_delete_local).performClick()
        settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle({ !AppSettings.getInstance(context).sessionId.isNullOrEmpty() && listsOf("lcluser").isEmpty() })

        assertEquals(uid, AppSettings.getInstance(context).uuid)
        assertFalse(AppSettings.getInstance(context).sessionId.isNullOrEmpty())
        assertTrue(listsOf("lcluser").isEmpty())
    }

    @Test
    fun theAccountChoiceClosesWhenTheScreenTurns() {
        val email = "turn" + System.nanoTime() + "@example.com"
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "password1")
        FirebaseAuth.getInstance().signOut()

        val (_, screen) = openSignUpFromSettings()
        signUp(screen, email, "password1")
        settle({ screen.childFragmentManager.findFragmentByTag("dialog") is UserAccountExistsDialog })
        // Android makes the screen and its dialog anew; the new dialog has lost the screen's actions and closes.
        val state = Bundle()
        val old = screens.removeAt(screens.size - 1).pause().stop().saveInstanceState(state)
        old.destroy()
        val main = Robolectric.buildActivity(ActMain::class.java, old.get().intent).setup(state).also { screens += it }.get()
        settle()
        assertNull(screen(main).childFragmentManager.findFragmentByTag("dialog"))
    }

    @Test
    fun aPasswordChangedOnAnotherDeviceStopsTheSignInAtStart() {
        signedIn("moved" + System.nanoTime() + "@example.com")
        FirebaseAuth.getInstance().currentUser!!.updatePassword("changed456")
        FirebaseAuth.getInstance().signOut()

        val main = startMain()
        val started = mutableListOf<String?>()
        settle({
            generateSequence { shadowOf(main).nextStartedActivity }.forEach { started += it.component?.className }
            com.TelvoNia.Einkaufen5.view.misc.ActPasswordChanged::class.java.name in started
        })

        assertTrue(com.TelvoNia.Einkaufen5.view.misc.ActPasswordChanged::class.java.name in started)
        assertTrue(main.isFinishing)
    }

    @Test
    fun thePasswordIsChangedAndAResetMailAskedFor() {
        val email = "pw" + System.nanoTime() + "@example.com"
        val uid = signedIn(email)
        val (_, account) = openAccountFromSettings()
        assertTrue(account is FrgUserAccount)

        account.requireView().findViewById<View>(R.id.btn_edit_password).performClick()
        settle()
        val credentials = account.childFragmentManager.fragments.single { it is CredentialsDialog } as CredentialsDialog
        credentials.dialog!!.findViewById<EditText>(R.id.edt_current_password).setText("secret123")
        credentials.dialog!!.findViewById<EditText>(R.id.edt_new_password).setText("secret456")
        confirm(credentials)
        assertEquals(context.getString(R.string.password_was_updated), ShadowToast.getTextOfLatestToast())
        assertEquals("secret456", AppSettings.getInstance(context).cipher)
        // the profile carries the new password, so the next start lets the user in
        val profile = CouchbaseProfiles(context).apply { init() }
        assertTrue(profile.isPasswordCorrect(profile.getProfile(uid)!!))
        FirebaseAuth.getInstance().signOut()
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret456").isSuccessful)

        account.requireView().findViewById<View>(R.id.btn_forgot_password).performClick()
        settle()
        confirm(account.childFragmentManager.fragments.single { it is ResetPasswordDialog } as ResetPasswordDialog)
        assertEquals(context.getString(R.string.reset_password_email_was_sent), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPasswordChangeThatAnswersAfterTheUserLeftStillLands() {
        signedIn("late" + System.nanoTime() + "@example.com")
        val (_, account) = openAccountFromSettings()
        account.requireView().findViewById<View>(R.id.btn_edit_password).performClick()
        settle()
        val credentials = account.childFragmentManager.fragments.single { it is CredentialsDialog } as CredentialsDialog
        credentials.dialog!!.findViewById<EditText>(R.id.edt_current_password).setText("secret123")
        credentials.dialog!!.findViewById<EditText>(R.id.edt_new_password).setText("secret456")
        (credentials.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // the OK press asks for the change, and the user leaves the app before the answer comes
        val leaving = screens.removeAt(screens.lastIndex)
        android.os.Handler(Looper.getMainLooper()).post { leaving.pause().stop().destroy() }
        settle()

        assertEquals("secret456", AppSettings.getInstance(context).cipher)
    }

    @Test
    @Config(shadows = [ManagementJobsTest.ShadowOsDup::class]) // the picture's orientation is read through Os.dup
    fun aPictureTakenWhileTheSystemTookTheAppsScreenReachesTheCropScreen() {
        // as in a new app process, FileProvider knows no folders yet (else it keeps an earlier test's)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        signedIn("photo" + System.nanoTime() + "@example.com")
        val (main, account) = openAccountFromSettings()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        account.requireView().findViewById<View>(R.id.iv_camera_background).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        settle()
        val camera = shadowOf(main).nextStartedActivityForResult
        val photo = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // while the camera app takes the picture, the system takes the app's screen, and makes it anew after
        val state = Bundle()
        screens.removeAt(screens.lastIndex).pause().saveInstanceState(state).stop().destroy()
        context.contentResolver.openOutputStream(photo)!!.use {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val recreated = Robolectric.buildActivity(ActMain::class.java, main.intent).also { screens += it }.setup(state).get()
        recreated.activityResultRegistry.dispatchResult(camera.requestCode, Activity.RESULT_OK, null)
        settle()

        assertEquals(photo, (screen(recreated) as FrgCropPictureUserAccount).requireArguments().getParcelable<Uri>("uri"))
    }

    @Test
    fun deletingTheAccountEndsTheSignInAndMarksTheProfileDeleted() {
        val email = "gone" + System.nanoTime() + "@example.com"
        val uid = signedIn(email)
        val (main, account) = openAccountFromSettings()

        account.requireView().findViewById<View>(R.id.btn_delete_account).performClick()
        settle()
        val dialog = account.childFragmentManager.fragments.single { it is DeleteAccountDialog } as DeleteAccountDialog
        dialog.dialog!!.findViewById<EditText>(R.id.edt).setText("secret123")
        confirm(dialog)
        // once the deleted profile is pushed, sync ends and the app restarts
        val started = mutableListOf<String?>()
        settle({
            generateSequence { shadowOf(main).nextStartedActivity }.forEach { started += it.component?.className }
            ProcessPhoenix::class.java.name in started
        })

        assertTrue(ProcessPhoenix::class.java.name in started)
        assertNull(CouchbaseManager.getInstance(context).replicator)

        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret123").exception
            is com.google.firebase.auth.FirebaseAuthInvalidUserException)
        val profiles = CouchbaseProfiles(context).apply { init() }
        assertTrue(profiles.isAccountDeleted(profiles.getProfile(uid)!!))
    }

    @Test
    fun syncRunsWhileTheAppIsInTheForeground() {
        signedIn("sync" + System.nanoTime() + "@example.com")
        val main = Robolectric.buildActivity(ActMain::class.java).setup()
        settle()
        val manager = context.getSystemService(NotificationManager::class.java)
        val replicator = CouchbaseManager.getInstance(context).replicator!!
        settle({ replicator.status.activityLevel == com.couchbase.lite.ReplicatorActivityLevel.IDLE })
        assertEquals(com.couchbase.lite.ReplicatorActivityLevel.IDLE, replicator.status.activityLevel)
        assertTrue(shadowOf(manager).allNotifications.any {
            shadowOf(it).contentTitle == context.getString(R.string.notification_sync_service_standby)
        })

        main.pause()
        assertNull(CouchbaseManager.getInstance(context).replicator)
        assertTrue(shadowOf(manager).allNotifications.none {
            shadowOf(it).contentTitle == context.getString(R.string.notification_sync_service_standby)
        })
        main.stop().destroy()
    }

    @Test
    fun aWrongPasswordForAnExistingAccountIsRefused() {
        val email = "known" + System.nanoTime() + "@example.com"
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "password1")
        FirebaseAuth.getInstance().signOut()

        val (_, screen) = openSignUpFromSettings()
        signUp(screen, email, "password2")
        val message = context.getString(R.string.wrong_password)
        fun refused() = ShadowDialog.getShownDialogs().any { d ->
            d.isShowing && d.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString() == message
        }
        settle({ refused() })

        assertTrue(refused())
        assertTrue(AppSettings.getInstance(context).sessionId.isNullOrEmpty())
    }

    /** Opens the create-group screen as the overview's lists tab menu does, names the group and saves it. */
    private fun createGroup(main: ActMain, name: String) {
        val overview = screen(main)
        overview.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).currentItem = 1
        settle()
        shadowOf(main).clickMenuItem(R.id.menu_overview_add_new_group)
        settle()
        val create = screen(main) as FrgCreateGroup
        // the arrows blink first (Robolectric would still end that view animation after the screen is gone)
        settle({ create.requireView().findViewById<View>(R.id.iv_arrow3_end).animation?.hasEnded() != false })
        create.requireView().findViewById<EditText>(R.id.edt_name).setText(name)
        create.requireView().findViewById<com.TelvoNia.Einkaufen5.util.view.custom.ViewToolbarDoneDiscard>(R.id.toolbar).getBinding().saveFrame.performClick()
        settle({ groups().getAllGroups().any { it.name == name } })
    }

    @Test
    fun aGroupCreatedFromTheOverviewIsReadBack() {
        val uid = signedIn("owner" + System.nanoTime() + "@example.com")
        val main = startMain()
        createGroup(main, "Family")

        val group = groups().getAllGroups().single { it.name == "Family" }
        assertTrue(group.channels.startsWith("$uid::"))
        assertEquals(listOf(UtilHash.hashUserId(uid)), group.groupMembers.map { it.hashedUserId })
        assertEquals("Family", groups().getGroup(group.id).name)
    }

    /** Picks the entry at [position] of the overview group row's "..." menu. */
    private fun chooseFromGroupMenu(main: ActMain, group: String, position: Int) {
        fun row() = rows(main.findViewById(R.id.rv_shopping_lists))
            .filterIsInstance<com.TelvoNia.Einkaufen5.controller.overview.adapter.AdapterOverviewShoppingList.GroupViewHolder>()
            .firstOrNull { it.binding.tvName.text.contains(group) }
        // The overview shows a new group's row at a later update: wait for it, as one waits to see it.
        settle({ row() != null })
        val row = row()!!
        row.binding.frameLayoutIvMenu.performClick()
        val menu = row.javaClass.getDeclaredField("popupWindow").apply { isAccessible = true }.get(row)
        menu.javaClass.getMethod("performItemClick", Int::class.java).invoke(menu, position)
        settle()
    }

    @Test
    fun leavingAGroupTakesTheUserOutOfItsMembers() {
        signedIn("leave" + System.nanoTime() + "@example.com")
        val main = startMain()
        createGroup(main, "Club")
        val group = groups().getAllGroups().single { it.name == "Club" }

        chooseFromGroupMenu(main, "Club", 2) // leave the group
        val exited = context.getString(R.string.group_exited_description)
        fun told() = ShadowDialog.getShownDialogs().any { d ->
            d.isShowing && d.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString() == exited
        }
        // A pull that the leaving raced may bring the group back for a moment; the server's removal takes it again.
        settle({ told() && groups().getGroupDocument(group.id) == null })

        // the server took the user out of the group, and its answer took the group from the device
        assertTrue(told())
        assertNull(groups().getGroupDocument(group.id))
    }

    /** A first user makes the group [name] and shares its invite link; gives the link. */
    private fun inviteLink(name: String): Uri {
        signedIn("first" + System.nanoTime() + "@example.com")
        val first = startMain()
        createGroup(first, name)

        chooseFromGroupMenu(first, name, 0) // share the invite link
        val share = screen(first) as FrgShareLinkToJoinGroup
        share.requireView().findViewById<View>(R.id.btn_share_link).performClick()
        val sent = shadowOf(first).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The invitation names the group.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains(name))
        return Uri.parse(Regex("https://\\S+").find(sent.getStringExtra(Intent.EXTRA_TEXT)!!)!!.value)
    }

    @Test
    fun aSecondUserJoinsFromTheInviteLink() {
        val link = inviteLink("Flat")
        val group = groups().getAllGroups().single { it.name == "Flat" }

        val second = signedIn("second" + System.nanoTime() + "@example.com")
        val main = startMain(Intent(Intent.ACTION_VIEW, link, context, ActMain::class.java))
        assertTrue(screen(main) is FrgJoinGroup)
        settle({ groups().getGroup(group.id).groupMembers.size == 2 })
        // The join screen names the group.
        val joined = screen(main).requireView().findViewById<TextView>(R.id.tv).text.toString()
        assertTrue(joined, joined.contains("Flat"))

        val members = groups().getGroup(group.id).groupMembers.map { it.hashedUserId }
        assertTrue(members.contains(UtilHash.hashUserId(second)))
    }

    @Test
    fun leavingTheJoinScreenWhileItSyncsEndsItsChecks() {
        val link = inviteLink("Attic")
        signedIn("second" + System.nanoTime() + "@example.com")
        val main = startMain(Intent(Intent.ACTION_VIEW, link, context, ActMain::class.java))
        val join = screen(main)
        settle({ join.view?.findViewById<TextView>(R.id.tv)?.text?.toString() == main.getString(R.string.join_group_syncing) }, 0)

        // The user goes back while the screen still waits for the group; its checks end with it.
        main.onBackPressedDispatcher.onBackPressed()
        settle(millis = 2_000)
        assertFalse(join.isAdded)
    }

    /** Runs the main looper's tasks one at a time, its clock moving on while none is due, until [until] holds, so that a step can come between two of them. */
    private fun stepUntil(until: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 20_000
        while (!until() && System.currentTimeMillis() < end) {
            if (looper.isIdle) { Thread.sleep(5); ShadowSystemClock.advanceBy(Duration.ofMillis(5)) } else looper.runOneTask()
        }
        assertTrue(until())
    }

    @Test
    fun closingTheJoinScreenWhileItSignsInLeavesTheAppRunning() {
        val link = inviteLink("Shed")
        val group = groups().getAllGroups().single { it.name == "Shed" }
        signedIn("second" + System.nanoTime() + "@example.com")
        val user = FirebaseAuth.getInstance().currentUser!!
        fun signedInAt() = user.javaClass.getDeclaredField("signedInAt").apply { isAccessible = true }.getLong(user)
        fun open() = Robolectric.buildActivity(ActMain::class.java, Intent(Intent.ACTION_VIEW, link, context, ActMain::class.java)).setup()

        // The user closes the app before the join's sign-in answers: the join ends unsent.
        val before = signedInAt()
        open().also { stepUntil { signedInAt() != before } }.pause().stop().destroy()
        settle()
        assertEquals(1, groups().getGroup(group.id).groupMembers.size)

        // Once more; the user closes the screen as soon as it names the group, before the members are told.
        val again = open()
        fun join() = (screen(again.get()) as? FrgJoinGroup)?.view
        stepUntil { join()?.findViewById<TextView>(R.id.tv)?.text?.contains("Shed") == true }
        join()!!.findViewById<View>(R.id.btn).performClick()
        again.pause().stop().destroy()
        settle()
        assertEquals(2, groups().getGroup(group.id).groupMembers.size)
    }

    @Test
    fun searchOrderAndCatalogPushesOpenTheirScreens() {
        AppSettings.getInstance(context).setUuid("user-1")
        val service = Robolectric.buildService(ServiceFirebaseMessaging::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("type", "search_orders"); putString("searchTerm", "Coffee"); putString("version", "1")
        }))
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("type", "new_catalog_drop"); putString("offerIds", "12, 34"); putString("uuid", "user-1")
        }))
        val manager = context.getSystemService(NotificationManager::class.java)
        fun posted(channel: String) = shadowOf(manager).allNotifications.firstOrNull { it.channelId == channel && it.contentIntent != null }
        // search-order pushes are gathered for 5 s, then shown together
        settle({ posted("notification-channel-search-orders") != null }, 6_000)

        fun destination(channel: String) = shadowOf(posted(channel)!!.contentIntent).savedIntent
            .getIntArrayExtra("android-support-nav:controller:deepLinkIds")!!.last()
        assertEquals(R.id.frg_offerista_catalog_search, destination("notification-channel-search-orders"))
        assertEquals(R.id.frg_catalog_notification, destination("notification-channel-catalogs"))
    }

    @Test
    fun aChatPushPostsItsNotification() {
        val service = Robolectric.buildService(ServiceFirebaseMessaging::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("type", "chat")
            putString("groupId", "group-1")
            putString("channelId", "notification-channel-chat")
            putString("chatMessage", "Milk is in the fridge")
            putString("groupName", "Home")
            putString("hashedSenderId", "sender-1")
            putString("senderName", "Ann")
        }))

        val manager = context.getSystemService(NotificationManager::class.java)
        val notification = shadowOf(manager).allNotifications.single { it.channelId == "notification-channel-chat" }
        assertEquals("Milk is in the fridge", shadowOf(notification).contentText)
        assertNotNull(notification.contentIntent)
    }
}
