/* Part of the Wear OS data layer stand-in (see Wearable): a connected device (older API). */
package com.google.android.gms.wearable;

public interface Node {
    String getId();

    String getDisplayName();
}
