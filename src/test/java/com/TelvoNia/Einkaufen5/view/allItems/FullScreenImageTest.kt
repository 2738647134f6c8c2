package com.TelvoNia.Einkaufen5.view.allItems

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.MutableDocument
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream

/** An item's stored picture opens full screen, as the list adapters start it (document and attachment name). */
@RunWith(RobolectricTestRunner::class)
class FullScreenImageTest {

    @Test
    fun storedItemPictureIsShownFullScreen() {
        val context = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        val manager = CouchbaseManager.getInstance(context)
        val documentName = "lcluser::item::picture"
        manager.getDatabase().defaultCollection.save(MutableDocument(documentName))

        val picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val png = ByteArrayOutputStream().also { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val helper = manager.getCouchHelper()
        helper.saveBytes(png, helper.getDocument(documentName, context)!!, context)
        val attachmentName = helper.getAllAttachments(helper.getDocument(documentName, context)!!).single().first

        val intent = Intent(context, ActFullScreenImage::class.java)
            .putExtra("documentName", documentName)
            .putExtra("attachmentName", attachmentName)
        val screen = Robolectric.buildActivity(ActFullScreenImage::class.java, intent).setup()
        val activity = screen.get()
        val photoView = activity.findViewById<android.widget.ImageView>(com.TelvoNia.Einkaufen5.R.id.iv)
        // Glide decodes off the main thread and posts the result back.
        for (i in 0 until 1000) {
            if (photoView.drawable != null) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertNotNull(photoView.drawable)
        screen.pause().stop().destroy()
    }
}
