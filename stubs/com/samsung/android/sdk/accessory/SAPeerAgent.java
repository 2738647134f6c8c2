/*
 * Stand-in for the Samsung Accessory SDK's peer agent (not served; the watch is a device). It is
 * the watch's end of a connection, as the accessory framework delivers it: it asks the app's agent
 * for a connection, hands the watch's messages to the socket, and keeps what the app sends it.
 */
package com.samsung.android.sdk.accessory;

import java.util.ArrayList;
import java.util.List;

public class SAPeerAgent {
    private SASocket socket;
    private final List<Object[]> inbox = new ArrayList<>();

    /** The watch asks the agent for a connection; the agent decides in onServiceConnectionRequested. */
    public void requestServiceConnection(SAAgent agent) {
        agent.onServiceConnectionRequested(this);
    }

    void connected(SASocket socket) {
        this.socket = socket;
        socket.connectedTo(this);
    }

    /** A message of the watch on a channel, handed to the app's socket. */
    public void send(int channelId, byte[] data) {
        if (socket == null) throw new IllegalStateException("not connected");
        socket.onReceive(channelId, data);
    }

    synchronized void received(int channelId, byte[] data) {
        inbox.add(new Object[] {channelId, data});
        notifyAll();
    }

    /** The next message that the app sent the watch on the channel, waiting for it up to the timeout; null if none came. */
    public synchronized byte[] receive(int channelId, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            for (Object[] message : inbox) {
                if ((int) message[0] == channelId) {
                    inbox.remove(message);
                    return (byte[]) message[1];
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) return null;
            wait(left);
        }
    }
}
