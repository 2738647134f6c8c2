package diff

import androidx.core.util.Pair
import androidx.recyclerview.widget.DiffUtil
import com.couchbase.lite.Blob

/**
 * Diffs recipe pictures: an entry is the same picture when its name is the same, and unchanged
 * when its blob is the same too.
 */
class AttachmentDiffCallback(
    private val oldList: List<Pair<String, Blob>>,
    private val newList: List<Pair<String, Blob>>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].first == newList[newItemPosition].first

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}
