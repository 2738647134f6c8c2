/* Part of the CropMe stand-in (see CropLayout.java): told the outcome of a crop. */
package com.takusemba.cropme;

import android.graphics.Bitmap;

public interface OnCropListener {
    void onSuccess(Bitmap bitmap);

    void onFailure(Exception e);
}
