package attachments

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.AllPicturesRowBinding
import callbacks.AttachmentCallback
import com.TelvoNia.Einkaufen5.view.allItems.ActFullScreenImage
import com.bumptech.glide.Glide
import com.couchbase.lite.Blob

/**
 * Shows the pictures attached to a document. Tapping a picture opens it full screen; tapping its
 * label hands the attachment's name to the listener.
 */
class AttachmentAdapter(
    private val documentName: String,
    attachments: List<Pair<String, Blob>>,
    private val context: Context,
    private val listener: AttachmentCallback
) : RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder>() {

    val attachments: MutableList<Pair<String, Blob>> = attachments.toMutableList()
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    fun update(oldList: List<Pair<String, Blob>>, newList: List<Pair<String, Blob>>, result: DiffUtil.DiffResult) {
        attachments.clear()
        attachments.addAll(newList)
        result.dispatchUpdatesTo(this)
    }

    override fun getItemCount() = attachments.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AttachmentViewHolder(AllPicturesRowBinding.inflate(inflater, parent, false))

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        Glide.with(context).load(attachments[position].second?.content).into(holder.binding.imageView)
        holder.binding.imageView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            val intent = Intent(context, ActFullScreenImage::class.java)
            intent.putExtra("documentName", documentName)
            intent.putExtra("attachmentName", attachments[pos].first)
            context.startActivity(intent)
        }
        holder.binding.textView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) listener.onAttachmentSelected(attachments[pos].first!!)
        }
    }

    class AttachmentViewHolder(val binding: AllPicturesRowBinding) : RecyclerView.ViewHolder(binding.root)
}
