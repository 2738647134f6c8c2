/*
 * Stand-in for the Wear OS data layer (play-services-wearable, not served by any registry here).
 * The watch is a device that can't be had: the data items the phone puts are kept in this
 * process's data layer, where a watch (or a test standing in for its host) reads them, and the
 * watch's messages and data items reach WearableListenerService the way the host delivers them.
 */
package com.google.android.gms.wearable;

import android.content.Context;

public final class Wearable {

    private static final DataClient DATA_CLIENT = new DataClient();

    private Wearable() {
    }

    public static DataClient getDataClient(Context context) {
        return DATA_CLIENT;
    }
}
