/*
 * Stand-in for the Samsung Accessory SDK's entry point (not served; the watch is a device): this
 * device is taken to have the accessory framework, so initialising it succeeds.
 */
package com.samsung.android.sdk.accessory;

import android.content.Context;
import com.samsung.android.sdk.SsdkUnsupportedException;

public class SA {
    public void initialize(Context context) throws SsdkUnsupportedException {
    }
}
