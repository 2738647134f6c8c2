/*
 * Whether the device has a camera to scan with.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class CameraUtils {

    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
