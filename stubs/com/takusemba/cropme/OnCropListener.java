// Stand-in for CropMe (not served by Maven Central): only what the app calls.
package com.takusemba.cropme;

import android.graphics.Bitmap;

public interface OnCropListener {
    void onSuccess(Bitmap bitmap);

    void onFailure(Exception e);
}
