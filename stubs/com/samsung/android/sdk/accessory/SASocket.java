/*
 * Stand-in for the Samsung Accessory SDK's socket (not served; the watch is a device): what the
 * app sends on a channel reaches the connected watch (SAPeerAgent), and what the watch sends is
 * handed to onReceive.
 */
package com.samsung.android.sdk.accessory;

import java.io.IOException;

public abstract class SASocket {
    private SAPeerAgent peer;

    protected SASocket(String name) {
    }

    void connectedTo(SAPeerAgent peer) {
        this.peer = peer;
    }

    public abstract void onError(int channelId, String errorMessage, int errorCode);

    public abstract void onReceive(int channelId, byte[] data);

    protected abstract void onServiceConnectionLost(int reason);

    public void send(int channelId, byte[] data) throws IOException {
        if (peer == null) throw new IOException("not connected");
        peer.received(channelId, data);
    }
}
