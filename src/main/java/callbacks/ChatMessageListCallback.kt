package callbacks

import androidx.recyclerview.widget.DiffUtil
import com.TelvoNia.Einkaufen5.model.datastructures.DsChatMessage

interface ChatMessageListCallback {
    fun getChatMessages(): MutableList<DsChatMessage>

    /**
     * The diff result should describe the change from oldList to newList.
     */
    fun updateChatMessages(
        oldList: List<DsChatMessage>,
        newList: List<DsChatMessage>,
        result: DiffUtil.DiffResult
    )
}
