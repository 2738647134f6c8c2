package com.TelvoNia.Einkaufen5.view.settings

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.userprofile.CouchbaseProfiles
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.overview.adapter.AdapterOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumSortVariant
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.ServerUrl
import com.TelvoNia.Einkaufen5.util.view.custom.ViewToolbarDoneDiscard
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.overview.FrgCreateGroup
import com.TelvoNia.Einkaufen5.view.overview.FrgShareLinkToJoinGroup
import com.TelvoNia.Einkaufen5.view.settings.AccountHost.rows
import com.TelvoNia.Einkaufen5.view.settings.AccountHost.settle
import com.TelvoNia.Einkaufen5.view.settings.AccountHost.signedIn
import com.TelvoNia.Einkaufen5.view.settings.SettingsTab.screen
import com.TelvoNia.Einkaufen5.view.settings.dialogs.UserAccountExistsDialog
import com.couchbase.lite.CollectionConfiguration
import com.couchbase.lite.Database
import com.couchbase.lite.DatabaseConfiguration
import com.couchbase.lite.Replicator
import com.couchbase.lite.ReplicatorActivityLevel
import com.couchbase.lite.ReplicatorConfiguration
import com.couchbase.lite.ReplicatorType
import com.couchbase.lite.SessionAuthenticator
import com.couchbase.lite.URLEndpoint
import com.google.firebase.auth.FirebaseAuth
import group.GroupRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import shop.ShopController
import java.net.URI

/**
 * Sync through the sync server's replacement: the user's lists come back at a sign-in that gives up the local
 * data, a member who joins a group gets its lists, and a change made on the user's other device reaches the app.
 */
@RunWith(RobolectricTestRunner::class)
class SyncJobsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val screens = mutableListOf<ActivityController<ActMain>>()

    companion object {
        @ClassRule
        @JvmField
        val appServer = AppServerRule()
    }

    @Before
    fun freshDatabase() = AccountHost.freshDatabase()

    /** The screens end, so they stop listening to the database; the next test class starts signed out. */
    @After
    fun closeScreens() {
        screens.forEach { it.pause().stop().destroy() }
        AppSettings.getInstance(context).clearSession()
        FirebaseAuth.getInstance().signOut()
    }

    private fun startMain(intent: Intent = Intent(context, ActMain::class.java)): ActMain {
        val main = Robolectric.buildActivity(ActMain::class.java, intent).setup().also { screens += it }.get()
        settle()
        return main
    }

    /** The main screen's sync, once it has pushed and pulled all it had to. */
    private fun caughtUp() = settle({
        CouchbaseManager.getInstance(context).replicator?.status?.activityLevel == ReplicatorActivityLevel.IDLE
    })

    /** Another device, or the app put on a new one: its screens end and its database is gone; it is signed out. */
    private fun newDevice() {
        screens.forEach { it.pause().stop().destroy() }
        screens.clear()
        CouchbaseManager.getInstance(context).apply { stop(context); database.delete() }
        AppSettings.getInstance(context).clearSession()
        FirebaseAuth.getInstance().signOut()
    }

    /** A list in [channel] (the user's or a group's), as the overview's wizard makes it. */
    private fun list(channel: String, name: String) {
        val shop = ShopController(channel, context).apply { resetShops(); createGeneralShop() }.findShop("GENERAL")!!
        ShoppingListOverviewController(channel, context).apply { initialize() }
            .createOverviewEntries(channel, "", name, shop, EnumSortVariant.CATEGORY, 0)
    }

    /** The names of the lists in [channel] on this device. */
    private fun listsOf(channel: String) = ShoppingListOverviewController(channel, context).apply { initialize() }
        .getOrderedShoppingLists(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER).filter { it.channels == channel }.map { it.name }

    private fun groups() = GroupRepository(context).apply { init() }

    @Test
    fun signingInWithTheChoiceToDeleteTheLocalDataGetsTheUsersListsBack() {
        val email = "back" + System.nanoTime() + "@example.com"
        val uid = signedIn(email)
        list(uid, "Groceries")
        startMain()
        caughtUp()

        newDevice()
        list("lcluser", "Scribbles")
        val main = startMain(Intent(context, ActMain::class.java).putExtra("navigate to", "settings"))
        val settings = screen(main) as FrgSettings
        settings.requireView().findViewById<RecyclerView>(R.id.rv).also { rows(it) }.findViewById<View>(R.id.btn).performClick()
        settle()
        val signUp = screen(main) as FrgUserAccountNotSignedIn
        signUp.requireView().findViewById<EditText>(R.id.edt_email).setText(email)
        signUp.requireView().findViewById<EditText>(R.id.edt_password).setText("secret123")
        signUp.requireView().findViewById<View>(R.id.btn_sign_up).performClick()
        settle({ signUp.childFragmentManager.findFragmentByTag("dialog") is UserAccountExistsDialog })
        (signUp.childFragmentManager.findFragmentByTag("dialog") as UserAccountExistsDialog).dialog!!
            .findViewById<View>(R.id.btn_delete_local).performClick()
        settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle({ listsOf(uid).isNotEmpty() })

        assertEquals(listOf("Groceries"), listsOf(uid))
        assertTrue(listsOf("lcluser").isEmpty())
        assertNotNull(CouchbaseProfiles(context).apply { init() }.getProfile(uid))
    }

    @Test
    fun aListThatAMemberPutIntoAGroupReachesAMemberWhoJoins() {
        signedIn("first" + System.nanoTime() + "@example.com")
        val first = startMain()
        screen(first).requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem = 1
        settle()
        shadowOf(first).clickMenuItem(R.id.menu_overview_add_new_group)
        settle()
        val create = screen(first) as FrgCreateGroup
        settle({ create.requireView().findViewById<View>(R.id.iv_arrow3_end).animation?.hasEnded() != false })
        create.requireView().findViewById<EditText>(R.id.edt_name).setText("Flat")
        create.requireView().findViewById<ViewToolbarDoneDiscard>(R.id.toolbar).getBinding().saveFrame.performClick()
        settle({ groups().getAllGroups().any { it.name == "Flat" } })
        val group = groups().getAllGroups().single { it.name == "Flat" }
        val pushed = mutableListOf<String>()
        CouchbaseManager.getInstance(context).replicator!!.addDocumentReplicationListener { r -> if (r.isPush) r.documents.forEach { pushed += it.id } }
        list(group.channels, "Party")
        settle({ pushed.any { it.startsWith(group.channels + "::shoppingList::") } })
        // the invite link, from the group row's menu
        fun row() = rows(first.findViewById(R.id.rv_shopping_lists)).filterIsInstance<AdapterOverviewShoppingList.GroupViewHolder>()
            .firstOrNull { it.binding.tvName.text.contains("Flat") }
        settle({ row() != null })
        row()!!.binding.frameLayoutIvMenu.performClick()
        val menu = row()!!.javaClass.getDeclaredField("popupWindow").apply { isAccessible = true }.get(row())
        menu.javaClass.getMethod("performItemClick", Int::class.java).invoke(menu, 0)
        settle()
        (screen(first) as FrgShareLinkToJoinGroup).requireView().findViewById<View>(R.id.btn_share_link).performClick()
        val sent = shadowOf(first).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val link = Uri.parse(Regex("https://\\S+").find(sent.getStringExtra(Intent.EXTRA_TEXT)!!)!!.value)

        newDevice()
        signedIn("second" + System.nanoTime() + "@example.com")
        startMain(Intent(Intent.ACTION_VIEW, link, context, ActMain::class.java))
        settle({ listsOf(group.channels).isNotEmpty() })

        assertEquals(listOf("Party"), listsOf(group.channels))
        assertEquals("Flat", groups().getGroup(group.id).name)
    }

    @Test
    fun aChangeOnTheUsersOtherDeviceReachesTheApp() {
        val uid = signedIn("two" + System.nanoTime() + "@example.com")
        list(uid, "Bread")
        list(uid, "Milk")
        startMain()
        caughtUp()

        // the user's other device, with a session of its own: it gets the lists, renames one and deletes the other
        val other = Database("other_device", DatabaseConfiguration())
        try {
            fun replicate(type: ReplicatorType) = Replicator(ReplicatorConfiguration(URLEndpoint(URI(ServerUrl.databaseUrl)))
                .addCollection(other.defaultCollection, CollectionConfiguration())
                .setAuthenticator(SessionAuthenticator(AccountHost.serverSession())).setType(type).setContinuous(false))
                .apply { start() }
                .also { r -> settle({ r.status.activityLevel == ReplicatorActivityLevel.STOPPED }) }
            replicate(ReplicatorType.PULL)
            fun listNamed(name: String) = other.defaultCollection.let { c ->
                com.couchbase.lite.QueryBuilder.select(com.couchbase.lite.SelectResult.expression(com.couchbase.lite.Meta.id))
                    .from(com.couchbase.lite.DataSource.collection(c))
                    .where(com.couchbase.lite.Expression.property("name").equalTo(com.couchbase.lite.Expression.string(name)))
                    .execute().allResults().single().getString("id")!!.let { c.getDocument(it)!! }
            }
            other.defaultCollection.save(listNamed("Bread").toMutable().setString("name", "Rye bread"))
            other.defaultCollection.delete(listNamed("Milk"))
            replicate(ReplicatorType.PUSH)
        } finally {
            other.delete()
        }
        settle({ listsOf(uid) == listOf("Rye bread") })

        assertEquals(listOf("Rye bread"), listsOf(uid))
    }
}
