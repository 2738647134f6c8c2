package com.garratro.app_server.couchbaseAppServer;

/**
 * The sync server's answer to a change of a user's channels.
 */
public class ChannelResponse {
}
