package com.TelvoNia.Einkaufen5.network.listeners.server;

/**
 * Answer of the sync server to a change of the user's channels.
 */
public interface ChannelUpdateListener {
    void onChannelUpdated();

    void onChannelUpdateError(String errorMsg);
}
