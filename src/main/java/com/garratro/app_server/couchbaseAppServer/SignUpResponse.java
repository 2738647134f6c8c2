package com.garratro.app_server.couchbaseAppServer;

/**
 * The sync server's answer to signing a user up.
 */
public class SignUpResponse {
}
