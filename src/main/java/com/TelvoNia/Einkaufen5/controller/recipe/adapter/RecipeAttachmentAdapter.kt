/*
 * Shows the pictures attached to a recipe document as cards. Each entry pairs an attachment name
 * with its Couchbase Blob, and Glide loads the Blob's bytes into the row. Tapping a card opens a
 * full-screen image activity chosen by screen orientation, passing the document and attachment
 * names as extras. Tapping the row's button hands the attachment name to the AttachmentCallback,
 * which decides what happens next. updateAttachments swaps in a new list together with its
 * DiffUtil result.
 */
package com.TelvoNia.Einkaufen5.controller.recipe.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.RowRecipePictureBinding
import callbacks.AttachmentCallback
import com.TelvoNia.Einkaufen5.util.ActivityOrientationResolver
import com.TelvoNia.Einkaufen5.view.activitiesLandscape.ActLandscapeFullScreenImage
import com.TelvoNia.Einkaufen5.view.activitiesReversePortrait.ActReversePortraitFullScreenImage
import com.TelvoNia.Einkaufen5.view.allItems.ActFullScreenImage
import com.bumptech.glide.Glide
import com.couchbase.lite.Blob
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Adapter for Recipe Pictures.
 */
class RecipeAttachmentAdapter internal constructor(
    private val documentName: String,
    val attachments: MutableList<Pair<String, Blob>>,
    private val context: Context,
    private val listenerAdapterAllPictures: AttachmentCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    private fun openFullScreenImage(holder: RecyclerView.ViewHolder, view: View) {
        // The resolver is given the portrait, landscape and reverse-portrait versions of the
        // full-screen activity and returns the one to start.
        val intent = Intent(
            context,
            ActivityOrientationResolver.resolveOrientationActivity(
                context,
                ActFullScreenImage::class.java,
                ActLandscapeFullScreenImage::class.java,
                ActReversePortraitFullScreenImage::class.java
            )
        )

        intent.putExtra("documentName", documentName)
        val position = holder.adapterPosition
        // The holder may be detached between the tap and its handling. With no position there is
        // no attachment name, so nothing is started.
        if (position == RecyclerView.NO_POSITION) return
        intent.putExtra("attachmentName",
            attachments[position].first)

        context.startActivity(intent)
    }

    private fun onDeletePicture(holder: RecyclerView.ViewHolder, view: View) {
        val position = holder.adapterPosition
        if (position == RecyclerView.NO_POSITION) return
        val attachmentName = attachments[position].first!!
        // The adapter removes nothing itself. The list changes only when updateAttachments is
        // called.
        listenerAdapterAllPictures.onAttachmentSelected(attachmentName)
    }

    /**
     * Updates the item list in the adapter.
     */
    fun updateAttachments(
        oldList: List<Pair<String, Blob>>,
        newList: List<Pair<String, Blob>>,
        result: DiffUtil.DiffResult
    ) {
        // Animate the change of items.
        result.dispatchUpdatesTo(this)
        // The list object is cleared and refilled rather than replaced, so anyone holding the
        // attachments reference sees the new entries.
        attachments.clear()
        attachments.addAll(newList)
    }

    override fun getItemCount() = attachments.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            // Listeners are set on every bind and read adapterPosition at click time, so a
            // recycled or moved row acts on its current entry.
            if (holder is AttachmentViewHolder) {
                Glide.with(context)
                    .load(attachments[position].second!!.content)
                    .into(holder.binding.iv)

                // Open full screen image
                holder.binding.cardView.setOnClickListener { view ->
                    openFullScreenImage(
                        holder,
                        view
                    )
                }

                // Pass the picture's name to the listener
                holder.binding.btn.setOnClickListener { view ->
                    onDeletePicture(
                        holder,
                        view
                    )
                }
            }
        } catch (e: Exception) {
            // Any failure while binding, such as a null Blob, is recorded and the row is left as
            // it is instead of crashing the list.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        return AttachmentViewHolder(
            RowRecipePictureBinding.inflate(
                inflater,
                parent,
                false
            )
        )
    }

    internal class AttachmentViewHolder(val binding: RowRecipePictureBinding) :
        RecyclerView.ViewHolder(binding.root)
}
