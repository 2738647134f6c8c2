/*
 * Shows the pictures attached to an item in a RecyclerView whose rows each hold a name and a
 * Couchbase Lite Blob. Glide loads each blob's content into the row's image view. A tap opens a
 * full-screen image screen that ActivityOrientationResolver picks from portrait, landscape and
 * reverse-portrait variants. That screen gets the document name and the tapped attachment's name
 * as intent extras, not the image itself.
 */
package com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import app.binding.RowDisplayPicturesBinding
import com.TelvoNia.Einkaufen5.util.ActivityOrientationResolver
import com.TelvoNia.Einkaufen5.view.activitiesLandscape.ActLandscapeFullScreenImage
import com.TelvoNia.Einkaufen5.view.activitiesReversePortrait.ActReversePortraitFullScreenImage
import com.TelvoNia.Einkaufen5.view.allItems.ActFullScreenImage
import com.bumptech.glide.Glide
import com.couchbase.lite.Blob
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Adapter to display added item-pictures as a list
 */
class ShoppingListItemAdapter4(
    documentName: String,
    attachments: List<Pair<String, Blob>?>,
    context: Context
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Items data
    private val attachments: List<Pair<String, Blob>?>
    private val inflater: LayoutInflater

    // Data of item-picture doc in CBL for later find attachment and ship image to fullscreen
    private val documentName: String

    private val context: Context

    init {
        inflater = LayoutInflater.from(context)
        this.attachments = attachments
        this.documentName = documentName
        this.context = context
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Exceptions, such as a pair whose blob is null, are reported to Crashlytics and printed
        // instead of crashing the list.
        try {
            if (holder is AttachmentViewHolder) {
                if (attachments[position] != null) {
                    Glide.with(context)
                        .load(attachments[position]!!.second!!.content)
                        .into(holder.binding.pictureView)
                } else {
                    // A recycled holder may still show the picture of its previous row, so a null
                    // entry clears the view.
                    Glide.with(context).clear(holder.binding.pictureView)
                }

                // The listener is set on each bind and replaces the earlier one.
                holder.binding.pictureView.setOnClickListener { view: View ->
                    openAttachment(
                        holder,
                        view
                    )
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = RowDisplayPicturesBinding.inflate(inflater, parent, false)
        return AttachmentViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return attachments.size
    }

    private fun openAttachment(holder: AttachmentViewHolder, view: View) {
        // The position is read at tap time. getOrNull gives null for -1, for an index past the end
        // and for a null entry, and then no screen is opened.
        val attachment = attachments.getOrNull(holder.adapterPosition) ?: return
        val intent = Intent(
            context,
            ActivityOrientationResolver.resolveOrientationActivity(
                context,
                ActFullScreenImage::class.java,
                ActLandscapeFullScreenImage::class.java,
                ActReversePortraitFullScreenImage::class.java
            )
        )
        // These two extras are all the full-screen screen receives to find the picture.
        intent.putExtra("documentName", documentName)
        intent.putExtra("attachmentName", attachment.first)
        context.startActivity(intent)
    }

    class AttachmentViewHolder(val binding: RowDisplayPicturesBinding) :
        RecyclerView.ViewHolder(binding.root)
}
