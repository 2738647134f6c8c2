/* Part of the Wear OS data layer stand-in (see Wearable): data to put under a path. */
package com.google.android.gms.wearable;

import android.net.Uri;

public class PutDataRequest {

    private final Uri uri;
    private byte[] data;
    private boolean urgent;

    PutDataRequest(String path, byte[] data) {
        this.uri = uriFor(path);
        this.data = data;
    }

    static Uri uriFor(String path) {
        return new Uri.Builder().scheme("wear").path(path).build();
    }

    /** Replaces the data to put (the older API's form). */
    public PutDataRequest setData(byte[] data) {
        this.data = data;
        return this;
    }

    public PutDataRequest setUrgent() {
        urgent = true;
        return this;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public Uri getUri() {
        return uri;
    }

    DataItem toDataItem() {
        final Uri itemUri = uri;
        final byte[] itemData = data;
        return new DataItem() {
            @Override
            public Uri getUri() {
                return itemUri;
            }

            @Override
            public byte[] getData() {
                return itemData;
            }
        };
    }
}
