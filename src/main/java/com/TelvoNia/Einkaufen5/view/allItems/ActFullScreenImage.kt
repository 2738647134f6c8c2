/*
 * Opens one attachment of a stored document full screen. The intent extras give a document name
 * and an attachment name. The activity fetches the document through the helper in CouchbaseManager
 * and collects its attachment pairs from two helper calls. The first pair whose name matches has
 * its bytes passed to Glide, which draws them into photoView. Call order matters: the binding must
 * exist and the extras must be read before showImage runs.
 */
package com.TelvoNia.Einkaufen5.view.allItems

import android.app.Activity
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.core.util.Pair
import app.binding.FullscreenImageBinding
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.couchbase.lite.Blob
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * How to view a FullScreen image attachment.
 */
open class ActFullScreenImage: Activity() {
    /**
     * Set in onCreate before showImage runs; showImage dereferences it with !!.
     */
    private var binding: FullscreenImageBinding? = null
    /**
     * Both names stay null when the intent has no extras or lacks the key.
     */
    private var documentName: String? = null
    private var attachmentName: String? = null

    private fun loadIntentExtras() {
        val extras: Bundle? = intent.extras
        if (extras != null) {
            documentName = extras.getString("documentName")
            attachmentName = extras.getString("attachmentName")
        }
    }

    @Suppress("DEPRECATION")
    private fun loadAttachmentBytes(): ByteArray?{
        // Any exception from the lookup is sent to Crashlytics and printed, and the method then
        // returns null instead of throwing.
        try{
            // Without a document name there is nothing to look up, so the method returns null
            // before touching the database.
            if(documentName == null)
                return null

            // Load document using name.
            val document = CouchbaseManager.getInstance(this).couchHelper.getDocument(
                documentName!!,
                this
            ) ?: return null

            // Range through all attcachments.
            val attachments = java.util.ArrayList<Pair<String, Blob>>()
            // Pairs from getAttachments come first and those from getAllAttachments follow, so
            // when a name occurs in both lists the first list's entry wins.
            attachments.addAll(CouchbaseManager.getInstance(this).couchHelper.getAttachments(document))
            attachments.addAll(CouchbaseManager.getInstance(this).couchHelper.getAllAttachments(document))

            for(pair in attachments){
                // Return attachment bytes if attachment name equals desired name.
                if(pair.first == attachmentName){
                    // Returns at the first matching name; if no pair matches, the loop ends and
                    // the method returns null.
                    return pair.second!!.content
                }
            }
        }
        catch(e: Exception){
         FirebaseCrashlytics.getInstance().recordException(e)
         e.printStackTrace()
        }

        return null
    }


    private fun showImage(){
        val bytes = loadAttachmentBytes()
        // With no bytes the activity stays open with an empty photo view and shows no message.
        if(bytes == null)
            return

        // Glide decodes the byte array off the main thread and fades the image into photoView.
        Glide
            .with(this)
            .load(bytes)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding!!.iv)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Android requires window features to be requested before content is set, so the title bar
        // is removed before setContentView.
        super.onCreate(savedInstanceState)

        // Disable titlebar
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Inflate view
        binding = FullscreenImageBinding.inflate(getLayoutInflater())
        setContentView(binding!!.root)

        // Fullscreen
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // Extras must be read first, because loadAttachmentBytes bails out while documentName is
        // null.
        loadIntentExtras()
        showImage()
    }
}
