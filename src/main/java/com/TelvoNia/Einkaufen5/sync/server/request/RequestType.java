package com.TelvoNia.Einkaufen5.sync.server.request;

/**
 * What a request to the sync server asks for; it decides how the answer is read.
 */
public enum RequestType {
    CREATE_SESSION
}
