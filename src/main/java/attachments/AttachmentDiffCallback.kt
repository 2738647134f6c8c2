package attachments

import androidx.core.util.Pair
import androidx.recyclerview.widget.DiffUtil
import com.couchbase.lite.Blob

/**
 * Compares two lists of named attachments: the same name is the same attachment, and its content
 * is the same when the blobs hold the same bytes.
 */
class AttachmentDiffCallback(
    private val oldList: List<Pair<String, Blob>>,
    private val newList: List<Pair<String, Blob>>
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].first == newList[newItemPosition].first

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].second?.content contentEquals newList[newItemPosition].second?.content
}
