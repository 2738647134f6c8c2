/*
 * Exposes a read-only message list, unlike the mutable lists of the other list callbacks, and
 * applies an old and new list with their DiffUtil result.
 */
package callbacks

import androidx.recyclerview.widget.DiffUtil
import com.TelvoNia.Einkaufen5.model.datastructures.DsChatMessage

interface ChatMessageListCallback {
    fun getMessages(): List<DsChatMessage>

    fun updateMessages(
        oldList: List<DsChatMessage>,
        newList: List<DsChatMessage>,
        result: DiffUtil.DiffResult
    )
}
