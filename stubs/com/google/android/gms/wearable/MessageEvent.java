/* Part of the Wear OS data layer stand-in (see Wearable): a message from the watch. */
package com.google.android.gms.wearable;

public interface MessageEvent {
    String getPath();

    byte[] getData();
}
