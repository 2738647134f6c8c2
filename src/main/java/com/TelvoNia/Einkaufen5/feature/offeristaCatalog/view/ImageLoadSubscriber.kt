/*
 * Handles the result of a Fresco bitmap request for a zoomable image on behalf of the catalog
 * notification object. A decoded bitmap leads to captureZoomedImage for the view. A null bitmap or
 * a failed request shows the overlay again and opens an action-failed dialog with a code string.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view

import android.graphics.Bitmap
import android.view.View
import androidx.lifecycle.Lifecycle
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.zoomable.ZoomableDraweeView
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import app.dialog3.DialogHelper

class ImageLoadSubscriber(
    private val notification: FrgOfferistaCatalogNotification,
    private val view: ZoomableDraweeView
) : BaseBitmapDataSubscriber() {

    override fun onNewResultImpl(bitmap: Bitmap?) {
        // A null view lifecycle owner also fails this check, so results that arrive without a
        // started view are ignored.
        if(notification.viewLifecycleOwnerLiveData.value?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) != true) return
        if (bitmap != null){
            notification.captureZoomedImage(view)
        } else {
            // A null bitmap is handled the same way as a failed request.
            notification.setOverlayVisibility(View.VISIBLE)
            // No dialog appears when the activity is null.
            notification.activity?.let {
                DialogHelper.showActionFailedDialog(it, "DUkpmKVM")
            }
        }
    }

    override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>?>) {
        if(notification.viewLifecycleOwnerLiveData.value?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) != true) return
        notification.setOverlayVisibility(View.VISIBLE)
        notification.activity?.let {
            DialogHelper.showActionFailedDialog(it, "QVMizhvR")
        }
    }

}
