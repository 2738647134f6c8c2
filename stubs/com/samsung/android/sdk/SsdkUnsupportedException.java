/*
 * Stand-in for the Samsung SDK's exception for a device or vendor that the Accessory SDK does not
 * support (the SDK is not served; the watch is a device). Only its type is read.
 */
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
    private final int type;

    public SsdkUnsupportedException(String message, int type) {
        super(message);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
