/* Part of the Wear OS data layer stand-in (see Wearable): a path with its data. */
package com.google.android.gms.wearable;

import android.net.Uri;

public interface DataItem {
    Uri getUri();

    byte[] getData();
}
