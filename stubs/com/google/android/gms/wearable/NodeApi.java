/*
 * Part of the Wear OS data layer stand-in (see Wearable): the older GoogleApiClient form of the
 * connected-device listeners; no device connects here.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.util.concurrent.CopyOnWriteArrayList;

public class NodeApi {

    public interface NodeListener {
        void onPeerConnected(Node peer);

        void onPeerDisconnected(Node peer);
    }

    private final CopyOnWriteArrayList<NodeListener> listeners = new CopyOnWriteArrayList<>();

    NodeApi() {
    }

    public PendingResult<Status> addListener(GoogleApiClient client, NodeListener listener) {
        listeners.addIfAbsent(listener);
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    public PendingResult<Status> removeListener(GoogleApiClient client, NodeListener listener) {
        listeners.remove(listener);
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }
}
