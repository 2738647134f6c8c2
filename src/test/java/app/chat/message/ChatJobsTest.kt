package app.chat.message

import accounts.AccountRegistrar
import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import org.robolectric.RuntimeEnvironment
import callbacks.ChatMessageListCallback
import com.TelvoNia.Einkaufen5.model.datastructures.DsChatMessage
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Group chat: messages sent into a group's channel arrive live, in the order they were sent. */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun twoMessagesArriveLiveInOrder() {
        val userId = "chatuser0001"
        AccountRegistrar(context).apply { prepare() }.register(userId, "chat@example.com")
        var received: List<DsChatMessage> = emptyList()
        val manager = ChatMessageManager("group0000001", context, object : ChatMessageListCallback {
            override fun getMessages(): List<DsChatMessage> = received
            override fun updateMessages(oldList: List<DsChatMessage>, newList: List<DsChatMessage>, result: DiffUtil.DiffResult) {
                received = newList
            }
        })
        manager.initCouchHelper()
        manager.startReceiving(userId)

        assertEquals(EnumReturnValue.SUCCESS, manager.sendChatMessage(userId, " first "))
        Thread.sleep(1100) // the app stamps messages in whole seconds
        assertEquals(EnumReturnValue.SUCCESS, manager.sendChatMessage(userId, "second"))
        assertEquals(EnumReturnValue.EMPTY_INPUT, manager.sendChatMessage(userId, "  "))

        val end = System.currentTimeMillis() + 20_000
        while (received.size < 2 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        assertEquals(listOf("first", "second"), received.map { it.chatMessage })
        assertTrue(received.all { it.isMine && it.userEmail == "chat@example.com" })
    }
}
