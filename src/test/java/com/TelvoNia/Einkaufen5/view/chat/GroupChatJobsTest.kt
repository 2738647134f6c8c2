package com.TelvoNia.Einkaufen5.view.chat

import accounts.AccountRegistrar
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.chat.ChatAdapter
import app.chat.message.ChatMessageManager
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.adapter.AdapterOverviewShoppingList
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.view.custom.ViewToolbarDoneDiscard
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.allItems.ActFullScreenImage
import com.TelvoNia.Einkaufen5.view.management.ManagementJobsTest
import com.TelvoNia.Einkaufen5.view.settings.AccountHost
import com.TelvoNia.Einkaufen5.view.settings.AccountHost.rows
import com.TelvoNia.Einkaufen5.view.settings.AccountHost.settle
import com.TelvoNia.Einkaufen5.view.settings.SettingsTab.screen
import com.TelvoNia.Einkaufen5.view.overview.FrgCreateGroup
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import group.GroupRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import com.TelvoNia.Einkaufen5.view.settings.AppServerRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.AppServer
import java.io.File
import java.time.Duration

/**
 * The group chat from the main screen: a signed-in user makes a group on the overview, opens its
 * chat from the group row, sends text and a picture, and looks at the members.
 */
@RunWith(RobolectricTestRunner::class)
class GroupChatJobsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val screens = mutableListOf<ActivityController<ActMain>>()

    companion object {
        @ClassRule
        @JvmField
        val appServer = AppServerRule()
    }

    @Before
    fun signedIn() {
        AccountHost.freshDatabase()
        AccountHost.signedIn("chat" + System.nanoTime() + "@example.com")
    }

    /** The screens end, so they stop listening to the database; the next test class starts signed out. */
    @After
    fun closeScreens() {
        screens.forEach { it.pause().stop().destroy() }
        AppSettings.getInstance(context).clearSession()
        FirebaseAuth.getInstance().signOut()
    }

    /** Starts the app, makes the group "Home" from the overview's menu and opens its chat from the group row. */
    private fun openChat(): Pair<ActMain, FrgChat> {
        val main = Robolectric.buildActivity(ActMain::class.java).setup().also { screens += it }.get()
        settle()
        screen(main).requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem = 1
        settle()
        shadowOf(main).clickMenuItem(R.id.menu_overview_add_new_group)
        settle()
        val create = screen(main) as FrgCreateGroup
        settle({ create.requireView().findViewById<View>(R.id.iv_arrow3_end).animation?.hasEnded() != false })
        create.requireView().findViewById<EditText>(R.id.edt_name).setText("Home")
        create.requireView().findViewById<ViewToolbarDoneDiscard>(R.id.toolbar).getBinding().saveFrame.performClick()
        fun groupRow() = main.findViewById<RecyclerView>(R.id.rv_shopping_lists)?.let { rows(it) }.orEmpty()
            .filterIsInstance<AdapterOverviewShoppingList.GroupViewHolder>().firstOrNull { it.binding.tvName.text.contains("Home") }
        settle({ screen(main) !is FrgCreateGroup && groupRow() != null })

        groupRow()!!.binding.frameLayoutIvChat.performClick()
        settle()
        return main to screen(main) as FrgChat
    }

    private fun chatRows(chat: FrgChat) = rows(chat.requireView().findViewById(R.id.rv))

    @Test
    fun textMessagesShowLiveInTheOrderSentWithTheMembersReplies() {
        val (_, chat) = openChat()
        fun send(text: String) {
            chat.requireView().findViewById<EditText>(R.id.include_chat_message_edt).setText(text)
            chat.requireView().findViewById<View>(R.id.include_chat_message_ib_send_message).performClick()
        }

        send(" Milk? ")
        settle({ chatRows(chat).size == 1 })
        send("   ") // nothing to send
        Thread.sleep(1100) // the app stamps messages in whole seconds
        send("Got it")
        settle({ chatRows(chat).size == 2 })
        // another member's message, as it lands in the database from sync, shows under their name
        AccountRegistrar(context).apply { prepare() }.register("member-2", "ann@example.com")
        Thread.sleep(1100)
        ChatMessageManager(chat.requireArguments().getString("id")!!, context).apply { initCouchHelper() }
            .sendChatMessage("member-2", "On my way")
        settle({ chatRows(chat).size == 3 })

        val rows = chatRows(chat)
        assertEquals(listOf("Milk?", "Got it"), rows.take(2).map {
            (it as ChatAdapter.MyMessageViewHolder).getBinding().chatMessage.text.toString()
        })
        val theirs = (rows[2] as ChatAdapter.TheirMessageViewHolder).getBinding()
        assertEquals("ann@example.com" to "On my way", theirs.tvUserName.text.toString() to theirs.tvChatMessage.text.toString())
        assertEquals("", chat.requireView().findViewById<EditText>(R.id.include_chat_message_edt).text.toString())
    }

    @Test
    @Config(shadows = [ManagementJobsTest.ShadowOsDup::class]) // the picture's orientation is read through Os.dup
    fun aPictureFromTheDeviceIsCroppedAndShownInTheChat() {
        val (main, chat) = openChat()
        val picture = File(context.cacheDir, "photo.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
                .apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }

        chat.requireView().findViewById<View>(R.id.include_chat_message_ib_camera).performClick()
        settle({ ShadowDialog.getLatestDialog()?.isShowing == true })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle({ shadowOf(main).peekNextStartedActivityForResult() != null })
        val pick = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        settle({ screen(main) is FrgCropPictureChatMessage })
        screen(main).requireView().findViewById<ViewToolbarDoneDiscard>(R.id.toolbar).getBinding().saveFrame.performClick()
        settle({ screen(main) is FrgChat && chatRows(screen(main) as FrgChat).isNotEmpty() })

        // the row shows the stored picture, and a tap opens it full screen
        val row = chatRows(screen(main) as FrgChat).single() as ChatAdapter.MyPictureViewHolder
        row.getBinding().picture.performClick()
        assertEquals(ActFullScreenImage::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun theMembersAreListedFromTheChatMenu() {
        val (main, _) = openChat()

        shadowOf(main).clickMenuItem(R.id.menu_group_chat_show_members)
        settle({ screen(main) is FrgGroupMemberList })

        val members = rows(screen(main).requireView().findViewById(R.id.rv))
        assertEquals(listOf(AppSettings.getInstance(context).email), members.map {
            it.itemView.findViewById<TextView>(R.id.tv_email).text.toString()
        })
    }
}
