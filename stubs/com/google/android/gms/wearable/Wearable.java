/*
 * Stand-in for the Wear OS data layer (play-services-wearable, not served by any registry here).
 * The watch is a device that can't be had: the data items the phone puts are kept in this
 * process's data layer, where a watch (or a test standing in for its host) reads them, and the
 * watch's messages and data items reach WearableListenerService the way the host delivers them.
 * API, DataApi, MessageApi and NodeApi are the older GoogleApiClient form of the same data layer.
 */
package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.common.api.Api;

public final class Wearable {

    private static final DataClient DATA_CLIENT = new DataClient();

    /**
     * The older GoogleApiClient form of the data layer, for the 2016-18 version's watch side: its
     * data items go to the same data layer; its listeners are kept, as no watch host delivers here.
     */
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<Api.ApiOptions.NoOptions>("Wearable.API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
            }, new Api.ClientKey<Api.Client>());
    public static final DataApi DataApi = new DataApi(DATA_CLIENT);
    public static final MessageApi MessageApi = new MessageApi();
    public static final NodeApi NodeApi = new NodeApi();

    private Wearable() {
    }

    public static DataClient getDataClient(Context context) {
        return DATA_CLIENT;
    }
}
