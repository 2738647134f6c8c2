package barcodelist

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.RowEditItemManagementAllBarcodesBinding
import callbacks.BarcodeCallback

/**
 * Shows an item's barcodes in a row each; the delete icon hands that barcode to the listener.
 */
class BarcodeAdapter(
    barcodes: List<String>,
    context: Context,
    private val listener: BarcodeCallback
) : RecyclerView.Adapter<BarcodeAdapter.BarcodeViewHolder>() {

    val barcodes: MutableList<String> = barcodes.toMutableList()
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Takes the new list and applies the diff computed between the shown list and it.
     */
    fun update(oldList: List<String>, newList: List<String>, result: DiffUtil.DiffResult) {
        barcodes.clear()
        barcodes.addAll(newList)
        result.dispatchUpdatesTo(this)
    }

    override fun getItemCount() = barcodes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BarcodeViewHolder(RowEditItemManagementAllBarcodesBinding.inflate(inflater, parent, false))

    override fun onBindViewHolder(holder: BarcodeViewHolder, position: Int) {
        holder.binding.barcodeText.text = barcodes[position]
        holder.binding.deleteFrame.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) listener.onBarcodeScanned(barcodes[pos])
        }
    }

    class BarcodeViewHolder(val binding: RowEditItemManagementAllBarcodesBinding) :
        RecyclerView.ViewHolder(binding.root)
}
