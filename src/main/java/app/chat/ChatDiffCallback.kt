package app.chat

import androidx.recyclerview.widget.DiffUtil
import com.TelvoNia.Einkaufen5.model.datastructures.DsChatMessage

/**
 * Compares chat message lists for ChatAdapter.updateMessages.
 */
class ChatDiffCallback(
    private val oldList: List<DsChatMessage>,
    private val newList: List<DsChatMessage>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Messages are identified by id alone.
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Contents are compared by equality, so a changed message with the same id is rebound.
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

}
